package com.belvalio.haoyong.weather.net.bean

/** The keep-alive guard config: how many times the app may be restarted. */
class ReBootTimesBean {
    var times: Int = 0
}
