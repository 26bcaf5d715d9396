/*
 * Hosts the weather tab: a ViewPager with one WeatherPageFragment per city in WeatherDisplay's
 * list, plus the shared background, city title and top bar. Updates arrive through the
 * KEY_WEATHER_UPDATED live data. If the list size has changed the pages are rebuilt; otherwise the
 * updated page alone is sent its weather. Selecting a page updates index, publishes that page's
 * weather to the main view model, and restores the background and the top-bar alpha from the
 * page's saved scroll.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.activity.SettingActivity
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.ext.getLocationText
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.model.MainViewModel

/**
 * Weather tab: one WeatherPageFragment per saved city, the background of the selected page and the top bar.
 */
class WeatherFragment : Fragment() {

    /** Scroll offset of each page, by page index. */
    val scrollMap = HashMap<Int, Int>()

    /** Index of the selected page. */
    var index = 0
        /**
         * Only page selection and buildPages change it.
         */
        private set

    /** Weather code of each page's background, by page index. */
    val backgroundCodes = HashMap<Int, String>()

    /**
     * Stays -1 until buildPages counts the list. onWeatherSaved compares it with the list size to
     * decide whether to rebuild.
     */
    private var pageCount = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weather, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java).putExtra("isBack", true))
        }
        // index follows the page swiped to, and applyPage then redraws the shared title,
        // background and top bar for it.
        pager().addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                index = position
                applyPage(position)
            }
        })
        // Each save posts its list index. A null value becomes -1, which onWeatherSaved ignores.
        LiveDataCache.getOrCreateLiveData<Int>(KeyConfig.KEY_WEATHER_UPDATED).observe(viewLifecycleOwner, Observer { onWeatherSaved(it ?: -1) })
        buildPages()
    }

    /** Android does not tell child fragments that their parent was hidden or shown: the pages hear it from here. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only children that have a view get the call, since pages not yet created have nothing to
        // update.
        childFragmentManager.fragments.filter { it.view != null }.forEach { it.onHiddenChanged(hidden) }
    }

    private fun pager() = requireView().findViewById<ViewPager>(R.id.vp_weather)

    private fun buildPages() {
        pageCount = WeatherDisplay.getWeatherList().size
        pager().adapter = PagesAdapter(childFragmentManager, pageCount)
        // Keeps index inside the new page range: with 3 pages and index 5 it becomes 2, and with 0
        // pages it becomes 0.
        index = index.coerceIn(0, maxOf(pageCount - 1, 0))
        pager().currentItem = index
        // The bottom tabs stay hidden (MainActivity) until there is a city to show
        if (pageCount > 0) activity?.findViewById<View>(R.id.ll_bottom_tabs)?.visibility = View.VISIBLE
        // applyPage is posted so that it runs after the pager has set up its pages. The view may
        // be gone by then, hence the checks.
        pager().post { if (view != null && pageCount > 0) applyPage(index) }
    }

    private fun onWeatherSaved(i: Int) {
        if (view == null || i < 0) return
        // A changed size means a city was added or removed, and the adapter's fixed count no
        // longer fits.
        if (WeatherDisplay.weatherList.size != pageCount) {
            buildPages()
        } else {
            // pageAt gives null for a page not among the current child fragments, and the call is
            // then skipped.
            pageAt(i)?.postWeatherData(WeatherDisplay.getWeatherAt(i))
            // Only an update to the selected page changes the shared title, background and current
            // weather.
            if (i == index) applyPage(i)
        }
    }

    /**
     * Pages are matched by the index argument set in PagesAdapter.getItem, not by their order in
     * the fragment list.
     */
    private fun pageAt(i: Int): WeatherPageFragment? = childFragmentManager.fragments
        .filterIsInstance<WeatherPageFragment>().firstOrNull { it.arguments?.getInt("index") == i }

    private fun applyPage(i: Int) {
        val bean = WeatherDisplay.getWeatherAt(i)
        AppHolder.mainViewModel.currentWeather.value = MainViewModel.CurrentWeather(i, bean)
        requireView().findViewById<TextView>(R.id.tv_city).text = getLocationText(bean.city, bean.isLocation)
        setWeatherBackground(i, bean.wtid)
        // The top bar takes the scroll saved for this page, or 0 if none was saved, so it is
        // opaque only as far as this page is scrolled.
        onPageScroll(scrollMap[i] ?: 0)
    }

    /**
     * Keeps the page's weather code; the selected page's code sets the background and the top bar's text colour.
     */
    fun setWeatherBackground(i: Int, code: String) {
        // Stored before the early returns, so the code of every page is kept even while that page
        // is not selected or the view is gone.
        backgroundCodes[i] = code
        val root = view ?: return
        if (i != index) return
        // isNight is worked out again from the current HH:mm on each call, before the background
        // and text colour are looked up.
        WeatherDisplay.isNight = WeatherDisplay.isNightTime(DateHelper.formatDate(System.currentTimeMillis(), "HH:mm"))
        root.findViewById<ImageView>(R.id.iv_bg).setImageResource(WeatherDisplay.getWeatherBackground(code))
        root.findViewById<TextView>(R.id.tv_city).setTextColor(WeatherDisplay.getWeatherTextColor(code))
    }

    /**
     * The top bar turns opaque as the page scrolls down (fully at 300 px).
     */
    fun onPageScroll(scrollY: Int) {
        // Integer maths: scrollY 150 gives 150 * 255 / 300 = 127. Anything below 0 gives 0, and
        // anything from 300 up gives 255.
        val alpha = (scrollY.coerceIn(0, 300) * 255 / 300)
        view?.findViewById<LinearLayout>(R.id.ll_top)?.setBackgroundColor(Color.argb(alpha, 0x34, 0x7E, 0xFF))
    }

    /** Requests the weather of every saved city again. */
    fun doRefresh() {
        AppHolder.getAppViewModel().refreshWeather()
    }

    /**
     * count is fixed for each adapter, which is why buildPages makes a new adapter when the size
     * changes. With this behaviour only the selected page reaches RESUMED.
     */
    class PagesAdapter(fm: FragmentManager, private val count: Int) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = count
        /**
         * FragmentPagerAdapter calls getItem only when it has no fragment stored for a position,
         * so the index argument is how a page knows its city.
         */
        override fun getItem(position: Int): Fragment =
            WeatherPageFragment().apply { arguments = Bundle().apply { putInt("index", position) } }
    }
}
