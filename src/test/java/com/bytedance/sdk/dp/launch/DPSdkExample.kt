package com.bytedance.sdk.dp.launch

import android.os.Looper.getMainLooper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.proguard.api.TokenApi
import com.bytedance.sdk.dp.proguard.utils.ConfigLoader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Example host of the content SDK: init against a local content server, then the news tabs and a video card. */
@RunWith(RobolectricTestRunner::class)
class DPSdkExample {
    @Test
    fun run() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.startsWith("/config")) """{"code":0,"server_time":${System.currentTimeMillis()}}"""
                else """{"code":0,"did":"10001","data":{"access_token":"tk-demo","expires_in":86400,"uid":"u1","user_type":1}}""")
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ConfigLoader.url = server.url("/config").toString()
        TokenApi.url = server.url("/token").toString()

        val done = LinkedBlockingQueue<Boolean>()
        DPSdk.init(RuntimeEnvironment.getApplication(), DPSdkConfig.Builder().debug(true)
            .partner("demo_partner").secureKey("demo_key").appId("100001").initListener { done.add(it) }.build())
        shadowOf(getMainLooper()).idle()
        println("DPSdk ${DPSdk.getVersion()} init complete: ${done.poll(10, TimeUnit.SECONDS)}")

        val news = DPSdk.factory().createNewsTabs(null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, news.fragment).commitNow()
        DPSdk.factory().loadVideoCard(null, object : IDPWidgetFactory.Callback {
            override fun onError(code: Int, msg: String?) = println("video card error $code: $msg")
            override fun onSuccess(data: Any) = println("video cards: $data")
        })
        shadowOf(getMainLooper()).idle()
        val list = news.fragment.view as ListView
        println("news tabs list: " + (0 until list.adapter.count).map { list.adapter.getItem(it) })
        server.shutdown()
    }
}
