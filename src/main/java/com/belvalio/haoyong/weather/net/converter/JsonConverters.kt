package com.belvalio.haoyong.weather.net.converter

import com.google.gson.Gson
import com.melrivik.baselibrary.net.ApiException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the server's envelope {"code": 0, "msg": "", "data": ...}: a code other than 0 throws
 * [ApiException]; a body that is not JSON throws org.json's JSONException; `data` is read with Gson.
 */
class JsonConverters private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        Converter<ResponseBody, Any?> { body ->
            val json = JSONObject(body.use { it.string() })
            val code = json.optInt("code", -1)
            if (code != 0) throw ApiException(code, json.optString("msg"))
            val data = json.opt("data")
            if (type == String::class.java && data is String) data
            else gson.fromJson<Any?>(data?.toString(), type)
        }

    companion object {
        fun create(gson: Gson): JsonConverters = JsonConverters(gson)
    }
}
