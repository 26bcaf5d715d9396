/*
 * Drives MainActivity under Robolectric against a local MockWebServer whose dispatcher answers
 * weather requests with a bean the test builds and control requests with a JSON string. The second
 * city (regioncode "2") gets `second` and every other city gets `answer`. Each test seeds saved
 * cities in WeatherDisplay and starts the activity through open, which waits until page 0 shows
 * `answer.wt`. The helpers then read and tap views of one WeatherPageFragment, picked by its
 * "index" argument. deliver swaps `answer` and asks the app view model to refresh, so later
 * answers reach the pages already built. setUp must point ApiClient.baseUrl at the server before
 * open runs.
 */
package com.belvalio.haoyong.weather.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.belvalio.haoyong.R
import com.belvalio.haoyong.calendar.activity.CalendarActivity
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.activity.FifWeatherActivity
import com.belvalio.haoyong.weather.activity.WebActivity
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.ApiClient
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.widget.HighAlertView
import com.belvalio.haoyong.weather.ui.UiKit.waitFor
import com.belvalio.haoyong.weather.widget.weather.FifTemperatureView
import com.google.gson.Gson
import com.melrivik.baselibrary.utils.CacheUtil
import com.nlf.calendar.Lunar
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Date

/** The weather tab's pages as the app joins them: the server answers beans the test builds. */
@RunWith(RobolectricTestRunner::class)
class WeatherPageTest {
    /**
     * One server per test instance; setUp binds it to a free loopback port and tearDown shuts it
     * down.
     */
    private val server = MockWebServer()
    @Volatile private var answer = WeatherBean()
    @Volatile private var second = WeatherBean() // the answer for a second city
    /**
     * The raw JSON served for the control path; it starts as report "1" and audit "false".
     */
    @Volatile private var control = ctl()
    /**
     * idle() runs queued main-thread work, and idleFor() also moves the looper clock forward,
     * which is what drives the warning rotation and the 1 s tap guard here.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Set only by open, so any helper that reaches the activity before open throws.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through controller.get() on every use, so after controller.recreate() it returns the
     * new activity.
     */
    private val activity get() = controller.get()

