/*
 * Renders one city's weather page from a WeatherBean held in WeatherPageViewModel.weatherData,
 * together with today's calendar and almanac details and the page's ad slots. Data arrives through
 * postWeatherData, or from the shared WeatherDisplay.weatherList at this page's index in initView
 * and on the first onPageShown. The LiveData observer then updates the background, the current
 * conditions and the warnings, and finally runs onUIUpdateComplete for the calendar, forecast
 * lists, life index and video card. Scroll offsets are reported to the parent WeatherFragment,
 * which also draws the background. Icon ads load when the page becomes visible or selected, which
 * arms three ad groups that each fire at most once per arming as scrolling reaches them.
 */
package com.belvalio.haoyong.weather.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.belvalio.haoyong.R
import com.belvalio.haoyong.calendar.db.Almanac
import com.belvalio.haoyong.calendar.wegdit.SolarTermsTextView
import com.belvalio.haoyong.weather.MainActivity
import com.belvalio.haoyong.weather.ad.AdUtils
import com.belvalio.haoyong.weather.ad.widget.BigPictureAdMaterialView
import com.belvalio.haoyong.weather.ad.widget.MiddlePictureAndPeopleView
import com.belvalio.haoyong.weather.ad.widget.SmallIconDesView
import com.belvalio.haoyong.weather.ad.widget.SmallIconView
import com.belvalio.haoyong.weather.ad.widget.SmallMaterialView
import com.belvalio.haoyong.weather.ad.widget.SmallPicDesView
import com.belvalio.haoyong.weather.display.AnimationHelper
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.EventTracker
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.ext.getControl
import com.belvalio.haoyong.weather.ext.shouldShowAudit
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.forecast.DailyForecastAdapter
import com.belvalio.haoyong.weather.forecast.ForecastAdapter
import com.belvalio.haoyong.weather.forecast.HourlyForecastAdapter
import com.belvalio.haoyong.weather.forecast.LifeIndexAdapter
import com.belvalio.haoyong.weather.model.WeatherPageViewModel
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.belvalio.haoyong.weather.widget.HighAlertView
import com.belvalio.haoyong.weather.widget.LunarTextView
import com.belvalio.haoyong.weather.widget.TouchScrollView
import com.melrivik.baselibrary.base.AacFragment
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.printLog
import com.melrivik.baselibrary.ext.safeRun
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.CacheUtil
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.melrivik.baselibrary.wegdit.shapview.ShapeView
import com.fenvenex.shadow.mediation.g.j
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Calendar
import java.util.Date
import com.belvalio.haoyong.weather.ad.listener.showFeedListener

/**
 * 单页天气Fragment（每个城市一个实例）
 */
class WeatherPageFragment : AacFragment<WeatherPageViewModel>() {

    // 底部/透传图标入场动画只播放一次
    private var bottomAnimPlayed = false

    override fun getLayoutId(): Int = R.layout.fragment_weather_page

    /**
     * Last material each icon slot handed to its showFeedListener. loadAds calls onResume on it
     * before it requests the slot again, and it stays null until the first load.
     */
    private var firstAd: j? = null
    private var secondAd: j? = null
    private var thirdAd: j? = null

