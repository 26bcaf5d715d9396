/*
 * Keeps the list of saved weather records in memory and stores it through CacheUtil under
 * PrefKeys.weatherDataKey. It also maps weather codes, warning names and air-quality level strings
 * to drawables, colors and Lottie animations. weatherList is loaded from cache by getWeatherList
 * only while it is empty. saveWeather and delete write the whole list back after each change, but
 * addWeather does not. The shared isNight flag picks between day and night variants in the
 * background, text color, small icon and animation lookups, so it must be set before those calls
 * to take effect.
 */
package com.belvalio.haoyong.weather.display

import android.graphics.Color
import com.airbnb.lottie.LottieAnimationView
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.Constants.StringCodes
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.ext.runAction
import com.melrivik.baselibrary.utils.CacheUtil
import com.melrivik.baselibrary.wegdit.shapview.ShapeView

//天气展示
object WeatherDisplay {
    /**
     * Index 0 may hold the location-based entry, marked by its isLocation flag. getWeatherList
     * hands out this same list object, so a caller holding it sees every later change made here.
     */
    @JvmField
    var weatherList= ArrayList<WeatherBean>()//天气list
    //夜间模式
    @JvmField
    var isNight = false

    /**
     * Only the upper bound is checked. For example, with 3 entries, i = 3 gives 2 >= 3, which is
     * false, so a new empty WeatherBean comes back instead of an exception.
     */
    fun getWeatherAt(i:Int):WeatherBean{
        return if (weatherList.size-1>=i){
            weatherList[i]}else {
            WeatherBean() }
    }

    /**
     * position must be a valid index. Otherwise removeAt throws before anything is written to the
     * cache.
     */
    fun delete(position: Int) {
        weatherList.removeAt(position)
        persistWeathers()
    }

    /**
     * The cache is read only while the in-memory list is empty. If the cache is empty too, the
     * list stays empty and the cache is read again on the next call.
     */
    fun getWeatherList():ArrayList<WeatherBean>{
        if (weatherList.isNotEmpty()){
            return weatherList
        }else{
            weatherList.clear()
            weatherList.addAll(CacheUtil.getList(PrefKeys.weatherDataKey, WeatherBean::class.java))
        }
        return weatherList
    }

    /**
     * A location record ignores i and goes through insertLocationFirst. Otherwise, an i at or past
     * the end appends and a smaller i replaces in place. For example, with size 2, i = 2 appends
     * at index 2 and i = 1 overwrites index 1. Every path then saves the whole list.
     */
    fun saveWeather(data: WeatherBean, i:Int, isLocation:Boolean){
        if (isLocation) {
            insertLocationFirst(data)//定位数据
        } else {
            if (i >= weatherList.size) {
                weatherList.add(data)//新添加
            } else {
                weatherList[i] = data
            }
        }
        persistWeathers()
    }
    //将数据插入第一条，若第一条记录为定位数据，则新的数据覆盖该位置
    private fun insertLocationFirst(data: WeatherBean) {
        // The flag is set on the incoming bean, so the next location save finds it at index 0 and
        // overwrites it rather than inserting a second location entry.
        data.isLocation = true
        if (weatherList.size == 0){
            weatherList.add(data)
        }else{
            if (weatherList.first().isLocation){
                weatherList[0] = data
            }else{
                // When the first entry is an ordinary city and there are already 9 or more
                // entries, that city is overwritten instead of shifted down. The list therefore
                // does not grow in this case. For example, with 9 cities the one at index 0 is
                // lost.
                if (weatherList.size>=9){
                    weatherList[0] = data
                }else{
                    weatherList.add(0,data)
                }
            }
        }
    }

    /**
     * Changes only memory; call persistWeathers afterwards if the addition must survive a restart.
     */
    fun addWeather(data: WeatherBean){
        weatherList.add(data)
    }

    /**
     * Writes under the same key that getWeatherList reads. The stored list always reflects the
     * full in-memory order, including the location entry at index 0.
     */
    fun persistWeathers() {
        CacheUtil.saveList(PrefKeys.weatherDataKey, weatherList)
    }

