/*
 * Helpers that a weather app's screens share. launchRequest runs a suspend call on the IO
 * dispatcher and reports success or a numeric error code on the main thread. The control-config
 * getters read cached objects first and fall back to the app view model or to fresh default beans.
 * The location helpers build a short "area street" label from the first entry of
 * WeatherDisplay.weatherList, using ellipsize to cap each part. shouldShowAudit and
 * showPopupWindow read the control config and tie a popup's dismissal to its host activity's
 * lifecycle.
 */
package com.belvalio.haoyong.weather.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.c.a.a.g
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.belvalio.haoyong.weather.activity.WebActivity
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.config.PrefKeys
import com.belvalio.haoyong.weather.display.DateHelper
import com.belvalio.haoyong.weather.display.WeatherDisplay
import com.belvalio.haoyong.weather.net.bean.ControlBean
import com.belvalio.haoyong.weather.net.bean.Location
import com.belvalio.haoyong.weather.net.bean.ReBootTimesBean
import com.belvalio.haoyong.weather.net.bean.WeatherBean
import com.melrivik.baselibrary.ext.logE
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.orDefault
import com.melrivik.baselibrary.ext.parseInt
import com.melrivik.baselibrary.ext.safeRun
import com.melrivik.baselibrary.net.ApiException
import com.melrivik.baselibrary.net.callback.CallResult
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.CacheUtil
import com.melrivik.baselibrary.wegdit.shapview.ShapeView
import com.melrivik.encrypt.util.NativeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException


/**
 * Delegates straight to the native library; the result depends only on NativeUtils.
 */
fun String.encrypt(): String = NativeUtils.encrypt(this)


fun <M> launchRequest(
    func: suspend () -> M,
    callback: CallResult<M>?
) {
    //GlobalScope.launch 拉取到func执行完成的时候在 主线程中回调结果，保证耗时操作为异步
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // onSuccess runs inside this try block, so an exception thrown by the callback itself
            // also ends up in the catch and turns into an onError call.
            withContext(Dispatchers.IO) {
                //耗时操作，在子线程中执行
                val anything = func.invoke()
                //函数执行结束时，指定在主线程中回调，这样既是在子线程中实现耗时逻辑，又保证在主线程中可以操作view
                withContext(Dispatchers.Main) {
//                回调func函数执行结束后结果
                    callback?.onSuccess(anything)
                }
            }

        } catch (e: Exception) {

            val errDec = e.toString()
            e.printStackTrace()
            logE("数据异常：" + errDec + "  " + Unit)
            // Order matters: network and HTTP failures map to 500 without a message, ApiException
            // to 500 with its errorMsg, JSON parse failures to 500, and anything else to -1.
            when (e) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException, is IOException, is HttpException -> {
                    callback?.onError(500)
                }
                is ApiException -> {
                    logE("自定义异常：" + e.errorCode + "  " + e.errorMsg)
                    callback?.onError(500, e.errorMsg)
                }

                is JSONException -> {
                    callback?.onError(500)
                }
                else -> {
                    callback?.onError(-1)
                }
            }
        }
    }
}


//-----------------------------------------------start-通用------------------------------------------------//
/**
 * 打开网页
 */
fun openWebPage(url: String, title: String = "", privacy: Boolean = false) {
    AppContext.getContext().startActivity(Intent(AppContext.getContext(), WebActivity::class.java).apply {
        // The start comes from the application context rather than an activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With an empty title no "title" extra is sent, so WebActivity sees the extra as absent
        // rather than as "".
        if (title.isNotEmpty()) { //有标题
            putExtra("title", title)
        }
        putExtra("url", url)
        putExtra("privacy", privacy) //是不是用户协议
    })
}


/**
 * 处理控制配置数据返回新的
 */
fun getControl(): ControlBean {
    // The cached control object wins; the view model value is only used when nothing is cached,
    // and an empty ControlBean is the last fallback, so this never returns null.
    val controlBean = CacheUtil.getObj(
        PrefKeys.pollingControlKey,
        ControlBean::class.java
    )
    return controlBean ?: (
            AppHolder.getAppViewModel().controlBean.value ?: ControlBean()
            )
}

/**
 * 开屏广告是否展示
 */
fun getAdvBootConfig(): ControlBean.AdvBootBean {
    val advBoot = getControl().adv_boot
    // nonNullList guards against a null adv_boot, so the cast below runs only when the list has at
    // least one element.
    return if (advBoot.nonNullList().isNotEmpty()) {
        advBoot?.get(0) as ControlBean.AdvBootBean
    } else {
        ControlBean.AdvBootBean()
    }
}

/**
 * 重新启动次数
 */
fun getReBootTimes(): Int {
    val rebootTime =
        CacheUtil.getObj(
            PrefKeys.rebootTimeKey,
            ReBootTimesBean::class.java
        )
    // With no cached ReBootTimesBean, the count comes from a freshly built default bean.
    return (rebootTime ?: ReBootTimesBean()).times
}

/**
 * 获取上次开屏广告展示时间戳
 */
fun getSavedTimestamp(): Long {
    return CacheUtil.getLong(PrefKeys.splashShowTimeKey, 0)
}
//-----------------------------------------------end-通用------------------------------------------------//

