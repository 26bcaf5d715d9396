package com.belvalio.haoyong.weather.ad.configs

import com.fenvenex.shadow.host.HostLinks

/**
 * The app supplies no addresses of its own: the ad SDK uses its built-in ones.
 */
class ClientHostLinks : HostLinks