    //获取预警颜色 渐变
    fun getWarnColors(level: String): Array<String> {
        // Returns a start and end hex pair for a gradient. Any level not listed, including an
        // empty string, gets the same pair as "蓝色".
        return when (level) {
            "橙色" -> arrayOf("#F9A11F", "#FF6E00")
            "红色" -> arrayOf("#FF4E4E", "#EB190B")
            "蓝色" -> arrayOf("#347EFF", "#0450E9")
            "黄色" -> arrayOf("#FEE047", "#FFB82A")
            else -> arrayOf("#347EFF", "#0450E9")
        }
    }

    //获取预警图标
    fun getWarnIcon(name: String): Int {
        // Names must match exactly; "雷雨大风" has its own entry and does not fall into "大风". Anything
        // unmatched gets the generic icon_warns_mai resource.
        return when(name) {
            "台风" ->R.mipmap.icon_warns_taifeng
            "大风" ->R.mipmap.icon_warns_dafeng
            "雷雨大风" ->R.mipmap.icon_warns_leiyudafeng
            "寒潮" ->R.mipmap.icon_warns_hanchao
            "道路结冰" ->R.mipmap.icon_warns_daolujiebing
            "高温" ->R.mipmap.icon_warns_gaowen
            "干旱" ->R.mipmap.icon_warns_ganhan
            "雷电" ->R.mipmap.icon_warns_leidian
            "大雾" ->R.mipmap.icon_warns_dawu
            "霜冻" ->R.mipmap.icon_warns_shuangdong
            "冰雹" ->R.mipmap.icon_warns_bingbao
            "暴雨" ->R.mipmap.icon_warns_baoyu
            "暴雪" ->R.mipmap.icon_warns_baoxue
            "沙尘暴" ->R.mipmap.icon_warns_shachenbao
            "森林火灾" ->R.mipmap.icon_warns_cenglinhuozai
            else -> R.mipmap.icon_warns_mai
        }
    }



    /**
     * The codes fall into three groups, each with a day and a night image picked by isNight. Codes
     * outside the first two groups, such as code0 and code1, use the default pair. Each return
     * inside a branch leaves the function directly.
     */
    fun getWeatherBackground(code: String): Int {
        return when (code) {
            StringCodes.code29,
            StringCodes.code30,
            StringCodes.code53,
            StringCodes.code54,
            StringCodes.code55,->{
                if (isNight){
                    return R.mipmap.ic_home_weatner_shachen_night_bg}else{
                    return R.mipmap.ic_home_weatner_shachen_day_bg }
            }
            StringCodes.code100,
            StringCodes.code18,
            StringCodes.code2,
            StringCodes.code4,
            StringCodes.code5,
            StringCodes.code7,
            StringCodes.code8,
            StringCodes.code9,
            StringCodes.code10,
            StringCodes.code6, -> {
                if (isNight){
                    return R.mipmap.ic_home_weatner_yin_night_bg}else{
                    return R.mipmap.ic_home_weatner_yin_day_bg }
            }

            else -> {
                if (isNight){
                    return R.mipmap.ic_home_weatner_night_bg}else{
                    return R.mipmap.ic_home_weatner_day_bg }
            }
        }
    }

    /**
     * The code groups match getWeatherBackground exactly, so text colors stay paired with their
     * background. Any change to one grouping should be made in the other as well.
     */
    fun getWeatherTextColor(code: String): Int {
        return when (code) {
            StringCodes.code29,
            StringCodes.code30,
            StringCodes.code53,
            StringCodes.code54,
            StringCodes.code55 -> {
                if (isNight){
                    return Color.parseColor("#FF614123")
                }else{
                    return Color.parseColor("#FFD69B51") }
            }
            StringCodes.code18,
            StringCodes.code100,
            StringCodes.code2,
            StringCodes.code4,
            StringCodes.code5,
            StringCodes.code7,
            StringCodes.code8,
            StringCodes.code9,
            StringCodes.code10,
            StringCodes.code6,-> {
                if (isNight){
                    return Color.parseColor("#FF37609D")
                }else{
                    return Color.parseColor("#FF97BAFF") }
            }
            else -> {
                if (isNight){
                    return Color.parseColor("#FF6147D3")
                }else{
                    return Color.parseColor("#FF98E6FF") }
            }
        }
    }