//-----------------------------------------------start-首页相关------------------------------------------------//

/**
 * 设置位置地址
 */
@SuppressLint("SetTextI18n")
fun TextView.setLocationText(city: String, isShowAddress: Boolean) {
    // With an empty city the current text is left as it was.
    if (!isShowAddress) {
        if (city.isNotEmpty()) {
            text = city.orDefault("")
        }
    } else {
        val weatherList = WeatherDisplay.weatherList
        // With an empty or null list, a default WeatherBean stands in, so the label falls back to
        // an empty Location.
        val firstCity = if (weatherList.nonNullList().isNotEmpty()) {
            weatherList[0]
        } else {
            WeatherBean()
        }
        val location = firstCity.location ?: Location()
        text = "${location.district.orDefault(location.city).ellipsize(4)} ${
            location.street.ellipsize(
                6
            )
        }"
    }

}

/**
 * 获取位置地址
 */
fun getLocationText(city: String, isShowAddress: Boolean): String {
    if (!isShowAddress) {
        return city
    }
    val weatherList = WeatherDisplay.weatherList
    val firstCity = if (weatherList.nonNullList().isNotEmpty()) {
        weatherList[0]
    } else {
        WeatherBean()
    }
    val location = firstCity.location ?: Location()
    // The district is preferred over the city, and the chosen name is capped at 4 characters; the
    // street is capped at 6.
    val area = location.district.orDefault(location.city).ellipsize(4)
    val streetList = WeatherDisplay.weatherList
    val streetInfo = if (streetList.nonNullList().isNotEmpty()) {
        streetList[0]
    } else {
        WeatherBean()
    }
    return "$area ${(streetInfo.location ?: Location()).street.ellipsize(6)}"
}


fun ShapeView.ellipsis(maxLength: Int, text: String) {
    try {
        if (text.length > maxLength) {
            // This always equals maxLength - 2. For "abcdefg" with maxLength 4: pre = 2 and suffix
            // = 6, giving "ab...g". The final character is kept after the dots.
            val pre = text.length - (text.length - maxLength + 2)
            val suffix = text.length - 1
            setText(text.replaceRange(pre, suffix, "...").toString())
        } else {
            setText(text)
        }
    } catch (e: Exception) {
        // If maxLength is below 2, pre becomes negative and replaceRange throws; the text is then
        // shown unshortened.
        setText(text)
    }
}


/**
 * Same cut as ShapeView.ellipsis: for length 7 and maxLength 6 it keeps 4 leading characters, adds
 * "...", and keeps the last one, so the result can be longer than maxLength.
 */
private fun String.ellipsize(maxLength: Int): String {
    return try {
        if (this.length > maxLength) {
            val pre = length - (length - maxLength + 2)
            val suffix = length - 1
            this.replaceRange(pre, suffix, "...").toString()
        } else this
    } catch (e: Exception) {
        this
    }
}


/**
 * 是否开启应用监测
 */

fun shouldShowAudit(): Boolean {
    var show = false
    safeRun {
        val controlState =
            CacheUtil.getString(PrefKeys.controlStateKey, "")
        // A cached "false" state forces false before the view model is consulted at all.
        if (controlState == "false") return@safeRun
        val controlBean = (AppHolder.getAppViewModel().controlBean.value ?: ControlBean())
        val app_audit = controlBean.app_audit ?: ControlBean.AppAuditBean()
        // An empty onoff switches to a time-window check. In that case show becomes true only when
        // the configured "time" value is positive and the elapsed milliseconds since the fixed
        // date stamp do not exceed that many hours.
        if (app_audit.onoff.isEmpty()){

            //区间时间 默认不开
            if (g.A(AppContext.getContext(), "time").parseInt(0) > 0 && System.currentTimeMillis() - DateHelper.dateToStamp(
                    "11-02 20:53",
                    "yyyy-MM-dd HH:mm:ss"
                ) <= g.A(AppContext.getContext(), "time").parseInt(0) * 60 * 60 * 1000L
            ) {
                show = true
            }

        }else{
            // Any non-empty onoff other than exactly "true" yields false.
            show = app_audit.onoff == "true"
        }
    }
    return show
}


fun <T : BasePopupView> showPopupWindow(
    ctx: Context,
    popup: T,
    block: XPopup.Builder.() -> Unit = {},
): T {
    val builder = XPopup.Builder(ctx)
    // The caller's block runs first, so the fixed n(false) and m(false) settings below override
    // whatever it set for those options.
    block(builder)
    builder.n(false).m(false).asCustom(popup)
    safeRun {
        popup.oo()
    }

    // Only a FragmentActivity exposes a lifecycle here; for any other context the popup is not
    // dismissed automatically.
    val activity: FragmentActivity? = if (ctx is ContextWrapper && ctx is FragmentActivity) ctx else null
    activity?.apply {
        // Dismissing on ON_DESTROY keeps the popup from outliving its activity. The observer is
        // never removed, so it stays attached until the lifecycle itself is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                safeRun {
                    popup.dismiss()
                }
            }
        })
    }

    // The same popup instance is returned so that callers can keep a typed reference and dismiss
    // it later.
    return popup
}

//-----------------------------------------------end-首页相关------------------------------------------------//
