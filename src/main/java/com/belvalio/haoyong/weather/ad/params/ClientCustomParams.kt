package com.belvalio.haoyong.weather.ad.params

import com.belvalio.haoyong.weather.ad.AdConstant
import com.belvalio.haoyong.weather.config.AppIdentity
import com.fenvenex.shadow.host.CustomParams

/**
 * The app's identity, added to the ad SDK's requests.
 */
class ClientCustomParams : CustomParams {
    override fun getParams(): Map<String, String> = mapOf(
        "apptypeid" to AppIdentity.getAppTypeId(),
        "qid" to AppIdentity.getAppQid(),
        "appname" to AdConstant.APP_NAME
    )
}
