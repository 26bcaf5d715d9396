/*
 * Brings up the ad stack in one pass: first the GDT and CSJ network SDKs with their app ids, then
 * the shadow-ad mediation layer built from client-side HTTP, image, config, link and custom-param
 * adapters, and last the video player runtime. The engine created by MediationProxy.init is
 * fetched once and handed to the ad runtime, the CSJ provider registry and the video runtime, so
 * those three steps depend on init having run first.
 */
package com.belvalio.haoyong.weather.ad

import android.app.Application

import com.belvalio.haoyong.weather.ad.configs.ClientDefaultConfigProvider
import com.belvalio.haoyong.weather.ad.configs.ClientHostLinks
import com.belvalio.haoyong.weather.ad.configs.ClientOk3Stack
import com.belvalio.haoyong.weather.ad.csj.CSJAdManagerHolder
import com.belvalio.haoyong.weather.ad.csj.CSJManagerProvider
import com.belvalio.haoyong.weather.ad.image.ClientImageLoader
import com.belvalio.haoyong.weather.ad.params.ClientCustomParams
import com.belvalio.haoyong.weather.ad.providers.ClientXMVideoViewSupplier
import com.belvalio.haoyong.weather.config.AppIdentity
import com.qq.e.comm.managers.GDTADManager
import com.fenvenex.shadow.host.CustomParams
import com.fenvenex.shadow.host.HostLinks
import com.fenvenex.shadow.host.HttpStack
import com.fenvenex.shadow.host.ImageLoader
import com.fenvenex.shadow.host.VideoViewSupplier
import com.fenvenex.shadow.adapter.sources.csj.AdProviderRegistry
import com.fenvenex.shadow.adapter.sources.video.VideoRuntime
import com.fenvenex.shadow.mediation.MediationConfig
import com.fenvenex.shadow.mediation.MediationProxy
import com.fenvenex.shadow.mediation.api.ConfigProvider
import com.fenvenex.shadow.mediation.engine.MediationEngine
import com.fenvenex.xm.VideoViewConfig

object AdSdkInitializer {
    /**
     * app is nullable and passed unchanged to each SDK call below, with no null check here.
     */
    fun init(app: Application?) {
        GDTADManager.getInstance().initWith(app, AdConstant.GDT_APP_ID)
        CSJAdManagerHolder.init(app, AdConstant.CSJ_APP_ID, AdConstant.APP_NAME)
        // 配置 shadow-ad SDK
        val customParams: CustomParams = ClientCustomParams()
        val httpStack: HttpStack = ClientOk3Stack()
        val imageLoader: ImageLoader = ClientImageLoader()
        val configProvider: ConfigProvider = ClientDefaultConfigProvider()
        val hostLinks: HostLinks = ClientHostLinks()

        val builder = MediationConfig.Builder().setApplication(app)
            .setImageLoader(imageLoader)
            .setCustomParams(customParams)
            .setCacheProvider(configProvider)
            .setHttpStack(httpStack)
            .setHostLinks(hostLinks)
        val config: MediationConfig =
            builder.setInitialized(AppIdentity.isInitialized())
                .build()
        MediationProxy.init(config)
        // Read back right after init so the same engine instance is shared by the three
        // registrations below; it is nullable and passed on as is.
        val mediation: MediationEngine? = MediationProxy.getInstance()
        com.fenvenex.shadow.adapter.sources.core.AdRuntime.attach(mediation)
        // Registers the CSJ provider on that engine, so it cannot move above MediationProxy.init.
        AdProviderRegistry.register(mediation, CSJManagerProvider())

        //设置视频播放器供应商
        val videoViewSupplier: VideoViewSupplier = ClientXMVideoViewSupplier()
        val videoViewConfig: VideoViewConfig =
            VideoViewConfig.Builder().videoViewSupplier(videoViewSupplier)
                .build()
        // Binds the video view supplier to the same engine the ad runtime was attached to.
        VideoRuntime.install(mediation, videoViewConfig)

    }
}
