/*
 * Supplies built-in fallback ad slot plans. provide maps a page type string to a CustomSlotConfig,
 * and each add* helper builds a new config with one or two items through addDefaultItem.
 * Toutiaosdk items always pass 2 and 5114875, and gdtsdk items pass 3 and 1110785561. The helpers
 * differ in the next two integers and in which timeouts are fixed. No state is kept between calls.
 */
package com.belvalio.haoyong.weather.ad.configs

import com.fenvenex.shadow.mediation.api.ConfigProvider
import com.fenvenex.shadow.mediation.plan.CustomSlotConfig

class ClientDefaultConfigProvider : ConfigProvider {

    /**
     * pgWidth is not read, and pgtype is matched exactly. Each listed type gets a new single-item
     * plan: "open" yields a toutiaosdk splash item with id 887395583 and a 1000 timeout, while
     * "bigxwxq" and "smallxwxq1" both yield a feed item with id 945570345.
     */
    override fun provide(pgtype: String, pgWidth: Int): CustomSlotConfig {
        return when (pgtype) {
            "bigdrawdrtq" -> addJrFeed(pgtype, "945570316")
            "bigdrawjmxq" -> addJrFeed(pgtype, "945570321")
            "bigpop" -> addJrFeed(pgtype, "945570284")
            "bigset" -> addJrFeed(pgtype, "945570314")
            "bigxwxq" -> addJrFeed(pgtype, "945570345")
            // 启动页
            "open" -> addJrSplash(pgtype, "887395583")
            "bigrlbottom" -> addJrFeed(pgtype, "945570324")
            "bigbtpre15" -> addJrFeed(pgtype, "945570293")
            "smallxwxq1" -> addJrFeed(pgtype, "945570345")
            "bigdrawshzs2" -> addJrFeed(pgtype, "945570307")
            "bigkqzlxq" -> addJrFeed(pgtype, "945570318")
            "biglist11" -> addJrFeed(pgtype, "945570342")
            "biglist12" -> addJrFeed(pgtype, "945570343")
            "biglist13" -> addJrFeed(pgtype, "945570344")
            "bighuangli" -> addJrFeed(pgtype, "945570326")
            "bigdrawbtshzs" -> addJrFeed(pgtype, "945570294")
            "bigyjejym" -> addJrFeed(pgtype, "945570329")
            // 未配置的广告位不使用默认配置
            else -> CustomSlotConfig.NONE
        }
    }

    /**
     * Adds the toutiaosdk item before the gdtsdk item, so the plan holds them in that order; both
     * ids and both timeouts come from the caller.
     */
    fun addSplash(pgtype: String, jrAdID: String, jrTimeout: Int, gdtId: String, gdtTimeout: Int): CustomSlotConfig {
        val plan = CustomSlotConfig()

        // 头条
        plan.addDefaultItem(pgtype,
                2,
                3,
                0,
                "5114875",
                jrAdID,
                1,
                jrTimeout,
                "toutiaosdk"
        )

        // 广点通
        plan.addDefaultItem(pgtype,
                3,
                3,
                0,
                "1110785561",
                gdtId,
                1,
                gdtTimeout,
                "gdtsdk"
        )

        return plan
    }

    /**
     * Builds the same toutiaosdk item as addSplash, but with the timeout fixed at 1000 and no
     * gdtsdk item.
     */
    fun addJrSplash(pgtype: String, jrAdID: String): CustomSlotConfig {
        val plan = CustomSlotConfig()

        // 头条
        plan.addDefaultItem(pgtype,
                2,
                3,
                0,
                "5114875",
                jrAdID,
                1,
                1000,
                "toutiaosdk"
        )


        return plan
    }

    /**
     * Passes 1, 1 where the splash helpers pass 3, 0, with the timeout fixed at 1000; provide uses
     * it for every listed type except "open".
     */
    fun addJrFeed(pgtype: String, jrAdID: String): CustomSlotConfig {
        val plan = CustomSlotConfig()

        // 头条
        plan.addDefaultItem(pgtype,
                2,
                1,
                1,
                "5114875",
                jrAdID,
                1,
                1000,
                "toutiaosdk"
        )


        return plan
    }

    fun addFeed(pgtype: String, jrAdID: String, jrTimeout: Int, gdtId: String = "", gdtTimeout: Int = 0): CustomSlotConfig {
        val plan = CustomSlotConfig()

        // 头条
        plan.addDefaultItem(pgtype,
                2,
                1,
                1,
                "5114875",
                jrAdID,
                1,
                jrTimeout,
                "toutiaosdk"
        )

        // An empty gdtId, which is the default, leaves a plan with only the toutiaosdk item, so
        // gdtTimeout then has no effect.
        if (gdtId.length > 0) {
            // 广点通
            plan.addDefaultItem(pgtype,
                    3,
                    1,
                    1,
                    "1110785561",
                    gdtId,
                    1,
                    gdtTimeout,
                    "gdtsdk"
            )
        }

        return plan
    }

    /**
     * Builds both items like addSplash, but passes 2, 0 in place of 3, 0.
     */
    fun addVideo(pgtype: String, jrAdID: String, jrTimeout: Int, gdtId: String, gdtTimeout: Int): CustomSlotConfig {
        val plan = CustomSlotConfig()

        // 头条
        plan.addDefaultItem(pgtype,
                2,
                2,
                0,
                "5114875",
                jrAdID,
                1,
                jrTimeout,
                "toutiaosdk"
        )


        // 广点通
        plan.addDefaultItem(pgtype,
                3,
                2,
                0,
                "1110785561",
                gdtId,
                1,
                gdtTimeout,
                "gdtsdk"
        )

        return plan
    }
}
