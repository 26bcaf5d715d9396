package com.melrivik.baselibrary.net

/**
 * An answer the server marked as failed: its code and message.
 */
class ApiException(val errorCode: Int, val errorMsg: String) : RuntimeException("$errorCode $errorMsg")
