/*
 * Two-way outcome of a request. msg defaults to empty when only a code is known.
 */
package com.melrivik.baselibrary.net.callback

/**
 * Result of a request started with launchRequest, delivered on the main thread.
 */
interface CallResult<M> {
    fun onSuccess(result: M)

    fun onError(code: Int, msg: String = "")
}