    /**
     * Builds the control data with report and audit placed in as strings. Later tests set report
     * "2" to hide the cctv card and audit "true" to hide it and block the calendar taps. The cctv
     * title and sub_title here are what the page shows on its card.
     */
    private fun ctl(report: String = "1", audit: String = "false") =
        """{"swtich_all":[{"report":"$report"}],"app_audit":{"onoff":"$audit"},"cctv":[{"cover":"","title":"央视","sub_title":"气象台"}]}"""

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            // Routes on the last path segment only, so query strings and base path don't matter;
            // any other path gets a 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.pathSegments.last()) {
                "weather" -> ok(Gson().toJson(if (request.requestUrl!!.queryParameter("regioncode") == "2") second else answer))
                "control" -> ok(control)
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // server.url("/") ends with a slash, which the client's relative paths rely on.
        ApiClient.baseUrl = server.url("/").toString()
    }

    /**
     * Wraps already-serialized JSON verbatim in a code-0 envelope, e.g. ok("{}") gives
     * {"code":0,"data":{}}; the caller must pass valid JSON.
     */
    private fun ok(data: String) = MockResponse().setBody("""{"code":0,"data":$data}""")

    @After fun tearDown() = server.shutdown()

    /**
     * Day i is dated today plus (i - 1), so i = 0 is yesterday and i = 1 is today. Night
     * temperature is the day value minus 8, so day(1, 20) gives "20" and "12", the "20°/12°" the
     * list row shows. Day weather code is 7 and night code is 2.
     */
    private fun day(i: Int, tcd: Int, aqi: String = "50") = WeatherBean.YbdsBean().also {
        it.fct = LocalDate.now().plusDays(i - 1L).toString(); it.wtq = "小雨"; it.wtqid = "7"; it.wtnid = "2"
        it.tcd = "$tcd"; it.tcn = "${tcd - 8}"; it.aqi = aqi
    }

    private fun table(d: String, t: String, w: String) = WeatherBean.WtablesNewBean().apply { date = d; tcr = t; wt = w }

    /**
     * A full answer with every card filled; block runs last, so it can override any field or set
     * one to null.
     */
    private fun bean(wt: String, block: WeatherBean.() -> Unit = {}) = WeatherBean().apply {
        // aqi "612" is above the shown range: the page prints "500" with the level.
        this.wt = wt; wtid = "7"; tc = "21"; wdir = "东风"; ws = "2级"; rh = "80"; aqi = "612"; aqiLevel = "严重"
        falls = WeatherBean.FallsBean().apply { desc = "半小时后有雨"; rss = listOf("0.00", "0.12") }
        // The two rows are given newest first, so the page's own sort by date decides which is
        // today.
        wtablesNew = listOf(table("2024-06-02", "23~30°", "阴"), table("2024-06-01", "20~28°", "晴"))
        // Fifteen days with day temperatures 20 + it % 5, e.g. it = 0 (yesterday) is 20 and it = 6
        // is 21.
        ybds = (0 until 15).map { day(it, 20 + it % 5) }
        // sunrise = sunset: night all day
        ybhs = listOf(WeatherBean.YbhsBean().apply { fct = "08:00"; tc = "20"; sunrise = "00:00"; sunset = "00:00" })
        lifes = listOf(WeatherBean.LifesBean())
        // Two warnings, so HighAlertView has a second one to turn to.
        warns = listOf("暴雨", "大风").map { WeatherBean.WarnsBean().apply { name = it; level = "蓝色"; desc = it + "将至" } }
        // The cctv card shows ptime's clock part, giving "07:30".
        cctv = WeatherBean.CctvBean().apply { video_url = "http://127.0.0.1/v.mp4"; cover = "c"; ptime = "2024-06-01 07:30:00" }
        block()
    }

    /**
     * first() throws if no page with that index has been attached yet.
     */
    private fun page(i: Int = 0) = activity.weatherFragment.childFragmentManager.fragments
        .filterIsInstance<WeatherPageFragment>().first { it.arguments?.getInt("index") == i }
    /**
     * requireView() throws while the page has no view, which is why open waits for `page().view`
     * first.
     */
    private fun <T : View> v(id: Int, i: Int = 0): T = page(i).requireView().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    private fun tab() = activity.weatherFragment.requireView()
    /**
     * The mipmap id the ImageView's drawable was loaded from, as recorded by Robolectric's shadow.
     */
    private fun icon(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId
    private fun bg() = icon(tab(), R.id.iv_bg)

    /** Starts the app with saved cities "1", "2" (the first a location city unless [location] is false). */
    private fun open(location: Boolean = true, cities: Int = 1) {
        // Clears and persists first, so MainActivity loads exactly these cities when it starts.
        WeatherDisplay.weatherList.clear()
        // Region codes run "1" to `cities`; only city 1 can be the location city.
        for (i in 1..cities) WeatherDisplay.addWeather(WeatherBean().apply { regioncode = "$i"; isLocation = location && i == 1 })
        WeatherDisplay.persistWeathers()
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Returns only once the first weather answer reaches page 0.
        waitFor { page().view != null && text(R.id.weather) == answer.wt }
    }

    /** A refresh as the app runs it: each answer goes through the tab to its page. */
    private fun deliver(next: WeatherBean) {
        // Set before the refresh so the dispatcher already serves the new bean.
        answer = next
        AppHolder.getAppViewModel().refreshWeather()
        // The wait is keyed on `wt`, so each delivered bean needs a `wt` different from the one
        // shown, or the wait ends before the answer arrives.
        waitFor { text(R.id.weather) == next.wt }
    }

    /**
     * A real touch pair at (1, 1) with the same event time, going through the view's touch
     * handling rather than performClick; idle() then runs whatever the click posted.
     */
    private fun tap(id: Int) {
        val t = SystemClock.uptimeMillis()
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) v<View>(id).dispatchTouchEvent(MotionEvent.obtain(t, t, a, 1f, 1f, 0))
        looper.idle()
    }

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Pops the next recorded intent, or null if none, so each call consumes one start.
     */
    private fun started() = app.nextStartedActivity

    /**
     * Measures and lays out the list at 5000 by 5000, so every adapter position gets a bound
     * holder; without layout findViewHolderForAdapterPosition would return null.
     */
    private fun rows(id: Int): List<View> {
        val rv = v<RecyclerView>(id)
        val spec = MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY)
        rv.measure(spec, spec)
        rv.layout(0, 0, 5000, 5000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads the adapter's item count only, with no layout needed.
     */
    private fun count(id: Int) = v<RecyclerView>(id).adapter!!.itemCount
    private fun View.t(id: Int) = findViewById<TextView>(id)

    @Test fun pageRendersTheDeliveredCity() {
        answer = bean("小雨")
        second = bean("沙尘暴") { wtid = "29" }
        open(cities = 2)
        // open waits only for page 0, so this waits separately for the second city's answer.
        waitFor { WeatherDisplay.getWeatherAt(1).wtid == "29" }
        // rh "80" is shown as "80%".
        assertEquals(listOf("21", "东风", "2级", "80%", "半小时后有雨"), listOf(R.id.temp, R.id.cloud, R.id.cloud_level, R.id.weight, R.id.rain_tv).map { text(it) })
        assertNotNull(v<TextView>(R.id.rain_tv).compoundDrawables[0]) // location icon
        assertTrue(shown(R.id.lo_home_rain))
        assertEquals("20~28°", text(R.id.today_temp)); assertEquals("阴", text(R.id.tomorrow_weather)) // sorted by date
        // The leading and trailing spaces are part of the air text.
        assertEquals("  严重500 ", text(R.id.tv_air)); assertTrue(shown(R.id.lin_air))
        assertTrue(shown(R.id.ll_24))
        // One hourly entry, fifteen chart days, seven list rows before load more, and one life
        // entry.
        assertEquals(listOf(1, 15, 7, 1), listOf(R.id.hour_weather, R.id.fif_weather, R.id.fif_list_weather, R.id.life).map { count(it) }) // list: 7
        assertTrue(shown(R.id.fif_weather)); assertFalse(shown(R.id.frame_list_fif)) // chart by default
        val warns = v<HighAlertView>(R.id.warns)
        val firstWarn = warns.currentWarn()
        // Moves the looper clock 3 s on, so the warning view's posted turn runs.
        looper.idleFor(Duration.ofSeconds(3))
        assertNotSame(firstWarn, warns.currentWarn()) // two warnings turn by themselves
        // Expectations come from the same Lunar calculation for today, not from fixed strings.
        val lunar = Lunar.fromDate(Date())
        assertEquals(lunar.monthInChinese + "月" + lunar.dayInChinese, text(R.id.tv_calendar_lunar))
        assertEquals(lunar.jieQi.isNotEmpty(), shown(R.id.tv_solar_term))
        assertEquals(lunar.dayYi.joinToString(" "), text(R.id.tv_yi)); assertEquals(lunar.dayJi.joinToString(" "), text(R.id.tv_ji))
        assertTrue(text(R.id.date_time).startsWith(SimpleDateFormat("MM月dd日").format(Date())))
        assertTrue(shown(R.id.ll_cctv)); assertEquals("央视", text(R.id.cctv_mtitle)); assertEquals("气象台 07:30发布", text(R.id.cctv_time))
        // the tab: the selected page's code and night pick the background and the city's colour
        assertEquals(R.mipmap.ic_home_weatner_yin_night_bg, bg())
        assertEquals(Color.parseColor("#FF37609D"), tab().findViewById<TextView>(R.id.tv_city).currentTextColor)
        // Page 0 is scrolled before switching, so the tab records its offset.
        v<View>(R.id.scrollview).scrollTo(0, 150)
        val pager = tab().findViewById<ViewPager>(R.id.vp_weather)
        pager.currentItem = 1 // the pager resumes the page at once
        assertNotNull(v<View>(R.id.ll_weather, 1).animation) // the page slides in when first shown
        assertEquals(R.mipmap.ic_home_weatner_shachen_night_bg, bg())
        // Clearing the animation lets the next check see only a newly started one.
        v<View>(R.id.ll_weather, 1).clearAnimation()
        pager.currentItem = 0; pager.currentItem = 1
        assertNull(v<View>(R.id.ll_weather, 1).animation) // only once
        v<View>(R.id.scrollview, 1).scrollTo(0, 30)
        pager.currentItem = 0; looper.idle()
        assertEquals(R.mipmap.ic_home_weatner_yin_night_bg, bg())
        // The tab keeps one offset per page index.
        assertEquals(mapOf(0 to 150, 1 to 30), activity.weatherFragment.scrollMap)
        // After the tab switches back to page 0, the top bar's alpha follows page 0's offset of
        // 150, giving 127.
        assertEquals(127, Color.alpha((tab().findViewById<View>(R.id.ll_top).background as ColorDrawable).color)) // page 0's offset
    }

    @Test fun hidingTheTabStopsTheWarningsAndShowingItRunsThePageWork() {
        answer = bean("小雨")
        open(location = false)
        val warns = v<HighAlertView>(R.id.warns)
        // tab3 hides the weather tab.
        activity.findViewById<View>(R.id.tab3).performClick(); looper.idle()
        val shownWarn = warns.currentWarn()
        looper.idleFor(Duration.ofSeconds(3))
        assertSame(shownWarn, warns.currentWarn()) // hidden: the warnings stop turning
        // Changed while hidden; the page rereads the saved choice when it is shown again.
        CacheUtil.put(PrefKeys.fifIsChartKey, false)
        activity.findViewById<View>(R.id.tab1).performClick(); looper.idle()
        assertTrue(shown(R.id.frame_list_fif)) // shown again: the page restores the saved choice
        looper.idleFor(Duration.ofSeconds(3))
        assertNotSame(shownWarn, warns.currentWarn()) // and the warnings turn again
    }

    @Test fun laterAnswersFollowTheDisplayRules() {
        answer = bean("小雨")
        open(location = false)
        // The first answer comes from bean("小雨"), whose falls desc is not used here because city 1
        // is not a location city.
        assertEquals("查看未来2小时降雨预报", text(R.id.rain_tv)) // not the location city: no tip, no icon
        assertNull(v<TextView>(R.id.rain_tv).compoundDrawables[0])
        // aqi "0", a single rain value of 0.08, no hourly entries, warnings or cctv, and a third
        // table row.
        deliver(bean("阴") {
            aqi = "0"; falls!!.rss = listOf("0.08"); ybhs = null; warns = null; cctv = null
            wtablesNew = wtablesNew!! + table("2024-06-03", "1~2°", "晴")
        })
        assertFalse(shown(R.id.lin_air)) // aqi "0"
        assertFalse(shown(R.id.lo_home_rain)) // 0.08 is no rain
        assertEquals("20~28°", text(R.id.today_temp)) // three entries: today/tomorrow stay
        assertFalse(shown(R.id.ll_24)); assertFalse(shown(R.id.warns))
        assertTrue(shown(R.id.ll_cctv)) // no cctv in the answer: the last one shown stands
        control = ctl(report = "2") // the next control answer (as on resume) hides the card
        // Fetches the control again; the page applies it on the next weather answer.
        AppHolder.getAppViewModel().performRequestBean()
        waitFor { AppHolder.getAppViewModel().controlBean.value!!.swtich_all!![0].report == "2" }
        // A new `wt`, so the wait in deliver ends only after this answer arrives.
        deliver(bean("多云"))
        assertFalse(shown(R.id.ll_cctv))
    }

    @Test fun tapsOpenTheirPagesWithTheOneSecondGuard() {
        answer = bean("小雨")
        open()
        // Drops the intents recorded during startup.
        app.clearNextStartedActivities()
        // Each view id and the "position" extra it should send; only the tomorrow card sends 2.
        for ((id, pos) in listOf(R.id.ll_weather to 1, R.id.rl_temp to 1, R.id.ll_cloud to 1, R.id.layout_today to 1, R.id.layout_tomorrow to 2, R.id.lin_air to 1)) {
            tap(id)
            val intent = started()!!
            assertEquals(FifWeatherActivity::class.java.name to pos, intent.component!!.className to intent.getIntExtra("position", -1))
            tap(id); assertNull(started()) // within 1 s
            // Moves past the 1 s guard before the next view is tapped.
            looper.idleFor(Duration.ofSeconds(1))
        }
        tap(R.id.ll_weather); assertNotNull(started()) // after 1 s
        // Both calendar cards open CalendarActivity.
        for (id in listOf(R.id.cl_calendar, R.id.cl_almanac)) { tap(id); assertEquals(CalendarActivity::class.java.name, started()!!.component!!.className) }
        tap(R.id.cctv_image)
        val web = started()!!
        assertEquals(WebActivity::class.java.name to "http://127.0.0.1/v.mp4", web.component!!.className to web.getStringExtra("url"))
        // Tapping the warnings toasts the description of the warning shown at that moment.
        tap(R.id.warns); assertEquals(v<HighAlertView>(R.id.warns).currentWarn()!!.desc, ShadowToast.getTextOfLatestToast())
        // Switches the forecast from the chart to the list.
        tap(R.id.line_type)
        assertTrue(shown(R.id.frame_list_fif)); assertFalse(shown(R.id.fif_weather))
        // Load more shows all 15 days and then hides its button.
        tap(R.id.fif_load_more)
        assertEquals(15, count(R.id.fif_list_weather)); assertFalse(shown(R.id.fif_load_more))
        // The list choice is saved, so the recreated page opens on the list.
        controller.recreate() // a new page keeps the list choice
        waitFor { page().view != null && text(R.id.weather) == "小雨" }
        assertTrue(shown(R.id.frame_list_fif))
        tap(R.id.chart_type); assertTrue(shown(R.id.fif_weather))
    }

    @Test fun auditHidesCctvAndBlocksCalendarTaps() {
        control = ctl(audit = "true")
        answer = bean("小雨")
        open() // the weather is requested once the control config is in
        assertFalse(shown(R.id.ll_cctv))
        app.clearNextStartedActivities()
        tap(R.id.cl_calendar); tap(R.id.cl_almanac)
        assertNull(started())
    }

    @Test fun forecastRowsAndTheDetailPage() {
        // Yesterday 30, today 20, tomorrow 25; the aqi values "0", "" and "0" are all not valid.
        answer = bean("小雨") { ybds = listOf(day(0, 30, "0"), day(1, 20, ""), day(2, 25, "0")) }
        open()
        val chart = rows(R.id.fif_weather)
        assertEquals(listOf(0.5f, 1f, 1f), chart.map { it.alpha }) // row 0 dimmed
        assertEquals("30°", chart[0].t(R.id.tv_day_temp).text.toString())
        assertTrue(chart.all { it.t(R.id.tv_aqi).visibility == View.GONE }) // no valid aqi: no badge
        val day = chart.map { it.findViewById<FifTemperatureView>(R.id.ttv_day) }
        // The scale spans only the day temperatures (30 down to 20); the night values 22, 12 and
        // 17 are outside it.
        assertEquals(listOf(30, 30, 30), day.map { it.max }); assertEquals(listOf(20, 20, 20), day.map { it.min }) // one scale
        // Each row holds its neighbours' day temperatures; the first row has no previous and the
        // last no next, and both ends read 888.
        assertEquals(listOf(888, 30, 20), day.map { it.prev }); assertEquals(listOf(20, 25, 888), day.map { it.next })
        // Only today's row uses the dark colour.
        assertEquals(listOf(0xFF9A9A9A, 0xFF343434, 0xFF9A9A9A).map { it.toInt() }, chart.map { it.t(R.id.tv_week).currentTextColor })
        val list = rows(R.id.fif_list_weather)
        assertEquals(listOf("昨天", "今天", "明天"), list.map { it.t(R.id.week).text.toString() })
        assertEquals("小雨 20°/12°", list[1].t(R.id.tv_weather).text.toString() + " " + list[1].t(R.id.tv_temp).text)
        // Day code 7 gives the xiaoyu icon and night code 2 gives the yin icon.
        assertEquals(R.mipmap.ic_samll_icon_xiaoyu, icon(list[1], R.id.img_weather)); assertEquals(R.mipmap.ic_samll_icon_yin, icon(chart[1], R.id.iv_night_weather))
        assertEquals(listOf(0xFF999999, 0xFF333333, 0xFF999999).map { it.toInt() }, list.map { it.t(R.id.week).currentTextColor })
        app.clearNextStartedActivities()
        chart[2].performClick()
        val intent = started()!!
        // The detail page is told the tapped row and a fixed source tag.
        assertEquals(2 to "15homeyb-15xiagnqin", intent.getIntExtra("position", -1) to intent.getStringExtra("source"))
        chart[1].performClick(); assertNull(started()) // the chart's second tap within 1 s opens nothing
        list[1].performClick(); assertEquals(1, started()!!.getIntExtra("position", -1)) // the list keeps its own guard
        // The detail activity is started from the intent the chart tap produced.
        val detail = Robolectric.buildActivity(FifWeatherActivity::class.java, intent).setup().get()
        assertEquals(3, detail.days.size); assertEquals(2, detail.selected)
        // One valid aqi ("88") among the days.
        deliver(bean("阴") { ybds = listOf(day(0, 30, "0"), day(1, 20, "88")) })
        assertTrue(rows(R.id.fif_weather).all { it.t(R.id.tv_aqi).visibility == View.VISIBLE }) // one valid: all rows
    }
}
