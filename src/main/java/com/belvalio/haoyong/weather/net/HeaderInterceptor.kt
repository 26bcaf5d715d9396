package com.belvalio.haoyong.weather.net

import com.belvalio.haoyong.weather.config.AppIdentity
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's identity to every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("apptypeid", AppIdentity.getAppTypeId())
                .header("qid", AppIdentity.getAppQid())
                .header("os", "android")
                .build()
        )
}
