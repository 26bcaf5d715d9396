/*
 * Runs the ad SDK's HTTP calls synchronously on the calling thread and returns the body text,
 * throwing IOException on a non-success status.
 */
package com.belvalio.haoyong.weather.ad.configs

import com.fenvenex.shadow.host.HttpStack
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The ad SDK's HTTP requests, done with OkHttp (method 0 GET with query params, 1 POST form).
 */
class ClientOk3Stack : HttpStack {

    /**
     * One client; each call derives a copy with its own timeout through newBuilder, sharing this
     * client's connection pool.
     */
    private val client = OkHttpClient()

    override fun execute(method: Int, url: String, params: Map<String, String>?, timeoutMs: Int): String {
        val request = Request.Builder()
        // Any method but 1 is sent as GET; toHttpUrl throws on a malformed url.
        if (method == 1) {
            val form = FormBody.Builder()
            params?.forEach { (k, v) -> form.add(k, v) }
            request.url(url).post(form.build())
        } else {
            // GET carries the params in the query, as the SDK's own stack does.
            val query = url.toHttpUrl().newBuilder()
            params?.forEach { (k, v) -> query.addQueryParameter(k, v) }
            request.url(query.build())
        }
        // callTimeout covers the whole call through the body read, so timeoutMs 5000 fails any
        // exchange taking over five seconds.
        val call = client.newBuilder().callTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS).build().newCall(request.build())
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return response.body?.string().orEmpty()
        }
    }
}
