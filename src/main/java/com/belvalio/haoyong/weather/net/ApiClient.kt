/*
 * Lazily builds one Retrofit instance for baseUrl, caches it, and hands out WeatherApi proxies
 * from it. Setting baseUrl drops the cache, so the next api read rebuilds the client for the new
 * host. When AppIdentity reports initialized, both the default host and full-body HTTP logging
 * change.
 */
package com.belvalio.haoyong.weather.net

import com.google.gson.GsonBuilder
import com.belvalio.haoyong.weather.config.AppIdentity
import com.belvalio.haoyong.weather.net.converter.JsonConverters
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object ApiClient {
    // 基础域名，由 AppIdentity.isInitialized() 决定
    var baseUrl =
        if (AppIdentity.isInitialized()) {
            "http://dev.weather-api.example"
        } else {
            "https://weather-api.example"
        }
        set(value) {
            field = value
            // Clearing the cache makes the next api read call createRetrofit with the new host;
            // otherwise the old base URL would stay in use.
            retrofit = null
        }

    private var retrofit: Retrofit? = null

    val api: WeatherApi
        get() {
            if (retrofit == null) {
                retrofit = createRetrofit()
            }
            // Each read creates a new proxy, but all of them share the cached Retrofit and its
            // OkHttp client.
            return retrofit!!.create(WeatherApi::class.java)
        }

    private fun createRetrofit(): Retrofit {
        val builder: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(baseUrl)

        val okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        okHttpBuilder.sslSocketFactory(SslConfig.getSSLSocketFactory(), SslConfig.getTrustManager())
        okHttpBuilder.hostnameVerifier(SslConfig.getHostnameVerifier())
        okHttpBuilder.addInterceptor(HeaderInterceptor())

        // The logging interceptor is added after HeaderInterceptor, so OkHttp runs it second and
        // the logged requests already carry the added headers.
        if (AppIdentity.isInitialized()) {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpBuilder.addInterceptor(logging)
        }

        // 超时设置
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
        okHttpBuilder.readTimeout(8, TimeUnit.SECONDS)
        okHttpBuilder.writeTimeout(8, TimeUnit.SECONDS)
        builder.client(okHttpBuilder.build())
        // Gson is used with default settings, so response fields map by their exact names.
        builder.addConverterFactory(JsonConverters
                .create(GsonBuilder().create()))

        return builder.build()
    }
}
