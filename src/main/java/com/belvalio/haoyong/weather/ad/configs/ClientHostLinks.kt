package com.belvalio.haoyong.weather.ad.configs

import com.belvalio.haoyong.weather.net.ApiClient
import com.fenvenex.shadow.host.HostLinks

/**
 * The ad SDK talks to the same server the app is pointed at.
 */
class ClientHostLinks : HostLinks {
    override fun getBaseUrl(): String = ApiClient.baseUrl
}
