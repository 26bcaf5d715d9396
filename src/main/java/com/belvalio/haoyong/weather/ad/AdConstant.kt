/*
 * Holds compile-time string constants for ad setup: the app type id and display name, the two
 * ad-network app ids used by the SDK initializer, and the slot keys that name individual ad
 * placements.
 */
package com.belvalio.haoyong.weather.ad

object AdConstant {
    const val APP_TYPE_ID = "100048"
    const val APP_NAME = "好用天气"
    /**
     * Passed to CSJAdManagerHolder.init by AdSdkInitializer, and GDT_APP_ID below goes to
     * GDTADManager.
     */
    const val CSJ_APP_ID = "YOUR_CSJ_APP_ID"
    const val GDT_APP_ID = "YOUR_GDT_APP_ID"
    /**
     * Callers name placements by these key strings, so the value counts, not the constant name. As
     * const vals they are inlined at each use site, so changing one needs callers rebuilt.
     */
    const val SLOT_OPEN = "open"
    const val SLOT_BIGXWXQ = "bigxwxq"
    const val SLOT_SMALLXWXQ1 = "smallxwxq1"
    const val SLOT_BIGFC1 = "bigfc1"
    const val SLOT_BIGFC2 = "bigfc2"
    const val SLOT_BIGFC3 = "bigfc3"
    const val SLOT_BIGSET = "bigset"
    const val SLOT_BIGPOP = "bigpop"
    const val SLOT_BIGRLBOTTOM = "bigrlbottom"
    const val SLOT_BIGLIST11 = "biglist11"
    const val SLOT_BIGLLIST12 = "biglist12"
    const val SLOT_BIGLIST13 = "biglist13"
    const val SLOT_BIGDRAWSHZS = "bigdrawshzs"
    const val SLOT_BIGDRAWJMXQ = "bigdrawjmxq"
    const val SLOT_BIGDRAWBTSHZS = "bigdrawbtshzs"
    const val SLOT_BIGKQZLXQ = "bigkqzlxq"
    const val SLOT_SMALLDRAWDRTQ = "bigxxlsk"
    const val SLOT_BIGDRAWBTSHZS2 = "bigdrawbtshzs2"
    const val SLOT_BIGDRAWSHZS2 = "bigdrawshzs2"
    const val SLOT_BIGBTPRE15 = "bigbtpre15"
    const val SLOT_BIGDRAWDRTQ = "bigdrawdrtq"
    const val SLOT_BIGYJEJYM = "bigyjejym"
    const val SLOT_MIXBT24PRE15 = "Mixbt24pre15"
    const val SLOT_BIGHUANGLI = "bighuangli"

}
