/*
 * Puts a config into PollingConfigCache and raises updateTime by one, so a plan built against the
 * old time is rebuilt.
 */
package com.fenvenex.shadow.mediation.plan

import org.json.JSONObject

/** Test set-up: puts a polled adv_position config in place, as AdPollingUpdater does after a poll. */
object PolledPlans {
    fun set(config: JSONObject?) {
        PollingConfigCache.getInstance().run { jsonConfig = config; updateTime++ }
    }
}
