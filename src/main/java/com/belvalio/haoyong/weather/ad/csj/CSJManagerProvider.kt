/*
 * Answers the CSJ adapter from CSJAdManagerHolder: not ready and an empty app id until its init
 * has run.
 */
package com.belvalio.haoyong.weather.ad.csj

import com.fenvenex.shadow.adapter.sources.csj.AdProviderRegistry

/**
 * Hands the CSJ adapter the manager CSJAdManagerHolder initialised.
 */
class CSJManagerProvider : AdProviderRegistry.ManagerProvider {
    override fun isReady(): Boolean = CSJAdManagerHolder.isInitialized()

    override fun appId(): String = CSJAdManagerHolder.appId.orEmpty()
}
