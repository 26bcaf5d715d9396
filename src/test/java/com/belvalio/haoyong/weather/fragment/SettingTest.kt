/*
 * Exercises the settings screen under Robolectric: opening it from the weather tab, its rows, the
 * feedback and contact popups and the back button, plus the web page helper. Network answers come
 * either from a WeatherServer on sample data or from a MockWebServer that serves its queued bodies
 * in order. In both cases ApiClient.baseUrl is pointed at the server before the activity starts.
 * waitFor pumps the main looper until a toast, an ad or a request appears.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.activity.AboutUsActivity
import com.belvalio.haoyong.weather.activity.PushSettingActivity
import com.belvalio.haoyong.weather.activity.SettingActivity
import com.belvalio.haoyong.weather.activity.WebActivity
import com.belvalio.haoyong.weather.ad.widget.BigPictureNoBgMaterialView
import com.belvalio.haoyong.weather.ext.openWebPage
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.window.ContactUsWindow
import com.belvalio.haoyong.weather.window.FeedBackInfoWindow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import weatherapi.WeatherServer
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    /**
     * Defaults to an intent with isBack set. The class is always set to SettingActivity, so an
     * intent taken from another activity can be reused as it is.
     */
    private fun settings(intent: Intent = Intent().putExtra("isBack", true)) = Robolectric.buildActivity(
        SettingActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), SettingActivity::class.java)
    ).setup().get()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out", cond())
    }

    /**
     * Popup windows are found by class among the direct children of the content view; the result
     * is null when none was added.
     */
    private fun <T> popup(activity: SettingActivity, cls: Class<T>): T? =
        activity.findViewById<ViewGroup>(android.R.id.content).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance(cls).firstOrNull()
        }

    /**
     * Reads from the application's shadow, so activities started through the app context are seen
     * too.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun mockServer(vararg bodies: String) = MockWebServer().apply {
        bodies.forEach { enqueue(MockResponse().setBody(it)) }
        start(InetAddress.getByName("127.0.0.1"), 0)
        ApiClient.baseUrl = url("/").toString()
    }

    @Test
    fun settingsFromTheWeatherTab() {
        val server = WeatherServer(File("stubs/sample-data"))
        ApiClient.baseUrl = server.start()
        try {
            WeatherDisplay.weatherList.clear()
            WeatherDisplay.saveWeather(WeatherBean().apply { regioncode = "101010100" }, 0, false)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.iv_setting).performClick()
            val open = shadowOf(main).nextStartedActivity
            assertEquals(SettingActivity::class.java.name, open.component?.className)
            val activity = settings(open)
            assertEquals("设置", activity.findViewById<TextView>(R.id.tv_title).text)
            assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_version_name).text)
            val ad = activity.findViewById<BigPictureNoBgMaterialView>(R.id.adv_material_view)
            // The settings ad loads asynchronously, so the test waits until the ad has a title and
            // is visible.
            waitFor { ad.material?.title != null && ad.visibility == View.VISIBLE }

            activity.findViewById<View>(R.id.rel_version_check).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

            val feedback = activity.findViewById<View>(R.id.rel_report_info)
            feedback.performClick()
            // The feedback row disables itself while its popup is open and becomes clickable again
            // after 1000 ms of looper time.
            assertTrue(!feedback.isClickable)
            val window = popup(activity, FeedBackInfoWindow::class.java)!!
            val reason = window.findViewById<LinearLayout>(R.id.ll_options).getChildAt(0) as TextView
            reason.performClick()
            // Picking a reason toasts that reason's own text and closes the window.
            assertEquals(reason.text, ShadowToast.getTextOfLatestToast())
            assertTrue(!window.isShowing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            assertTrue(feedback.isClickable)

            activity.findViewById<View>(R.id.rel_contact_us).performClick()
            assertTrue(popup(activity, ContactUsWindow::class.java)!!.isShowing)

            activity.findViewById<View>(R.id.rel_about_us).performClick()
            assertEquals(AboutUsActivity::class.java.name, nextStarted()?.component?.className)

            // A non-empty notice shows the notice row before it is clicked.
            AppHolder.getSharedData().noticeLiveData.value = "明天有雨"
            activity.findViewById<View>(R.id.rel_weather_notice).performClick()
            assertEquals(PushSettingActivity::class.java.name, nextStarted()?.component?.className)

            activity.findViewById<View>(R.id.back).performClick()
            assertTrue(activity.isFinishing)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun webPageShowsTitleAndUrl() {
        openWebPage("http://127.0.0.1/cctv.html", "天气预报")
        val web = Robolectric.buildActivity(WebActivity::class.java, nextStarted()).setup().get()
        assertEquals("天气预报", web.findViewById<TextView>(R.id.tv_title).text)
        val view = web.findViewById<ViewGroup>(R.id.page_content).getChildAt(0) as WebView
        // The WebView is the first child of page_content and loads the URL that was passed in.
        assertEquals("http://127.0.0.1/cctv.html", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun backButtonFollowsIsBack() {
        assertEquals(View.GONE, settings(Intent()).findViewById<View>(R.id.back).visibility)
        // With no extras the back button is hidden; a from extra shows it, as isBack does.
        assertEquals(View.VISIBLE, settings(Intent().putExtra("from", "x")).findViewById<View>(R.id.back).visibility)
    }

    @Test
    fun noticeRowFollowsTheNotice() {
        val row = settings().findViewById<View>(R.id.rel_weather_notice)
        assertEquals(View.GONE, row.visibility)
        AppHolder.getSharedData().noticeLiveData.value = "高温预警"
        assertEquals(View.VISIBLE, row.visibility)
        AppHolder.getSharedData().noticeLiveData.value = ""
        // The row follows noticeLiveData live: visible for a non-empty notice and gone again for
        // "".
        assertEquals(View.GONE, row.visibility)
    }

    @Test
    fun feedbackIsPostedAsTypeOne() {
        val server = mockServer("""{"code":0,"msg":"","data":"ok"}""")
        try {
            val activity = settings()
            activity.findViewById<View>(R.id.rel_report_info).performClick()
            val reason = popup(activity, FeedBackInfoWindow::class.java)!!.findViewById<LinearLayout>(R.id.ll_options).getChildAt(1) as TextView
            reason.performClick()
            var request: RecordedRequest? = null
            // takeRequest waits 10 ms per poll, and the first non-null request is kept so later
            // polls cannot replace it.
            waitFor { request = request ?: server.takeRequest(10, TimeUnit.MILLISECONDS); request != null }
            assertEquals("POST /api/suggestion", "${request!!.method} ${request!!.path}")
            // The body is form-encoded, so it is URL-decoded before being compared with type=1 and
            // the chosen reason.
            assertEquals("type=1&content=${reason.text}", URLDecoder.decode(request!!.body.readUtf8(), "UTF-8"))
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun versionCheckToastsTheAnswerOrTheError() {
        val server = mockServer("""{"code":0,"msg":"","data":"发现新版本"}""", """{"code":3,"msg":"版本未知","data":""}""")
        // Three queued answers, one per click. A success has its data toasted, an error code has
        // its msg toasted, and a 502 shows the fixed failure text.
        server.enqueue(MockResponse().setResponseCode(502))
        try {
            val row = settings().findViewById<View>(R.id.rel_version_check)
            for (answer in listOf("发现新版本", "版本未知", "检查更新失败")) {
                row.performClick()
                waitFor { ShadowToast.getTextOfLatestToast() == answer }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            }
            // Only the first request is checked; its path carries the app version as a query
            // parameter.
            assertTrue(server.takeRequest().path!!.startsWith("/api/version?version="))
        } finally {
            server.shutdown()
        }
    }
}
