package com.belvalio.haoyong.weather.net.bean

/**
 * A located place; [state] 1 when the location succeeded.
 */
class Location {
    var state: Int = 0
    var province: String = ""
    var city: String = ""
    var district: String = ""
    var street: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
