/*
 * Hosts the main screen: three bottom tabs (weather, news, calendar) whose fragments are added
 * once with a tag and then switched by hide/show. It also turns location results into a weather
 * request for the located city. The city is found by matching names in the local city database,
 * retrying with the broader city and then province name when nothing matches. A loading page is
 * shown while no cities are saved. The screen also decides, from cached times and counts, whether
 * to show the location authorization window. Two back presses within two seconds finish every
 * activity in the stack.
 */
package com.belvalio.haoyong.weather

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.KeyConfig
import com.belvalio.haoyong.weather.db.AppDatabase
import com.belvalio.haoyong.weather.db.entity.CityEntity
import com.belvalio.haoyong.weather.display.CityInfo
import com.belvalio.haoyong.weather.display.LocationHelper
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.display.TimeUtils
import com.belvalio.haoyong.weather.ext.getControl
import com.belvalio.haoyong.weather.fragment.CalendarFragment
import com.belvalio.haoyong.weather.fragment.NewsFragment
import com.belvalio.haoyong.weather.fragment.WeatherFragment
import com.belvalio.haoyong.weather.livedata.LiveDataCache
import com.belvalio.haoyong.weather.model.MainViewModel
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.belvalio.haoyong.weather.net.bean.Location
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.page.WeatherLocationLoadingPage
import com.melrivik.baselibrary.base.AacActivity
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.delayAction
import com.melrivik.baselibrary.ext.hasContent
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.nonNullString
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.ext.startAction
import com.melrivik.baselibrary.utils.ActivityStack
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.PermissionUtils
import com.melrivik.baselibrary.utils.CacheUtil
import com.fenvenex.xm.XMMarker
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject

/**
 * 主页面Activity
 * 1、 tab 选项切换
 * 2、 定位数据请求
 */
class MainActivity : AacActivity() {

    /**
     * Selected tab: 0 weather, 1 news, 2 calendar. It is restored in initView from the saved
     * bundle, written by onSaveInstanceState, and set by every selectTab call, even when the tab
     * is already shown.
     */
    private var currentIndex: Int = 0

    /**
     * Fragment shown last; showFragment hides it before adding or showing the next one.
     */
    private var currentFragment: Fragment? = null

    //没有已保存的城市天气数据
    private var noWeatherData: Boolean = false

    //上次按返回键的时间
    private var lastBackPressTime: Long = 0L

    /**
     * Koin-injected view model; it is returned from viewModel() and gets addAlertTime calls from
     * the popup logic.
     */
    private val mainViewModel: MainViewModel by inject()

    /**
     * Created lazily on first access. It is used by selectTab, by the 10-second fallback in
     * initData, and by LocationWeatherUpdater when location fails and no city is saved.
     */
    val weatherFragment by lazy {
        WeatherFragment()
    }
    private val newsFragment by lazy {
        NewsFragment()
    }

    private val calendarFragment by lazy {
        CalendarFragment()
    }

    override fun layoutId(): Int = R.layout.activity_main

    override fun viewModel(): BaseViewModel? = this.mainViewModel

    override fun closeWWD(): Boolean = false

