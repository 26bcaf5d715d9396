/*
 * Gives the ad SDK the same AppIdentity ids AppHolder passes to the common SDK at startup.
 */
package com.belvalio.haoyong.weather.ad.params

import com.belvalio.haoyong.weather.config.AppIdentity
import com.fenvenex.shadow.host.CustomParams

/**
 * The app's ids, which the ad SDK adds to its requests.
 */
class ClientCustomParams : CustomParams {
    override fun appTypeId(): String = AppIdentity.getAppTypeId()

    override fun appQid(): String = AppIdentity.getAppQid()
}
