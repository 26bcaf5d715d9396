/*
 * Drives the app end to end under Robolectric with native graphics at 360x720 dp. The server's
 * base URL is shared by ApiClient and the two location pref links. Every click that starts network
 * work is followed by settle, so posted answers are drawn before shot renders the window's decor
 * view into a PNG.
 */
package com.belvalio.haoyong.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.fenvenex.shadow.utils.Prefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import weatherapi.WeatherServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the weather API stand-in on 127.0.0.1 with the sample data in
 * stubs/sample-data, points the app at it, starts AppHolder + MainActivity with Beijing saved, starts it
 * again (a later start, with the control the first fetched), switches through the news, calendar and
 * weather tabs, opens settings, and saves a screenshot of each screen to
 * target/screens/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {

    @Test
    fun run() {
        val server = WeatherServer(File("stubs/sample-data"))
        val url = server.start()
        ApiClient.baseUrl = url
        val app = RuntimeEnvironment.getApplication()
        // Both links are the server's base URL with a path appended, so location and history
        // lookups reach the same local server as the weather calls.
        Prefs.putString(app, "SP_LINK_NEW_LOCATION_INFO_URL", url + "location")
        Prefs.putString(app, "SP_LINK_HISTORY_LOCATION_INFO_URL", url + "history")
        // weatherList is shared static state; clearing it first keeps cities from earlier runs in
        // the same process out of the saved list.
        WeatherDisplay.weatherList.clear()
        WeatherDisplay.saveWeather(WeatherBean().apply { regioncode = "101010100" }, 0, false)

        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        shot(first.get(), "weather")
        // A later start reads the control the first one fetched (the news tab follows it).
        first.pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        for ((tab, name) in listOf(R.id.tab2 to "news", R.id.tab3 to "calendar", R.id.tab1 to "weather_again")) {
            val view = main.findViewById<View>(tab)
            // A tab that the fetched control hides is skipped, so no screenshot is written for it.
            if (view.visibility != View.VISIBLE) continue
            view.performClick()
            settle()
            shot(main, name)
        }
        main.findViewById<View>(R.id.iv_setting)?.performClick()
        // Robolectric records the intent that the settings button started instead of launching it.
        // Null means the click started nothing, and the settings shot is skipped.
        val next: Intent? = shadowOf(main).nextStartedActivity
        if (next != null) {
            val clazz = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val settings = Robolectric.buildActivity(clazz, next).setup().get()
            settle()
            shot(settings, "settings")
        }
        server.shutdown()
    }

    /** Lets answers from worker threads reach the main thread, past the tabs' 1 s tap guard. */
    private fun settle() {
        // 30 rounds give 1.5 s of looper time (30 x 50 ms) and about 0.6 s of real time (30 x 20
        // ms) for worker threads to post their results.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Both sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, which an unmeasured decor view would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/app_$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