    // 分组广告待触发标记：加载图标广告后置为 true，进入可见区触发后置为 false
    private var groupOneAdPending = false // 24小时卡片组
    private var groupTwoAdPending = false // 15天卡片组
    private var groupThreeAdPending = false // 生活指数组
    /**
     * Materials delivered back through the setters at the end of the class. Each pair is resumed
     * with onResume and resumeVideo when its group fires again, before the new requests are made.
     */
    private var groupOneVideoAd: j? = null
    private var groupOneFeedAd: j? = null
    private var groupTwoFeedAd: j? = null
    private var groupTwoVideoAd: j? = null
    private var groupThreeVideoAd: j? = null
    private var groupThreeFeedAd: j? = null
    /**
     * Created on first access without synchronisation (LazyThreadSafetyMode.NONE), so it is meant
     * to be reached only from the main thread. The view model also holds this page's index,
     * refreshTime, isDataLoaded and isExpanded.
     */
    override val viewModel: WeatherPageViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<WeatherPageViewModel>() }

    // 是否需要重新加载广告
    private var adsNeedLoad = true

    /**
     * Sizes the standard spacer, loads this page's bean from the shared list, then wires scroll
     * tracking, the click listeners and the adapters of the four lists.
     */
    override fun initView() {
        // 测量并设置标准高度
        adjustStandardHeight()
        safeRun {
            val weatherList = WeatherDisplay.weatherList
            // The page position comes from the "index" argument. Without arguments or without the
            // key it stays -1, which skips the initial load below.
            viewModel.index = arguments?.getInt("index", -1) ?: -1
            if (viewModel.index != -1 && weatherList.size > viewModel.index) {
                // Posting rather than setting means the observer applies the bean later on the
                // main thread, after the rest of initView has run.
                postWeatherData(weatherList.getOrNull(viewModel.index) ?: WeatherBean())
            }
        }
        (requireView().findViewById<TouchScrollView>(R.id.scrollview)).setOnScrollistener(object : TouchScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int, oldY: Int) {
                val weatherFragment = findWeatherFragment()
                // Records this page's offset in the parent's map under its index, then lets the
                // parent react to the new offset.
                weatherFragment.scrollMap[viewModel.index] = scrollY
                // The three group checks below run on every scroll event. Each does nothing unless
                // loadAds has armed it, so events after a group has fired return at once.
                weatherFragment.onPageScroll(scrollY)
                // 滚动超过80后加载24小时卡片组广告
                if (scrollY > 80) resumeGroupOneAds()
                // 15天卡片可见时加载
                resumeGroupTwoAds()
                // 生活指数可见时加载
                resumeGroupThreeAds()
            }
        })

        // Each click listener gets the view it is attached to plus the value 1000. The chart,
        // list, warning, air and load-more listeners also get this fragment so they can call back
        // into it.
        requireView().findViewById<LinearLayout>(R.id.ll_weather).setOnClickListener(
            SingleClickWeatherListener(
                requireView().findViewById<LinearLayout>(R.id.ll_weather), 1000
            )
        )
        requireView().findViewById<Layer>(R.id.rl_temp).setOnClickListener(
            SingleClickTempListener(
                requireView().findViewById<Layer>(R.id.rl_temp), 1000
            )
        )
        requireView().findViewById<Layer>(R.id.ll_cloud).setOnClickListener(
            SingleClickCloudListener(
                requireView().findViewById<Layer?>(R.id.ll_cloud), 1000
            )
        )
        (requireView().findViewById<TextView>(R.id.chart_type)).setOnClickListener(
            SingleClickChartTypeListener(
                requireView().findViewById<TextView>(R.id.chart_type), 1000, this
            )
        )
        (requireView().findViewById<TextView>(R.id.line_type)).setOnClickListener(
            SingleClickLineTypeListener(
                requireView().findViewById<TextView>(R.id.line_type), 1000, this
            )
        )

        requireView().findViewById<HighAlertView>(R.id.warns).setOnClickListener(SingleClickWarnsListener(requireView().findViewById<HighAlertView>(R.id.warns),1000, this))

        requireView().findViewById<ConstraintLayout>(R.id.cl_almanac).setOnClickListener(SingleClickAlmanacListener(requireView().findViewById<ConstraintLayout>(R.id.cl_almanac),1000))

        requireView().findViewById<ConstraintLayout>(R.id.cl_calendar).setOnClickListener(SingleClickCalendarListener(requireView().findViewById<ConstraintLayout>(R.id.cl_calendar),1000))

        requireView().findViewById<ConstraintLayout>(R.id.layout_today).setOnClickListener(SingleClickForecastListener(requireView().findViewById<ConstraintLayout>(R.id.layout_today),1000))

        requireView().findViewById<ConstraintLayout>(R.id.layout_tomorrow).setOnClickListener(SingleClickTomorrowListener(requireView().findViewById<ConstraintLayout>(R.id.layout_tomorrow),1000))

        requireView().findViewById<LinearLayoutCompat>(R.id.lin_air).setOnClickListener(SingleClickAirListener(requireView().findViewById<LinearLayoutCompat>(R.id.lin_air),1000, this))

        (requireView().findViewById<ImageView>(R.id.cctv_image)).setOnClickListener(
            SingleClickCctvListener(
                requireView().findViewById<ImageView>(R.id.cctv_image), 1000
            )
        )

        (requireView().findViewById<ShapeView>(R.id.fif_load_more)).setOnClickListener(
            SingleClickLoadMoreListener(
                requireView().findViewById<ShapeView>(R.id.fif_load_more),
                1000,
                this
            )
        )

        (requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather)).setSmartListener(
            DailyForecastAdapter()
        )
        (requireView().findViewById<SmartRecycleView>(R.id.life)).setSmartListener(
            LifeIndexAdapter(activity ?: FragmentActivity())
        )
        (requireView().findViewById<SmartRecycleView>(R.id.hour_weather)).setSmartListener(
            HourlyForecastAdapter()
        )
        (requireView().findViewById<SmartRecycleView>(R.id.fif_weather)).setSmartListener(
            ForecastAdapter()
        )
    }

    /**
     * 切换15天预报的显示方式（图表/列表）
     */
    internal fun switchChartType(checkChartType: Boolean) {
        // 目标方式已在显示时不重复切换
        if (checkChartType && requireView().findViewById<SmartRecycleView>(R.id.fif_weather).visibility == View.VISIBLE) return
        if (!checkChartType && requireView().findViewById<LinearLayout>(R.id.frame_list_fif).visibility == View.VISIBLE) return
        // A request for the mode already on screen has returned above, so calling with true while
        // fif_weather is visible changes nothing. Otherwise the choice is saved first, and
        // onUIUpdateComplete and onVisible restore it from PrefKeys.fifIsChartKey, which defaults
        // to true (chart).
        CacheUtil.put(PrefKeys.fifIsChartKey, checkChartType)
        // Exactly one of the chart list fif_weather and the list container frame_list_fif is
        // shown.
        requireView().findViewById<SmartRecycleView>(R.id.fif_weather).setVisible(checkChartType)
        requireView().findViewById<LinearLayout>(R.id.frame_list_fif).setVisible(!checkChartType)
        // The selected tab gets the blue background and text #333333. The other tab loses its
        // background and turns to #999999.
        if (checkChartType) {
            (requireView().findViewById<View?>(R.id.chart_type)).setBackgroundResource(R.drawable.shape_blue_sbg)
            (requireView().findViewById<View?>(R.id.line_type)).background = null
            (requireView().findViewById<TextView>(R.id.line_type)).setTextColor(Color.parseColor("#999999"))
            (requireView().findViewById<TextView>(R.id.chart_type)).setTextColor(Color.parseColor("#333333"))
        } else {
            (requireView().findViewById<View?>(R.id.line_type)).setBackgroundResource(R.drawable.shape_blue_sbg)
            (requireView().findViewById<View?>(R.id.chart_type)).background = null
            (requireView().findViewById<TextView>(R.id.line_type)).setTextColor(Color.parseColor("#333333"))
            (requireView().findViewById<TextView>(R.id.chart_type)).setTextColor(Color.parseColor("#999999"))
        }
    }

    override fun observeData() {
        super.observeData()
        // The fragment itself is the lifecycle owner. A null value is replaced by an empty
        // WeatherBean, so all four update steps still run, just with empty fields.
        viewModel.weatherData.observe(this, Observer { data: WeatherBean? ->
            val weatherBean = data ?: WeatherBean()
            updateWeatherBackground(weatherBean.wtid)
            updateCurrentWeather(weatherBean)
            updateExtraInfo(weatherBean)
            // Runs after the current-weather views are filled. onVisible and onPageShown also call
            // it on its own when refreshTime changes.
            onUIUpdateComplete(weatherBean)
        })
    }

    override fun onDetach() {
        super.onDetach()
        // Uses the nullable view, which may already be gone at detach. The animations on the
        // weather icon and the bottom bar are cancelled and then cleared from both views.
        view?.findViewById<LottieAnimationView>(R.id.weather_icon)?.let { animView ->
            animView.animation?.cancel()
            animView.setAnimation(null as Animation?)
        }
        // 取消底部动画
        view?.findViewById<LinearLayoutCompat>(R.id.ll_bottom)?.let { view ->
            view.animation?.cancel()
            view.setAnimation(null as Animation?)
        }
    }

    /**
     * 主view布局完成后把标准高度应用到 view_standard，高度无效时重试
     */
    private fun adjustStandardHeight() {
        requireView().findViewById<FrameLayout>(R.id.mainView).let { outView ->
            if (outView == null) return
            // Posting to mainView defers the work until after the current layout pass.
            outView.post {
                // A cached height of 0 is treated as unset. It is replaced with the value of
                // com.necer.g.d_2.cA(450) as a fallback.
                if (AppHolder.getCache().standardHeight == 0) {
                    // 初始化兜底值
                    AppHolder.getCache().standardHeight = com.necer.g.d_2.cA(450)
                }
                val view = requireView().findViewById<View>(R.id.view_standard)
                // apply writes the cached height into the existing params in place. params is null
                // only when view_standard has no layout params, and then nothing is assigned.
                val params = view?.layoutParams.apply {
                    this?.height = AppHolder.getCache().standardHeight
                }
                // A non-positive height, such as a negative cached value, is not applied. Instead
                // the whole method is posted again, so it retries on a later frame.
                if (params != null && params.height <= 0) {
                    adjustStandardHeight()
                } else {
                    // Reassigning layoutParams is what makes the view request a new layout with
                    // the new height.
                    view?.layoutParams = params
                }
            }
        }
    }

    /**
     * 执行底部按钮和天气图标入场动画(只播放一次)
     */
    private fun playEntryAnimation() {
        printLog("exeBottomAndIconAnim:${bottomAnimPlayed}${viewModel.index}", "exeBottomAndIconAnim")
        // Guards the one-time play. The flag is set only after every animation below has been
        // started.
        if (bottomAnimPlayed) return
        // 底部按钮
        AnimationHelper.slideIn(
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_bottom)
        )
        AnimationHelper.slideIn(
            requireView().findViewById<LinearLayout>(R.id.ll_weather), 100
        )
        AnimationHelper.slideIn(
            requireView().findViewById<LinearLayoutCompat>(R.id.lin_today), 200
        )
        AnimationHelper.slideIn(
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_24), 300
        )
        // 天气图标从左侧滑入
        val iconView = requireView().findViewById<LottieAnimationView>(R.id.weather_icon)
        // X moves from one full icon width to the left (-1.0 relative to self) to its resting
        // place, and Y stays fixed.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        )
        // OvershootInterpolator carries the icon slightly past its resting place before it
        // settles, over 1200 ms.
        animation.interpolator = OvershootInterpolator()
        animation.duration = 1200L
        iconView?.setAnimation(animation)
        animation.setAnimationListener(AnimationHelper.IconAnimationListener(iconView))
        // startNow sets the start time to the current moment, so the 1200 ms count begins here and
        // not at some later draw.
        animation.startNow()
        bottomAnimPlayed = true
    }

    override fun onResume() {
        super.onResume()
        // 首页等布局完成后再播放入场动画
        if (viewModel.index == 0) {
            // Only the first page (index 0) defers the animation with post. Every other index
            // calls playEntryAnimation directly.
            requireView().findViewById<LottieAnimationView>(R.id.weather_icon)?.post {
                playEntryAnimation()
            }
        } else {
            playEntryAnimation()
        }
        // Resumes the three Lottie views that onPause paused. resumeAnimation continues from the
        // paused frame instead of restarting.
        requireView().findViewById<LottieAnimationView>(R.id.weather_icon)?.resumeAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.resumeAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lo_next)?.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the current frame for onResume to continue from. The rain animation is
        // paused here even when it is hidden.
        requireView().findViewById<LottieAnimationView>(R.id.weather_icon)?.pauseAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.pauseAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lo_next)?.pauseAnimation()
    }

    /**
     * Compares the region code of the bean this page shows with the entry now at the same index in
     * the shared list. A missing bean on either side is compared as an empty WeatherBean, so two
     * missing beans count as equal.
     */
    fun isSameRegion(): Boolean {
        val bean = (viewModel.weatherData.value ?: WeatherBean())
        return bean.regioncode == (WeatherDisplay.weatherList.getOrNull(viewModel.index) ?: WeatherBean()).regioncode
    }

    /**
     * 运行时更新数据
     */
    fun postWeatherData(bean: WeatherBean) {
        // postValue may be called from any thread. The observer runs later on the main thread, and
        // if several beans are posted before then, only the last one is delivered.
        viewModel.weatherData.postValue(bean)
    }

    /**
     * Fills the date-dependent cards and the list sections. It reads the shared cache and the
     * control config as well as the bean.
     */
    private fun onUIUpdateComplete(bean: WeatherBean) {
        // Today's calendar entry is rebuilt from a new LocalDate on every call and stored in the
        // shared cache. The solar-term and lunar texts below read it from there.
        AppHolder.getCache().calendarDate = com.necer.g.c_2.y(LocalDate())

        // The almanac load is launched on the fragment's lifecycleScope and is not awaited by the
        // lines below. The ji and yi texts therefore show whatever almanac the cache holds at that
        // point.
        lifecycleScope.launch { AppHolder.loadAlmanac() }

        // 节气
        requireView().findViewById<SolarTermsTextView>(R.id.tv_solar_term).let { txt ->
            txt.setVisible(!(AppHolder.getCache().calendarDate ?: com.necer.b.b_2()).bwb.isNullOrEmpty())
            // The view is hidden when the solar-term text bwb is null or empty, and that same text
            // is assigned either way.
            txt.text = (AppHolder.getCache().calendarDate ?: com.necer.b.b_2()).bwb
        }
        // 农历月日
        requireView().findViewById<LunarTextView>(R.id.tv_calendar_lunar).let { txt ->
            txt.text = "${((AppHolder.getCache().calendarDate ?: com.necer.b.b_2()).bvY ?: com.necer.b.c_2()).bwm}" +
                    "${((AppHolder.getCache().calendarDate ?: com.necer.b.b_2()).bvY ?: com.necer.b.c_2()).bwl}"
        }

        // When no almanac is cached, a default Almanac stands in, and its ji value goes through
        // orDefault with "无".
        requireView().findViewById<TextView>(R.id.tv_ji).let { txt ->
            txt.text = (AppHolder.getCache().almanac ?: Almanac()).ji.orDefault("无")
        }
        requireView().findViewById<TextView>(R.id.tv_yi).let { txt ->
            txt.text = (AppHolder.getCache().almanac ?: Almanac()).yi.orDefault("无")
        }

        requireView().findViewById<TextView>(R.id.date_time).let { txt ->
            val timestamp = System.currentTimeMillis()
            // Calendar.getInstance uses the device's default time zone and locale, so the weekday
            // follows the device settings.
            val calendar = Calendar.getInstance()
            calendar.time = Date(timestamp)
            // Each DAY_OF_WEEK value maps to its Chinese name. else covers Saturday, the only
            // value left.
            val weekday = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> "星期日"
                Calendar.MONDAY -> "星期一"
                Calendar.TUESDAY -> "星期二"
                Calendar.WEDNESDAY -> "星期三"
                Calendar.THURSDAY -> "星期四"
                Calendar.FRIDAY -> "星期五"
                else -> "星期六"
            }
            // Produces text shaped like "MM月dd日  |  星期三", with the date formatted by DateHelper
            // and two spaces on each side of the bar.
            txt.text = "${DateHelper.formatDate(timestamp, "MM月dd日")}  |  $weekday"
        }

        // 15天天气数据：列表未展开时只显示前7天
        requireView().findViewById<SmartRecycleView>(R.id.fif_weather).setData(bean.ybds.orEmpty())
        // The chart above always gets the full list. The list view shows only the first seven days
        // when collapsed: with 15 entries, subList(0, 7) yields indices 0 to 6. With fewer than
        // seven entries, or when viewModel.isExpanded is set, the whole list is shown.
        if (bean.ybds.orEmpty().size >= 7 && !viewModel.isExpanded) {
            requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather)
                .setData(bean.ybds.orEmpty().subList(0, 7))
        } else {
            requireView().findViewById<SmartRecycleView>(R.id.fif_list_weather).setData(bean.ybds.orEmpty())
        }

        // 恢复保存的图表类型
        switchChartType(CacheUtil.getBoolean(PrefKeys.fifIsChartKey, true))

        // Hourly data is replaced only when it is non-empty. An empty ybhs leaves the previous
        // hours in the list, while updateCurrentWeather hides ll_24.
        if (bean.ybhs.orEmpty().isNotEmpty())
            requireView().findViewById<SmartRecycleView>(R.id.hour_weather).setData(bean.ybhs.orEmpty())

        // 生活指数
        viewModel.lifeList.clear()
        // lifeList is cleared and refilled rather than replaced, so the same list instance is
        // handed to the life adapter on every update.
        viewModel.lifeList.addAll(bean.lifes.orEmpty())
        requireView().findViewById<SmartRecycleView>(R.id.life)?.setData(viewModel.lifeList)

        // 请求bean中的cctv并保存，bean中没有则去缓存取默认值
        val cctvBean = if (getControl().swtich_all.orEmpty().firstOrNull()?.report == "2" || shouldShowAudit()) {
            // The video card is suppressed when the first swtich_all entry reports "2" or when
            // shouldShowAudit() is true.
            null
        } else {
            // Otherwise the bean's cctv is used only if its video_url is non-empty. Failing that,
            // the copy cached under PrefKeys.cctvKey is used, and failing that, an empty CctvBean.
            bean.cctv?.takeIf { it.video_url.isNotEmpty() } ?: CacheUtil.getObj(
                PrefKeys.cctvKey,
                WeatherBean.CctvBean::class.java
            ) ?: WeatherBean.CctvBean()
        }

        requireView().findViewById<RelativeLayout>(R.id.ll_cctv).let {
            // Visibility and the block below share one condition: a non-null bean with a non-empty
            // video_url.
            it.setVisible(cctvBean?.video_url?.isNotEmpty() == true)
            if (cctvBean?.video_url?.isNotEmpty() == true) {
                // The weather_show event is sent every time a bean with a video is applied. That
                // includes the re-renders triggered from onVisible and onPageShown.
                EventTracker.onEvent("weather_show", 1)

                // Caching this bean lets a later bean without a video fall back to it.
                CacheUtil.put(PrefKeys.cctvKey, cctvBean)
                cctvBean.cover.takeIf { it.isNotEmpty() }?.let {
                    // The image is loaded only when the bean has a non-empty cover.
                    // RoundedCorners(4) rounds it, and bg_cctv_img is shown until it arrives.
                    Glide.with(this)
                        .load(getControl().cctv.orEmpty().firstOrNull()?.cover)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(4)).override(0, 0))
                        .placeholder(R.mipmap.bg_cctv_img)
                        .into(requireView().findViewById<ImageView>(R.id.cctv_image))
                }

                // ptime in yyyy-MM-dd HH:mm:ss is reduced to HH:mm and placed between the
                // sub_title (or its default) and "发布", for example a 14:30 time becomes
                // "<sub_title> 14:30发布".
                cctvBean.ptime.takeIf { it.isNotEmpty() }?.let { time ->
                    requireView().findViewById<TextView>(R.id.cctv_time).text =
                        "${getControl().cctv.orEmpty().firstOrNull()?.sub_title.orDefault("中国气象局")} ${
                            DateHelper.convertFormat(time, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                        }发布"
                }
                // The title also comes from the first control cctv entry, with 天气预报 as the
                // default.
                requireView().findViewById<TextView>(R.id.cctv_mtitle).text =
                    getControl().cctv.orEmpty().firstOrNull()?.title.orDefault("天气预报")

            }
        }
    }

    /**
     * 按天气现象更新页面背景
     */
    private fun updateWeatherBackground(wt: String) {
        safeRun {
            // The parent fragment draws the background for this page's index, chosen from the
            // weather code wt.
            findWeatherFragment().setWeatherBackground(viewModel.index, wt)
        }
    }

    /**
     * 更新实况天气、降雨提示、今明两天与空气质量
     */
    private fun updateCurrentWeather(bean: WeatherBean) {
        // 定位城市且有降雨描述时显示描述，否则显示默认提示
        if (bean.falls != null && (bean.falls ?: WeatherBean.FallsBean()).desc.isNotEmpty() && bean.isLocation) {
            requireView().findViewById<TextView>(R.id.rain_tv).text = (bean.falls ?: WeatherBean.FallsBean()).desc
        } else {
            requireView().findViewById<TextView>(R.id.rain_tv).text = "查看未来2小时降雨预报"
        }
        // Only values above 0.08 count as rain. For example, rss of 0, 0.05 and 0.3 keeps one
        // value, so the rain animation is shown.
        val rainList = (bean.falls ?: WeatherBean.FallsBean()).rss.orEmpty().filter { it.toFloat() > 0.08f }
        if (rainList.isNotEmpty()) {
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.setVisible(true)
            // The animation is cancelled, rewound to progress 0 and reloaded from home_rain.json
            // before it plays, so each update restarts it from the first frame.
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.cancelAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.setProgress(0.0f)
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.setAnimation("home_rain.json")
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.playAnimation()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.setVisible(false)
            requireView().findViewById<LottieAnimationView>(R.id.lo_home_rain)?.cancelAnimation()
        }
        if (bean.isLocation) {
            // The location marker is drawn at the left of the rain text only for the located city.
            // Other pages clear every compound drawable, because the text view is reused across
            // updates.
            val drawable = resources.getDrawable(R.mipmap.icon_trend_location)
            requireView().findViewById<TextView>(R.id.rain_tv)
                .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.rain_tv)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Weather text, temperature, wind direction and wind level each hide when empty and are
        // otherwise filled and shown. The else branches must set VISIBLE, because an earlier empty
        // update may have hidden the view.
        if (TextUtils.isEmpty(bean.wt)) {
            requireView().findViewById<TextView>(R.id.weather).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.weather).text = bean.wt
            requireView().findViewById<TextView>(R.id.weather).visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(bean.tc)) {
            requireView().findViewById<LunarTextView>(R.id.temp).visibility = View.GONE
        } else {
            requireView().findViewById<LunarTextView>(R.id.temp).text = bean.tc
            requireView().findViewById<LunarTextView>(R.id.temp).visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(bean.wdir)) {
            requireView().findViewById<TextView>(R.id.cloud).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.cloud).text = bean.wdir
            requireView().findViewById<TextView>(R.id.cloud).visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(bean.ws)) {
            requireView().findViewById<TextView>(R.id.cloud_level).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.cloud_level).text = bean.ws
            requireView().findViewById<TextView>(R.id.cloud_level).visibility = View.VISIBLE
        }
        // WeatherDisplay picks the main icon animation from wtid.
        WeatherDisplay.setWeatherAnimation(requireView().findViewById<LottieAnimationView>(R.id.weather_icon), bean.wtid)

        // 湿度
        if (TextUtils.isEmpty(bean.rh)) {
            // The label and the value hide and show together. The value is rh with a percent sign,
            // so "65" becomes "65%".
            requireView().findViewById<TextView>(R.id.tv_weight).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.weight).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_weight).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.weight).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_weight).text = "湿度"
            requireView().findViewById<TextView>(R.id.weight).text = bean.rh + "%"
        }

        // 今天/明天
        val wtablesNew = bean.wtablesNew
        // Today and tomorrow are filled only when wtablesNew has exactly two entries. Any other
        // count leaves these views with their previous text and icons.
        if (wtablesNew != null && wtablesNew.size == 2) {
            // Sorting by date puts the earlier day at index 0 and the later day at index 1,
            // whatever order they arrive in.
            val list = bean.wtablesNew.orEmpty().sortedBy { it.date }
            requireView().findViewById<LunarTextView>(R.id.today_temp).text =
                (list.getOrNull(0) ?: WeatherBean.WtablesNewBean()).tcr
            requireView().findViewById<TextView>(R.id.today_weather).text =
                (list.getOrNull(0) ?: WeatherBean.WtablesNewBean()).wt
            requireView().findViewById<ImageView>(R.id.today_weather_icon).setImageResource(
                WeatherDisplay.getWeatherSmallIcon((list.getOrNull(0) ?: WeatherBean.WtablesNewBean()).wtid)
            )
            requireView().findViewById<LunarTextView>(R.id.tomorrow_temp).text =
                (list.getOrNull(1) ?: WeatherBean.WtablesNewBean()).tcr
            requireView().findViewById<TextView>(R.id.tomorrow_weather).text =
                (list.getOrNull(1) ?: WeatherBean.WtablesNewBean()).wt
            requireView().findViewById<ImageView>(R.id.tomorrow_weather_icon).setImageResource(
                WeatherDisplay.getWeatherSmallIcon((list.getOrNull(1) ?: WeatherBean.WtablesNewBean()).wtid)
            )
        }

        // 空气质量，超过500按500显示
        requireView().findViewById<ImageView>(R.id.im_air).setImageResource(R.mipmap.icon_leaf)
        // The displayed index is capped at 500. With level text L, an aqi of "620" shows "  L500
        // ", while "86" shows "  L86 ".
        if (bean.aqi != null && !TextUtils.isEmpty(bean.aqi) && bean.aqi.toFloat() > 500) {
            requireView().findViewById<TextView>(R.id.tv_air).text = "  ${bean.aqiLevel}500 "
        } else {
            requireView().findViewById<TextView>(R.id.tv_air).text = "  ${bean.aqiLevel}${bean.aqi} "
        }
        // The air-quality chip is hidden when aqi is empty or exactly the string "0".
        requireView().findViewById<LinearLayoutCompat>(R.id.lin_air)
            .setVisible(bean.aqi.isNotEmpty() && bean.aqi != "0")
        // The 24-hour card is shown only when hourly data exists, which matches the guarded
        // setData in onUIUpdateComplete.
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_24).setVisible(bean.ybhs.orEmpty().isNotEmpty())
    }

    /**
     * 更新预警信息
     */
    private fun updateExtraInfo(bean: WeatherBean) {
        safeRun {
            // The warning view receives the bean's warns unchanged. Whether its carousel
            // auto-plays is decided in onVisible from its warnList.
            requireView().findViewById<HighAlertView>(R.id.warns)?.setData(bean.warns)
        }
    }

    /**
     * Reads the parent from MainActivity. If the cast or the lookup throws, a newly created
     * WeatherFragment is returned instead, and that instance is not the one held by the activity.
     */
    private fun findWeatherFragment(): WeatherFragment =
        try {
            (requireActivity() as MainActivity).weatherFragment
        } catch (e: Exception) {
            WeatherFragment()
        }

    override fun onHidden() {
        super.onHidden()
        // 停止预警轮播
        requireView().findViewById<HighAlertView>(R.id.warns)?.isAutoPlay = false
    }

    /**
     * Each time the page becomes visible, ads are re-armed and loaded, the chart or list mode and
     * the warning carousel are restored, and the calendar sections are refreshed if refreshTime
     * changed.
     */
    override fun onVisible() {
        super.onVisible()

        // 重新标记广告需要加载
        adsNeedLoad = true

        // adsNeedLoad was set just above, so loadAds always runs here and re-arms all three ad
        // groups.
        loadAds()

        // 恢复保存的图表类型
        switchChartType(CacheUtil.getBoolean(PrefKeys.fifIsChartKey, true))

        // 预警多于一条时恢复轮播
        requireView().findViewById<HighAlertView>(R.id.warns)?.let { highAlertView ->
            if (highAlertView.warnList.size >= 2) {
                highAlertView.isAutoPlay = true
                highAlertView.startPlay()
            }
        }

        // 如果 refreshTime 发生变化，则重新刷新页面
        if ((viewModel.weatherData.value ?: WeatherBean()).refreshTime != viewModel.refreshTime) {
            // refreshTime is recorded before the re-render, so later calls with the same bean skip
            // the work. Only onUIUpdateComplete reruns here, not the current-weather steps done by
            // the observer.
            viewModel.refreshTime = (viewModel.weatherData.value ?: WeatherBean()).refreshTime
            onUIUpdateComplete(viewModel.weatherData.value ?: WeatherBean())
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        safeRun {
            // 当前页为选中页时加载广告
            if (findWeatherFragment().index == viewModel.index) {
                adsNeedLoad = true
                loadAds()
            }

        }
        // 首次显示时用缓存列表中的数据初始化
        val needUpdate = !viewModel.isDataLoaded
        // isDataLoaded makes this a one-time load from the shared list. It is marked done only
        // once a bean with a non-empty wtid is found, so a page shown before its data exists tries
        // again on its next onPageShown.
        if (needUpdate) {
            val weatherBean = WeatherDisplay.weatherList.getOrNull(viewModel.index) ?: WeatherBean()
            if (weatherBean.wtid.isNotEmpty()) {
                // setValue applies at once on the main thread, so an active observer updates the
                // views before the refreshTime check below runs.
                viewModel.weatherData.setValue(
                    WeatherDisplay.weatherList.getOrNull(viewModel.index) ?: WeatherBean()
                )
                viewModel.isDataLoaded = true
            }
        }

        // 如果 refreshTime 发生变化，则重新刷新页面
        if ((viewModel.weatherData.value ?: WeatherBean()).refreshTime != viewModel.refreshTime) {
            viewModel.refreshTime = (viewModel.weatherData.value ?: WeatherBean()).refreshTime
            onUIUpdateComplete(viewModel.weatherData.value ?: WeatherBean())
        }
    }

    /**
     * 加载图标广告，并标记各分组广告待触发
     */
    private fun loadAds() {
        // Returns before touching any slot when no load is needed. The flag is cleared at the end,
        // so a second call without re-marking does nothing.
        if (!adsNeedLoad) return
        // Each icon slot is skipped once its closed flag is set in the cache. The previously
        // loaded ad of each open slot is resumed before the new request.
        if (!AppHolder.getCache().bigFc1Clicked) {
            firstAd?.onResume()
            // Requests the bigfc1 slot into two views, both tagged with the slot name through
            // pageType. The listener keeps the returned material in firstAd for the next resume.
            AdUtils.showIcon(
                "bigfc1",
                activity ?: FragmentActivity(),
                requireView().findViewById<SmallIconDesView>(R.id.ad_small_icon_des).apply { pageType = "bigfc1" },
                requireView().findViewById<SmallPicDesView>(R.id.ad_small_pic_des).apply { pageType = "bigfc1" },
                object : showFeedListener {
                    override fun onLoad(ad: j?): Boolean {
                        firstAd = ad
                        return true
                    }
                }
            )
        }

        if (!AppHolder.getCache().bigFc2Clicked) {
            secondAd?.onResume()
            // Same pattern for bigfc2, using the small icon and material views, with the material
            // kept in secondAd.
            AdUtils.showIcon(
                "bigfc2",
                activity ?: FragmentActivity(),
                requireView().findViewById<SmallIconView>(R.id.ad_small_icon).apply { pageType = "bigfc2" },
                requireView().findViewById<SmallMaterialView>(R.id.ad_small_icon_pic).apply { pageType = "bigfc2" },
                object : showFeedListener {
                    override fun onLoad(ad: j?): Boolean {
                        secondAd = ad
                        return true
                    }
                })
        }

        if (!AppHolder.getCache().bigFc3Clicked) {
            thirdAd?.onResume()
            // Same pattern for bigfc3, using the second icon and material pair, with the material
            // kept in thirdAd.
            AdUtils.showIcon(
                "bigfc3",
                activity ?: FragmentActivity(),
                requireView().findViewById<SmallIconView>(R.id.ad_small_icon2).apply { pageType = "bigfc3" },
                requireView().findViewById<SmallMaterialView>(R.id.ad_small_icon2_pic).apply { pageType = "bigfc3" },
                object : showFeedListener {
                    override fun onLoad(ad: j?): Boolean {
                        thirdAd = ad
                        return true
                    }
                }
            )
        }

        // Arming happens even when all three icon slots were skipped, so the group ads below still
        // fire on scroll.
        groupOneAdPending = true
        groupTwoAdPending = true
        groupThreeAdPending = true

        adsNeedLoad = false
    }

    /**
     * 24小时卡片组广告
     */
    private fun resumeGroupOneAds() {
        // Fires once per arming: the flag is cleared first, then the previously delivered
        // materials are resumed, and both slots of the group are requested again.
        if (groupOneAdPending) {
            groupOneAdPending = false
            groupOneVideoAd?.onResume()
            groupOneVideoAd?.resumeVideo()
            groupOneFeedAd?.onResume()
            groupOneFeedAd?.resumeVideo()
            // bigbtpre15 goes to the left-radius picture view with 8.0f as the last argument. The
            // forwarder receives this fragment so the result can be stored here.
            AdUtils.showleftRadiusPicAd(
                "bigbtpre15",
                activity ?: FragmentActivity(),
                requireView().findViewById<MiddlePictureAndPeopleView>(R.id.adv24_material_view),
                GroupOneVideoAdForwarder(this),
                8.0f
            )
            AdUtils.showFeedAd(
                "Mixbt24pre15",
                activity ?: FragmentActivity(),
                requireView().findViewById<BigPictureAdMaterialView>(R.id.big_adv24_material_view),
                GroupOneFeedAdForwarder(this)
            )
        }
    }

    /**
     * 15天卡片组广告，卡片进入可见区时触发
     */
    private fun resumeGroupTwoAds() {
        // getGlobalVisibleRect returns true only while some part of the 15-day card is on screen.
        // An armed group therefore waits until the card scrolls into view, and scrollY is not
        // consulted.
        if (groupTwoAdPending && requireView().findViewById<RelativeLayout>(R.id.ll_15).getGlobalVisibleRect(Rect())) {
            groupTwoAdPending = false
            groupTwoVideoAd?.onResume()
            groupTwoVideoAd?.resumeVideo()
            groupTwoFeedAd?.onResume()
            groupTwoFeedAd?.resumeVideo()
            AdUtils.showleftRadiusPicAd(
                "bigdrawbtshzs2",
                activity ?: FragmentActivity(),
                requireView().findViewById<MiddlePictureAndPeopleView>(R.id.ad_middle_15),
                GroupTwoVideoAdForwarder(this),
                8.0f
            )
            AdUtils.showFeedAd(
                "bigdrawbtshzs",
                activity ?: FragmentActivity(),
                requireView().findViewById<BigPictureAdMaterialView>(R.id.adv_material_view),
                GroupTwoFeedAdForwarder(this)
            )
            // The forecast15 event is sent once per trigger, not on every scroll event.
            EventTracker.onEvent("weather_forecast15_show", 1)
        }
    }

    /**
     * 生活指数组广告，生活指数进入可见区时触发
     */
    private fun resumeGroupThreeAds() {
        // Visibility is checked on the life_t2 text rather than on the whole life section, so the
        // group fires when that text appears on screen.
        if (groupThreeAdPending && requireView().findViewById<TextView>(R.id.life_t2).getGlobalVisibleRect(Rect())) {
            groupThreeAdPending = false
            groupThreeVideoAd?.onResume()
            groupThreeVideoAd?.resumeVideo()
            groupThreeFeedAd?.onResume()
            groupThreeFeedAd?.resumeVideo()
            AdUtils.showleftRadiusPicAd(
                "bigdrawshzs2",
                activity ?: FragmentActivity(),
                requireView().findViewById<MiddlePictureAndPeopleView>(R.id.ad_middle_life),
                GroupThreeVideoAdForwarder(this),
                8.0f
            )
            AdUtils.showFeedAd(
                "bigdrawshzs",
                activity ?: FragmentActivity(),
                requireView().findViewById<BigPictureAdMaterialView>(R.id.adv_life_material_view),
                GroupThreeFeedAdForwarder(this)
            )
            // Like the 15-day event, this one is sent once per trigger of the life-index group.
            EventTracker.onEvent("life_index_calendar", 1)
        }
    }

    // The Group…AdForwarder listeners hand the loaded group materials here
    fun setGroupOneVideoAd(ad: j?) { groupOneVideoAd = ad }
    /**
     * A stored material is used only by the next trigger of its group, which resumes it before
     * requesting new ones.
     */
    fun setGroupOneFeedAd(ad: j?) { groupOneFeedAd = ad }
    fun setGroupTwoVideoAd(ad: j?) { groupTwoVideoAd = ad }
    fun setGroupTwoFeedAd(ad: j?) { groupTwoFeedAd = ad }
    fun setGroupThreeVideoAd(ad: j?) { groupThreeVideoAd = ad }
    fun setGroupThreeFeedAd(ad: j?) { groupThreeFeedAd = ad }
}
