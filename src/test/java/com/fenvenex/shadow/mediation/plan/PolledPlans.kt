package com.fenvenex.shadow.mediation.plan

import com.fenvenex.shadow.base.SdkContext
import org.json.JSONObject

/** Test access for the app's screen tests: a polled ad config as AdPollingUpdater would keep it. */
object PolledPlans {
    /** Each slot gets one toutiaosdk item with its own tag id. */
    fun poll(vararg slots: String) {
        val config = JSONObject()
        slots.forEach {
            val key = SdkContext.get().md5(SdkContext.get().appInfo.appTypeId() + it).substring(0, 16)
            config.put(key, JSONObject("""{"onoff":true,"plan":[{"adtype":"o","tagid":"t_$it","level":1,"numbers":"1","weights":"1"}]}"""))
        }
        PollingConfigCache.getInstance().jsonConfig = config
        PollingConfigCache.getInstance().updateTime = System.nanoTime()
    }
}
