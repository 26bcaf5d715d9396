/*
 * Starts process-wide state and serves it to screens. onCreate publishes the instance, a fresh
 * cache and shared data, the base library's context and Koin, in that order, before initialising
 * the ad and common SDKs. The companion hands out these objects and Koin-held view models, and
 * loadAlmanac fills the cache's almanac.
 */
package com.belvalio.haoyong.weather.app

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.belvalio.haoyong.calendar.db.Almanac
import com.belvalio.haoyong.calendar.db.CalendarDatabase
import com.belvalio.haoyong.weather.ad.AdSdkInitializer
import com.belvalio.haoyong.weather.config.AppIdentity
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.model.AppViewModel
import com.belvalio.haoyong.weather.model.MainViewModel
import com.belvalio.haoyong.weather.model.SettingViewModel
import com.belvalio.haoyong.weather.model.WeatherPageViewModel
import com.melrivik.baselibrary.utils.AppContext
import com.nlf.calendar.Lunar
import com.necer.b.b_2
import com.xm.xmcommon.XMCommonConfig
import com.xm.xmcommon.XMCommonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.util.Date

/**
 * The Application: sets up the app contexts, Koin with the view models, the ad mediation SDK and the
 * common SDK.
 */
class AppHolder : Application() {

    /** Flags and caches the screens share (the same holder as [getCache]). */
    class AppCache {
        /** Height of the weather page's first screen in px, 0 until measured. */
        var standardHeight = 0
        /** Set once the user closed that weather-page icon ad slot. */
        var bigFc1Clicked = false
        var bigFc2Clicked = false
        var bigFc3Clicked = false
        /** Today's lunar date and solar term. */
        var calendarDate: b_2? = null
        /** Today's almanac. */
        var almanac: Almanac? = null
    }

    /**
     * LiveData here outlives any screen; an observer such as PushSettingActivity gets the latest
     * notice on starting.
     */
    class SharedData {
        /** The notice text of the settings screen; empty for none. */
        val noticeLiveData = MutableLiveData<String>()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Replaces the companion's initial objects, so anything stored in them before this point
        // is dropped.
        cache = AppCache()
        sharedData = SharedData()
        // Must precede anything reading AppContext.getContext, such as both database singletons
        // and LocationHelper.
        AppContext.init(this)
        // startKoin refuses to start twice, so any running Koin is stopped first; stopKoin does
        // nothing when none runs.
        stopKoin()
        startKoin {
            androidContext(this@AppHolder)
            modules(appModule)
        }
        AdSdkInitializer.init(this)
        XMCommonManager.getInstance().init(
            this,
            XMCommonConfig.Builder().setAppTypeId(AppIdentity.getAppTypeId()).setAppQid(AppIdentity.getAppQid()).build()
        )
    }

    fun getConfig(): AppCache = cache

    companion object {
        lateinit var instance: AppHolder

        private var cache = AppCache()
        private var sharedData = SharedData()

        /**
         * AppViewModel and MainViewModel are Koin singletons shared by all callers; the viewModel
         * entries give each owner its own instance, kept across configuration changes.
         */
        private val appModule = module {
            single { AppViewModel() }
            single { MainViewModel() }
            viewModel { WeatherPageViewModel() }
            viewModel { SettingViewModel() }
        }

        fun getCache(): AppCache = cache

        fun getSharedData(): SharedData = sharedData

        /**
         * Resolves from the global Koin container, so it works only after onCreate has called
         * startKoin.
         */
        fun getAppViewModel(): AppViewModel = GlobalContext.get().get()

        val mainViewModel: MainViewModel
            get() = GlobalContext.get().get()

        /**
         * Reads today's almanac from the calendar database into the cache; with no row for today, makes it from
         * cn.6tail:lunar's yi/ji and stores it.
         */
        suspend fun loadAlmanac() {
            // One Date serves the key and the Lunar data, so both name the same day even if
            // midnight passes meanwhile.
            val now = Date()
            val today = DateHelper.formatDate(now, "yyyy-MM-dd")
            val almanac = withContext(Dispatchers.IO) {
                val dao = CalendarDatabase.get().almanacDao()
                // A stored row is reused as is, so the yi/ji are worked out once a day; a new row
                // is inserted inside the same IO block.
                dao.queryByDate(today) ?: Almanac().apply {
                    date = today
                    val lunar = Lunar.fromDate(now)
                    yi = lunar.dayYi.joinToString(" ")
                    ji = lunar.dayJi.joinToString(" ")
                    dao.insert(this)
                }
            }
            cache.almanac = almanac
        }
    }
}