    /**
     * Restores the tab index before selectTab runs, so a recreated activity reopens the tab that
     * was last shown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            currentIndex = it.getInt(KEY_CURR_INDEX)
        }
        // Reads the stored boot count and writes it back incremented by one, e.g. 4 becomes 5.
        CacheUtil.put(KeyConfig.KEY_BOOT_COUNT, KeyConfig.getBootCount() + 1)//增加启动次数
        ll_bottom_tabs.setVisible(false)
        // Only the first entry of swtich_all is used; an empty or null list falls back to a
        // default bean.
        val switchAll = getControl().swtich_all
        val switchBean = if (switchAll.nonNullList().isNotEmpty()) {
            switchAll?.get(0) as ControlBean.SwtichAllBean
        } else {
            ControlBean.SwtichAllBean()
        }
        // The news tab is visible only when infostream is exactly "1"; any other value, including
        // null from the default bean, hides it.
        tab2.setVisible(switchBean.infostream == "1")
        // The shared shownBottomTab may still hold the previous tab, e.g. 0. Without resetting it
        // to -1, selectTab(0) would return early and no fragment would be shown.
        AppHolder.getAppViewModel().shownBottomTab = -1
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager may still hold fragments under these tags. They
        // are removed so the new lazily created instances are not added on top of stale ones.
        arrayOf(TAG_WEATHER, TAG_NEWS, TAG_CALENDAR).forEach {
            supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                if (fragment.isAdded) {
                    transaction.remove(fragment)
                }
            }
        }
        transaction.commitAllowingStateLoss()
        selectTab(currentIndex)
        XMMarker.marker4()
    }

    /**
     * Each tab disables its own clicks for 1000 ms after a tap, so fast repeated taps produce one
     * selectTab call.
     */
    override fun initListener() {
        super.initListener()
        //初始化增加首页监听
        tab1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                this@MainActivity.selectTab(0)
                v.postDelayed({ v.isClickable = true }, 1000)
            }
        })

        tab2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                this@MainActivity.selectTab(1)
                v.postDelayed({ v.isClickable = true }, 1000)
            }
        })

        tab3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isClickable = false
                this@MainActivity.selectTab(2)
                v.postDelayed({ v.isClickable = true }, 1000)
            }
        })
        // Both permission checks only record a tracking event when the permission is missing; they
        // do not request it here.
        PermissionUtils.checkPermission(AppContext.getContext(), KeyConfig.PERMISSION_LOCATION) { granted ->
            if (!granted) {
                EventTracker.onEvent("Report_lack_location")
            }
        }
        PermissionUtils.checkPermission(AppContext.getContext(), KeyConfig.PERMISSION_STORAGE) { granted ->
            if (!granted) {
                EventTracker.onEvent("Report_lack_memory")
            }
        }
    }

    /**
     * 切换tab
     * @param index Int
     */
    private fun selectTab(index: Int) {
        // Returns early when the requested tab is already shown. An index outside 0..2 passes the
        // guard, clears all three tab highlights and shows no fragment.
        currentIndex = index
        if (AppHolder.getAppViewModel().shownBottomTab == index) return
        AppHolder.getAppViewModel().shownBottomTab = index
        clearTabSelection()
        when (index) {
            0 -> {
                tab1.isSelected = true
                showFragment(weatherFragment, TAG_WEATHER)

            }


            1 -> {
                tab2.isSelected = true
                showFragment(newsFragment, TAG_NEWS)
                EventTracker.onEvent("information_flow_bottombar")
            }

            2 -> {
                tab3.isSelected = true
                showFragment(calendarFragment, TAG_CALENDAR)
                EventTracker.onEvent("calendar_bottombar")
            }


        }
    }


    private fun clearTabSelection() {
        tab1?.isSelected = false
        tab2?.isSelected = false
        tab3?.isSelected = false
    }

    /**
     * 显示fragment
     * @param fragment 要显示的fragment
     * @param tag Fragment的Tag
     */

    private fun showFragment(fragment: Fragment?, tag: String) {
        // A fragment is added with its tag on first display, which lets initView find and remove
        // it by tag later. After that it is only shown again. commitAllowingStateLoss lets the
        // switch go through even after the state has been saved.
        if (fragment == null) return
        val transaction = supportFragmentManager.beginTransaction()
        //判断是都添加集合中
        if (!fragment.isAdded) {
            //隐藏当前的Fragment
            currentFragment?.let {
                transaction.hide(it)
            }
            //添加到界面
            transaction.add(R.id.fragmentContainer, fragment, tag)
        } else {
            currentFragment?.let {
                transaction.hide(it)
            }
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
    }

    // 根据已保存的城市列表是否有数据，决定是否先显示定位加载页
    override fun initData() {
        // noWeatherData is captured here and passed to bootRequest on each control bean emission.
        // The loading view's retry listener sets it to false and calls bootRequest again with the
        // latest control bean.
        super.initData()
        val cityNames = CityInfo.getCitySortNameList()
        noWeatherData = cityNames.isEmpty()
        if (cityNames.isEmpty()) {
            this.loadingView.addLoadingPage(WeatherLocationLoadingPage(this.activityContext())).showView()
            // After 10 seconds, if the synchronization flag is not 1 and no location result has
            // been handled yet, the weather fragment is refreshed directly.
            delayAction(10000) {
                if (LocationHelper.requestSynchronization != 1 && !LocationHelper.locationHandled) {
                    weatherFragment.doRefresh()
                }
            }
        }

        //这段逻辑的作用之一是无论什么情况下，定位模块的成功或失败都执行提醒天气更新的代码。
        //作用之二是定位成功后更新定位城市天气，失败时若首个城市为定位城市则更新其定位状态
        LiveDataCache.getOrCreateLiveData<Location>("key_main_location").observeSafely(this@MainActivity, Observer {

            // Setting this flag stops the 10-second fallback in initData from also refreshing. A
            // location state of 1 is treated as success everywhere in this class.
            LocationHelper.locationHandled = true
            showLoadingThen(it.state == 1) {
                LocationWeatherUpdater(it).invoke()
            }
        })

        // If the new-user window is shown, the location authorization window is dismissed;
        // otherwise the popup rules in refreshWeatherWithLocation run. On first start the refresh
        // time is stored only after that call, so the first call still sees 0 and returns early.
        AppHolder.getAppViewModel().showNewUserWindow { showNewUserWindow, isDenied, isNeverAsk ->
            if (showNewUserWindow) {
                AppHolder.getAppViewModel().mLocationAuthWindow?.dismiss()
            } else {
                refreshWeatherWithLocation(isDenied, isNeverAsk)
            }
            if (KeyConfig.isFirstStart()) {
                CacheUtil.put(KeyConfig.KEY_LAST_REFRESH_TIME, System.currentTimeMillis())
            }
        }
        // Each control bean emission starts a boot request with the current noWeatherData value.
        AppHolder.getAppViewModel().controlBean.observeSafely(this@MainActivity, Observer {
            AppHolder.getAppViewModel().bootRequest(activityContext(), it, noWeatherData)
        })
        //刷新
        loadingView.mOnRetryListener = {
            noWeatherData = false
            AppHolder.getAppViewModel().bootRequest(activityContext(), AppHolder.getAppViewModel().controlBean.value, false)
        }
    }

    /**
     * When the authorization window is still showing, for example after returning from a
     * permission prompt, the new-user callback runs again to handle the result. Both bean requests
     * are sent on every resume.
     */
    override fun onResume() {
        super.onResume()
        //定位权限申请结果回调
        if (AppHolder.getAppViewModel().mLocationAuthWindow?.isShowing() ?: false) {
            AppHolder.getAppViewModel().showNewUserWindow { showNewUserWindow, isDenied, isNeverAsk ->
                if (showNewUserWindow) {
                    AppHolder.getAppViewModel().mLocationAuthWindow?.dismiss()
                } else {
                    refreshWeatherWithLocation(isDenied, isNeverAsk)
                }
            }
        }
        val appViewModel = AppHolder.getAppViewModel()
        appViewModel.performRequestBean()
        appViewModel.performRequestGuardianBean()
    }


    /**
     * Only an intent extra "from" equal to "main" triggers a weather refresh; any other value or a
     * missing extra is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startAction {
            when (intent?.getStringExtra("from")) {
                "main" -> {
                    AppHolder.getAppViewModel().refreshWeather()
                }
            }
        }
    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: the first press at time t shows the toast. A second press at t+1500 exits,
        // while a press at t+2500 shows the toast again and becomes the new reference time.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            showToast("再按一次退出程序")
            lastBackPressTime = currentTimeMillis
        } else {
            //关闭所有页面，退出程序
            try {
                // Each activity is removed from the stack list and finished. Any exception is
                // printed, and the finally block empties the list regardless.
                for (activity in ActivityStack.activityList()) {
                    ActivityStack.activityList().remove(activity)
                    activity.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                ActivityStack.activityList().clear()
            }
        }
    }

    override fun onDestroy() {
        XMMarker.marker5()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so the selected tab is restored by initView when the activity is
        // recreated.
        outState.putInt(KEY_CURR_INDEX, currentIndex)
    }


    /**
     * 处理本地城市库的查询结果，用匹配到的城市请求定位城市天气。
     */
    class LocationNameCallback(private val location: Location) : (String, CityEntity) -> Unit {
        /**
         * Receives a matched city or an empty CityEntity when nothing matched. In both cases it
         * requests weather at index 0 for a bean marked as a location city, then requests live
         * warnings.
         */
        override fun invoke(name: String, city: CityEntity) {
            WeatherBean().let { weatherBean ->
                weatherBean.regioncode = city.code.orDefault("")
                weatherBean.isLocation = true
                weatherBean.setLocation(location)
                AppHolder.getAppViewModel().requestWeatherData(weatherBean, 0)
                AppHolder.getAppViewModel().requestLiveWarning()
            }
        }
    }

    /**
     * Wraps one location result. On success it resolves the place name to a city. On failure it
     * refreshes the fragment when no city is saved, or else updates the location state of the
     * first city when that city is a location city.
     */
    inner class LocationWeatherUpdater(private val location: Location) {

        fun invoke() {
            if (location.state == 1) {
                // The name falls back from district to city to province through orDefault.
                // CityMatchObserver uses this same order when it widens the search.
                val placeName = location.district.orDefault(location.city.orDefault(location.province))
                queryLocationByName(placeName, LocationNameCallback(location))
            } else if (CityInfo.getCitySortNameList().isEmpty()) {//定位失败，也没有保存城市信息
                weatherFragment.doRefresh()
            } else {
                // Only the first saved city is checked; saved cities that are not location cities
                // are left untouched on failure.
                val cityBeans = CityInfo.curWeatherBeans
                val firstCity = if (cityBeans.nonNullList().isNotEmpty()) {
                    cityBeans?.get(0) as WeatherBean
                } else {
                    WeatherBean()
                }
                if (firstCity.isLocation) {
                    val appViewModel = AppHolder.getAppViewModel()
                    val locationBeans = CityInfo.curWeatherBeans
                    val weatherBean = if (locationBeans.nonNullList().isNotEmpty()) {
                        locationBeans?.get(0) as WeatherBean
                    } else {
                        WeatherBean()
                    }
                    (weatherBean.location ?: Location()).state = location.state
                    appViewModel.requestWeatherData(weatherBean, 0)
                }
            }
        }
    }


    /**
     * 显示从启屏传递过来的loading窗口
     * @param next Function0<Unit>
     */
    private fun showLoadingThen(isSuccess: Boolean, next: () -> Unit) {
        // If the loading page is showing, its tip is updated and next runs at once. The page is
        // dismissed 1000 ms later only on success, so after a failure it stays up with its retry
        // action.
        startAction {
            if (loadingView.isShowing) {
                loadingView.updateTopTip(if (isSuccess) WeatherLocationLoadingPage.getLocationTip() else WeatherLocationLoadingPage.getLocatingTip())
                next()
                //延迟关闭
                delayAction(1000) {
                    //定位成功才关闭
                    if (isSuccess) {
                        loadingView.dismiss()
                    }
                }
            } else {
                next()
            }
        }
    }

    /**
     * 根据城市名查询城市数据库
     * @param name String 城市名
     */
    private fun queryLocationByName(name: String, callback: (String, CityEntity) -> Unit) {
        // A name without content skips the database and immediately reports an empty CityEntity.
        if (!name.hasContent()) {
            callback(name, CityEntity())
        } else {
            // The name is wrapped as a LIKE pattern, e.g. "Haidian" becomes "%Haidian%", so any
            // stored name containing it matches. The observer is tied to this activity's
            // lifecycle.
            AppDatabase.cityDao().queryCityMatches("%$name%").observe(this, CityMatchObserver(this, callback, name))
        }
    }

    /**
     * Decides whether to show the location authorization window. Nothing happens while that window
     * is already showing, before a refresh time has been stored, or when isInThirtyMin returns
     * true for the last popup time.
     */
    private fun refreshWeatherWithLocation(isDenied: Boolean, isNeverAsk: Boolean) {
        if (AppHolder.getAppViewModel().mLocationAuthWindow?.isShowing() ?: false) {
            //授权弹窗正在显示时不处理
        } else {
            val mainViewModel = this.mainViewModel
            val cityBeans = CityInfo.curWeatherBeans
            val firstCity = if (cityBeans.nonNullList().isNotEmpty()) {
                cityBeans?.get(0) as WeatherBean
            } else {
                WeatherBean()
            }
            val isMustLocation = firstCity.isLocation//首页是否为定位城市
            val lastRefreshTime = CacheUtil.getLong(KeyConfig.KEY_LAST_REFRESH_TIME)
            if (lastRefreshTime == 0L) {//首次不允许下一步
                return
            }

            var showPopup = false
            val lastPopupTime = CacheUtil.getLong("window.show.time")
            val currentTime = System.currentTimeMillis()
            val isThirtyMin = TimeUtils.isInThirtyMin(lastPopupTime, currentTime)

            if (isThirtyMin) {
                return
            }

            // When the first city is a location city, the window is always shown, the popup time
            // is stamped and the popup count is cleared.
            if (isMustLocation) {//首页是定位页，直接弹出并重置弹窗次数
                showPopup = true
                CacheUtil.put("window.show.time", System.currentTimeMillis())
                CacheUtil.remove("numberOfPopups")
            } else {//首页是城市页，按配置的次数和间隔决定是否弹出
                val popupCount = CacheUtil.getInt("numberOfPopups", 0)
                val localPops = getControl().local_pop
                val info = if (localPops.nonNullList().isNotEmpty()) {
                    localPops?.get(0) as ControlBean.LocalPopBean
                } else {
                    ControlBean.LocalPopBean()
                }
                // Missing config fields default to 3 popups, 3 days before the first popup and 10
                // days between later ones.
                val maxPopups = info.times?.toInt() ?: 3 //弹窗次数上限
                val firstPopupDays = info.mday?.toInt() ?: 3 //首次弹窗距初始时间需间隔的天数
                val popupIntervalDays = info.days?.toInt() ?: 10 //之后每次弹窗需间隔的天数

                // Example with the defaults: with count 0 and the last refresh 4 days ago, 4 ≥ 3
                // shows the window. With count 1 and the last popup 7 days ago, 7 < 10 does not.
                // Once the count reaches 3, the window is no longer shown from this branch.
                if (popupCount < maxPopups) {
                    if (popupCount == 0) {
                        val day = TimeUtils.dCalendarDay(currentTime, lastRefreshTime)
                        if (day >= firstPopupDays) {
                            showPopup = true
                            mainViewModel.addAlertTime(popupCount)
                        }
                    } else {
                        //距上次弹窗间隔一定时间再弹。
                        val diff = TimeUtils.dCalendarDay(currentTime, lastPopupTime)
                        if (diff >= popupIntervalDays) {
                            showPopup = true
                            mainViewModel.addAlertTime(popupCount)
                        }
                    }
                }
            }

            if (showPopup) {
                AppHolder.getAppViewModel().showLocationAuthWindow(activityContext(), isDenied, isNeverAsk)
            }
        }
    }

    /**
     * Handles one query result for name. It picks the first usable row that matches the current
     * location. When the query returns no rows, it retries with a broader name. When usable rows
     * exist but none match, it clears the location and reports an empty CityEntity.
     */
    class CityMatchObserver(
        private val activity: MainActivity,
        private val callback: (String, CityEntity) -> Unit,
        private val name: String
    ) : Observer<List<CityEntity>> {
        override fun onChanged(t: List<CityEntity>?) {
            val location = LocationHelper.getLocation()
            if (t.nonNullList().isNotEmpty()) {
                // A row is usable when its code is non-empty and not "NULL" and its province, with
                // "市" and "省" removed, is contained in the located province. For example, "广东省"
                // becomes "广东", which is found in "广东省".
                val candidates =
                    t.nonNullList().filter { it.code != null && it.code != "NULL" && !it.code.isNullOrEmpty() && location.province.contains((it.province ?: "").replace("市", "").replace("省", "")) }
                // The first candidate whose city and province contain the located values is passed
                // on, and the method returns at once. Reaching the last candidate without a match
                // clears the location and reports an empty result.
                candidates.forEachIndexed { index, it ->
                    if ((it.city ?: "").contains(location.city.nonNullString()) && (it.province ?: "").contains(location.province.nonNullString())) {
                        callback(name, it)
                        return
                    } else {
                        //未匹配到地址信息，返回空
                        if (index == candidates.size - 1) {
                            LocationHelper.clearLocation(location)
                            callback(name, CityEntity())
                        }
                    }
                }
                // No entry passed the filter: the same as when the last entry fails.
                if (candidates.isEmpty()) {
                    // Reached only when rows came back but none were usable, so no callback has
                    // happened yet.
                    LocationHelper.clearLocation(location)
                    callback(name, CityEntity())
                }
            } else {
                // With no rows, a district query is retried with the city name, or with the
                // province when the city is missing. A city query is retried with the province.
                // Any other name ends the search with an empty result.
                if (name == location.district) {
                    activity.queryLocationByName(location.city.orDefault(location.province ?: ""), callback)
                } else if (name == location.city) {
                    activity.queryLocationByName(location.province ?: "", callback)
                } else {
                    LocationHelper.clearLocation(location)
                    callback(name, CityEntity())
                }
            }
        }

    }

    /**
     * These tags are used both when adding fragments and when initView looks them up for removal,
     * so the two must stay the same.
     */
    companion object {
        private const val TAG_WEATHER = "weather"
        private const val TAG_NEWS = "news"
        private const val TAG_CALENDAR = "calendar"
        const val KEY_CURR_INDEX = "curIndex"
    }
}
