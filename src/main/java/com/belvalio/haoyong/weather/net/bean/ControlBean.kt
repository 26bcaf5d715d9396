package com.belvalio.haoyong.weather.net.bean

/**
 * The app's control config from the server (JSON names = field names).
 */
class ControlBean {
    var swtich_all: List<SwtichAllBean>? = null
    var local_pop: List<LocalPopBean>? = null
    var adv_boot: List<AdvBootBean>? = null
    var app_audit: AppAuditBean? = null
    var cctv: List<CctvBean>? = null

    /** infostream "1" shows the news tab; report "2" hides the cctv card. */
    class SwtichAllBean {
        var infostream: String = ""
        var report: String = ""
    }

    /** Location reminder popup: at most [times], first after [mday] days, then every [days] days. */
    class LocalPopBean {
        var times: String? = null
        var mday: String? = null
        var days: String? = null
    }

    /** Splash ad switch. */
    class AdvBootBean {
        var onoff: String = ""
    }

    /** App audit switch: "true" turns it on; empty falls back to the channel's time window. */
    class AppAuditBean {
        var onoff: String = ""
    }

    class CctvBean {
        var cover: String = ""
        var title: String = ""
        var sub_title: String = ""
    }
}
