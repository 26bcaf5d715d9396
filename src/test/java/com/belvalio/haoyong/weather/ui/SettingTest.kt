package com.belvalio.haoyong.weather.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.activity.AboutUsActivity
import com.belvalio.haoyong.weather.activity.PushSettingActivity
import com.belvalio.haoyong.weather.activity.SettingActivity
import com.belvalio.haoyong.weather.ad.widget.BigPictureNoBgMaterialView
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.window.ContactUsWindow
import com.belvalio.haoyong.weather.window.FeedBackInfoWindow
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.belvalio.haoyong.weather.net.ApiClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val server = MockWebServer()
    private val suggestions = java.util.concurrent.LinkedBlockingQueue<String>()

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/version" -> MockResponse().setBody("""{"code":0,"data":"已是最新版本"}""")
                "/api/suggestion" -> MockResponse().setBody("""{"code":0,"data":"ok"}""").also { suggestions.add(request.body.readUtf8()) }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        ApiClient.baseUrl = server.url("/").toString()
        UiKit.cities("101010100")
    }

    @After fun tearDown() = server.shutdown()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun popup(activity: SettingActivity): BasePopupView? =
        activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .filterIsInstance<BasePopupView>().lastOrNull { it.isShowing }

    @Test fun settingsOpenFromTheWeatherTabAndEachRowActs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_setting).performClick()
        val intent = app.nextStartedActivity
        assertEquals(true, intent.getBooleanExtra("isBack", false))
        val activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        fun row(id: Int) = activity.findViewById<View>(id)
        assertEquals(View.VISIBLE, row(R.id.back).visibility)
        assertEquals("设置", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        UiKit.waitFor { activity.findViewById<BigPictureNoBgMaterialView>(R.id.adv_material_view).material != null } // "bigset"

        assertEquals(View.GONE, row(R.id.rel_weather_notice).visibility)
        AppHolder.getSharedData().noticeLiveData.value = "明天有雨"
        assertEquals(View.VISIBLE, row(R.id.rel_weather_notice).visibility)
        row(R.id.rel_weather_notice).performClick()
        assertEquals(PushSettingActivity::class.java.name, app.nextStartedActivity.component!!.className)

        row(R.id.rel_version_check).performClick()
        UiKit.waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        row(R.id.rel_report_info).performClick()
        val feedback = popup(activity) as FeedBackInfoWindow
        (feedback.findViewById<LinearLayout>(R.id.ll_options).getChildAt(2) as TextView).performClick()
        assertEquals("广告太多", ShadowToast.getTextOfLatestToast())
        UiKit.waitFor { suggestions.isNotEmpty() }
        assertEquals("type=1&content=" + java.net.URLEncoder.encode("广告太多", "UTF-8"), suggestions.poll())

        row(R.id.rel_contact_us).performClick()
        assertTrue(popup(activity) is ContactUsWindow)
        row(R.id.rel_about_us).performClick()
        assertEquals(AboutUsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        row(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