    /**
     * The isNight parameter shadows the field inside this function. It defaults to the field but
     * can be passed explicitly for other times of day. Only code1 and code0 depend on it, and an
     * unknown code always gets the daytime clear icon.
     */
    fun getWeatherSmallIcon(code: String,isNight:Boolean=this.isNight): Int {
        return when (code) {
            StringCodes.code30,
            StringCodes.code29 -> {//       扬沙 沙尘暴
                return R.mipmap.ic_samll_icon_shachen
            }
            StringCodes.code53,
            StringCodes.code54,
            StringCodes.code55,->{
                return R.mipmap.ic_samll_icon_wumai
            }
            StringCodes.code2->{//阴
                return R.mipmap.ic_samll_icon_yin
            }
            StringCodes.code7 -> {// 小雨
                return R.mipmap.ic_samll_icon_xiaoyu
            }
            StringCodes.code8 -> {// 中雨
                return R.mipmap.ic_samll_icon_zhongyu
            }
            StringCodes.code9 -> {// 大雨
                return R.mipmap.ic_samll_icon_dayu
            }
            StringCodes.code10 -> {// 暴雨
                return R.mipmap.ic_samll_icon_baoyu
            }
            StringCodes.code4-> {// 雷阵雨
                return R.mipmap.ic_samll_icon_leizhengyu
            }
            StringCodes.code5-> {// 冰雹
                return R.mipmap.ic_samll_icon_bingbao
            }
            StringCodes.code6-> {// 雨夹雪
                return R.mipmap.ic_samll_icon_yujiaxue
            }
            StringCodes.code1-> {//     多云
                if (isNight){
                    return R.mipmap.ic_samll_icon_duoyun_night
                }else{
                    return R.mipmap.ic_samll_icon_duoyun_day }
            }
            StringCodes.code0-> {//晴
                if (isNight){
                    return R.mipmap.ic_small_icon_qing_night
                }else{
                    return R.mipmap.ic_small_icon_qing_day}
            }
            StringCodes.code18 -> {//       雾
                return R.mipmap.ic_samll_icon_wu
            }
            StringCodes.code14-> {//小雪
                return R.mipmap.ic_samll_icon_xiaoxue
            }
            StringCodes.code15-> {//中雪
                return R.mipmap.ic_samll_icon_zhongxue
            }
            StringCodes.code16-> {//大雪
                return R.mipmap.ic_samll_icon_daxue
            }
            StringCodes.code17-> {//暴雪
                return R.mipmap.ic_samll_icon_baoxue
            }
            StringCodes.code100-> {//       风
                return R.mipmap.ic_samll_icon_dafeng
            }
            else -> {
                return R.mipmap.ic_small_icon_qing_day
            }
        }
    }

