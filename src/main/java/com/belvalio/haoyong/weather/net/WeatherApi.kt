package com.belvalio.haoyong.weather.net

import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.belvalio.haoyong.weather.net.bean.ReBootTimesBean
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The weather server's requests; each answer is the `data` of a {code, msg, data} envelope
 * (see JsonConverters).
 */
interface WeatherApi {

    /** The app's control config (tabs, popups, audit, cctv). */
    @GET("api/control")
    suspend fun control(): ControlBean

    /** The keep-alive guard config: how often the app may be restarted. */
    @GET("api/guardian")
    suspend fun guardian(): ReBootTimesBean

    /** Current conditions and forecasts of one region. */
    @GET("api/weather")
    suspend fun weather(@Query("regioncode") regioncode: String): WeatherBean

    /** Weather warnings in force for one region. */
    @GET("api/warning")
    suspend fun warning(@Query("regioncode") regioncode: String): List<WeatherBean.WarnsBean>

    /** The answer to a version check, ready to show. */
    @GET("api/version")
    suspend fun version(@Query("version") version: String): String

    @FormUrlEncoded
    @POST("api/suggestion")
    suspend fun suggestion(@Field("type") type: String, @Field("content") content: String): String
}
