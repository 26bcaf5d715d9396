package com.belvalio.haoyong.weather.ad.configs

import com.fenvenex.shadow.host.HttpStack
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The ad SDK's HTTP requests, done with OkHttp.
 */
class ClientOk3Stack : HttpStack {

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    override fun execute(url: String, params: Map<String, String>?): String {
        val request = Request.Builder().url(url)
        if (params != null) {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v) }
            request.post(form.build())
        }
        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return response.body?.string().orEmpty()
        }
    }
}