    /**
     * Unknown names return 0, which is never a valid Android resource ID, so callers must check
     * for it before setting an image.
     */
    fun getLifeIcon(code: String): Int {
        return when (code) {
            "感冒指数" -> {
                return R.mipmap.icon_life_ganmao
            }
            "舒适度" -> {
                return R.mipmap.icon_life_shushidu
            }
            "紫外线" -> {
                return R.mipmap.icon_life_ziwaixian
            }
            "穿衣" -> {
                return R.mipmap.icon_life_chuanyi
            }
            "洗车" -> {
                return R.mipmap.icon_life_xiche
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * Each call first stops and rewinds the view, turns looping on and points image assets at
     * "images", so a new code always starts from frame 0. Every view call uses ?., so a null view
     * makes the method do nothing visible.
     */
    fun setWeatherAnimation(view: LottieAnimationView?, code: String) {
        view?.cancelAnimation()
        view?.progress=0f
        view?.loop(true)
        view?.imageAssetsFolder = "images"
        // JSON asset names follow a day/night pair per condition, picked by isNight at the moment
        // the block runs.
        runAction {
            when (code) {
                StringCodes.code0 -> {//晴
                    if (isNight){
                        view?.setAnimation("晴天晚.json")
                    }else{
                        view?.setAnimation("晴天白.json")}
                    view?.playAnimation()
                }
                StringCodes.code2 -> {//阴
                    if (isNight){
                        view?.setAnimation("阴天晚.json")
                    }else{
                        view?.setAnimation("阴天白.json")}
                    view?.playAnimation()
                }
                StringCodes.code7 -> {// 小雨
                    if (isNight){
                        view?.setAnimation("小雨晚.json")
                    }else{
                        view?.setAnimation("小雨白.json")}
                    view?.playAnimation()
                }
                StringCodes.code8 -> {// 中雨
                    if (isNight){
                        view?.setAnimation("中雨晚.json")
                    }else{
                        view?.setAnimation("中雨白.json")}
                    view?.playAnimation()
                }
                // Heavy rain and rainstorm share one animation here, while getWeatherSmallIcon
                // still gives them separate icons.
                StringCodes.code9,
                StringCodes.code10,
                -> {// 大雨和暴雨
                    if (isNight){
                        view?.setAnimation("大雨晚.json")
                    }else{
                        view?.setAnimation("大雨白.json")}
                    view?.playAnimation()
                }
                StringCodes.code4 -> {// 雷阵雨
                    if (isNight){
                        view?.setAnimation("雷阵雨晚.json")
                    }else{
                        view?.setAnimation("雷阵雨白.json")}
                    view?.playAnimation()
                }
                StringCodes.code5 -> {// 冰雹
                    if (isNight){
                        view?.setAnimation("冰雹晚.json")
                    }else{
                        view?.setAnimation("冰雹白.json")}
                    view?.playAnimation()
                }
                StringCodes.code6 -> {// 雨夹雪
                    if (isNight){
                        view?.setAnimation("雨夹雪晚.json")
                    }else{
                        view?.setAnimation("雨夹雪白.json")}
                    view?.playAnimation()
                }
                StringCodes.code1,-> {//       多云
                    if (isNight){
                        view?.setAnimation("多云晚.json")
                    }else{
                        view?.setAnimation("多云白.json")}
                    view?.playAnimation()
                }
                StringCodes.code18 -> {//       雾
                    if (isNight){
                        view?.setAnimation("雾晚.json")
                    }else{
                        view?.setAnimation("雾白.json")}
                    view?.playAnimation()
                }
                StringCodes.code14 ,  // 小雪
                -> {
                    if (isNight){
                        view?.setAnimation("小雪晚.json")
                    }else{
                        view?.setAnimation("小雪白.json")}
                    view?.playAnimation()
                }
                StringCodes.code15,
                -> {//中雪
                    if (isNight){
                        view?.setAnimation("中雪晚.json")
                    }else{
                        view?.setAnimation("中雪白.json")}
                    view?.playAnimation()
                }
                // Heavy snow and blizzard share one animation here, as with the rain pair above.
                StringCodes.code16,// 大雪
                StringCodes.code17, // 暴雪
                -> {
                    if (isNight){
                        view?.setAnimation("大雪晚.json")
                    }else{
                        view?.setAnimation("大雪白.json")}
                    view?.playAnimation()
                }
                // These branches show a static image and start no animation. The view was already
                // cancelled above, so no earlier animation keeps running over the image.
                StringCodes.code29,
                StringCodes.code30 -> {//扬沙 沙尘暴
                    if (isNight){
                        view?.setImageResource(R.mipmap.ic_big_icon_shachen_night)
                    }else{
                        view?.setImageResource(R.mipmap.ic_big_icon_shachen_day)}
                }
                StringCodes.code53,
                StringCodes.code54,
                StringCodes.code55,->{
                    if (isNight){
                        view?.setImageResource(R.mipmap.ic_big_icon_wumai_night)
                    }else{
                        view?.setImageResource(R.mipmap.ic_big_icon_wumai_day)}
                }
                StringCodes.code100-> {//风
                    if (isNight){
                        view?.setImageResource(R.mipmap.ic_big_icon_feng_night)
                    }else{
                        view?.setImageResource(R.mipmap.ic_big_icon_feng_day)}
                }
                else -> {
                    if (isNight){
                        view?.setAnimation("晴天晚.json")
                    }else{
                        view?.setAnimation("晴天白.json")}
                    view?.playAnimation()
                }
            }
        }
    }

    //预警级别 背景
    fun setWarnLevelBackground(code: String, view: ShapeView) {
        // The fallback is a semi-transparent gray (alpha 0x80). Any level not listed, including an
        // empty string, gets it.
        val stokeColor = when (code) {
            "轻度" -> {
                "#FF892F"
            }
            "中度" -> {
                "#FD7053"
            }
            "重度" -> {
                "#D24264"
            }
            "严重" -> {
                "#5F479A"
            }
            "良" -> {
                "#FFC700"
            }
            "优" -> {
                "#17D267"
            }
            else -> {
                "#80CCCCCC"
            }
        }
        // The view's existing config is changed in place and reapplied, so only the background
        // color changes and its other shape settings are kept.
        val config = view.config
        config.bgColor = Color.parseColor(stokeColor)
        view.applyConfig(config)
    }

    //预警级别 颜色
    fun getWarnLevelColor(code: String): String {
        // Same mapping as setWarnLevelBackground, but returned as a string; keep the two tables in
        // step.
        val stokeColor = when (code) {
            "轻度" -> {
                "#FF892F"
            }
            "中度" -> {
                "#FD7053"
            }
            "重度" -> {
                "#D24264"
            }
            "严重" -> {
                "#5F479A"
            }
            "良" -> {
                "#FFC700"
            }
            "优" -> {
                "#17D267"
            }
            else -> {
                "#80CCCCCC"
            }
        }
        return stokeColor
    }

    /**
     * Each level maps to a two-stop gradient. The fallback pair shares its end color with "优" but
     * has a different start color.
     */
    fun getWarnLevelGradient(code: String): ArrayList<String> {
        val stokeColor = when (code) {
            "轻度" -> {
                arrayOf("#FFAB3E", "#FC8822")
            }
            "中度" -> {
                arrayOf("#F55347", "#E53222")
            }
            "重度" -> {
                arrayOf("#A355A8", "#761B7C")
            }
            "严重" -> {
                arrayOf("#8B4944", "#74130C")
            }
            "良" -> {
                arrayOf("#FCCB49", "#FFC216")
            }
            "优" -> {
                arrayOf("#40E1AA", "#0FD692")
            }
            else -> {
                arrayOf("#2FB999", "#0FD692")
            }
        }
        // Copied into a new ArrayList so callers get a list type rather than an array.
        return stokeColor.toCollection(ArrayList<String>())
    }

    /**
     * Any unlisted value, including an empty string, gets the "优" icon.
     */
    fun getAirQualityIcon(code: String): Int {
        return when (code) {
            "轻度" -> {
                return R.mipmap.icon_air_qingdu
            }
            "良" -> {
                return R.mipmap.icon_air_liang
            }
            "中度" -> {
                return R.mipmap.icon_air_middle
            }
            "重度" -> {
                return R.mipmap.icon_air_zhongdu
            }
            "严重" -> {
                return R.mipmap.icon_air_weight
            }
            else -> {
                return R.mipmap.icon_air_you
            }
        }
    }

    /**
     * Uses the sunrise and sunset of the first ybhs entry of the main view model's current
     * weather.
     */
    fun isNightTime(now: String): Boolean {
        return try {
            // Without that list or a non-empty now, the result is false, meaning day.
            if ( AppHolder.mainViewModel.currentWeather.value?.weather?.ybhs?.isNotEmpty() == true&&now.isNotEmpty())
            // xor(true) inverts isBetween, so true means now is not between sunrise and sunset.
            // For example, if isBetween returns false, the result is true and the time counts as
            // night.
            DateHelper.isBetween(now, (AppHolder.mainViewModel.currentWeather.value?.weather?.ybhs?.getOrNull(0) ?: WeatherBean.YbhsBean()).sunrise,(AppHolder.mainViewModel.currentWeather.value?.weather?.ybhs?.getOrNull(0) ?: WeatherBean.YbhsBean()).sunset).xor(true)
            else false
         } catch (e: Exception) {
            // Any exception, whether thrown inside DateHelper or while reading the view model, is
            // treated as day.
            false
        }
    }

}
