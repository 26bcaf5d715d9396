/*
 * Requests for the settings screen: a version check whose answer or error reaches the user through
 * toastMsg, and a suggestion upload whose result is ignored.
 */
package com.belvalio.haoyong.weather.model

import com.belvalio.haoyong.weather.ext.launchRequest
import com.belvalio.haoyong.weather.net.ApiClient
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.CallResult
import com.melrivik.baselibrary.utils.AppContext

class SettingViewModel : BaseViewModel() {

    /** Asks the server about this version and toasts its answer. */
    fun checkVersion() {
        val context = AppContext.getContext()
        // versionName can be null, and a fixed fallback version is sent in that case.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"
        launchRequest({ ApiClient.api.version(version) }, object : CallResult<String> {
            override fun onSuccess(result: String) {
                toastMsg.value = result
            }

            override fun onError(code: Int, msg: String) {
                // An empty error message is replaced by a fixed failure text, so the toast is
                // never blank.
                toastMsg.value = msg.ifEmpty { "检查更新失败" }
            }
        })
    }

    /** Sends a suggestion of [type] with [content] to the server. */
    fun sendSuggestion(type: String, content: String) {
        // With a null callback, neither success nor failure is reported.
        launchRequest({ ApiClient.api.suggestion(type, content) }, null)
    }
}
