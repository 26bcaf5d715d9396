/*
 * Builds the settings screen: it pads the top bar below the status bar, shows or hides the back
 * arrow based on fragment arguments, and loads a feed ad into the material view, keeping the
 * loaded object in feedAd. It watches shared notice data to show or hide the notice row. Each
 * row's click handler starts an activity, opens a popup window or calls the view model. Every
 * handler makes its view unclickable and posts a task that makes it clickable again after 1000 ms.
 */
package com.belvalio.haoyong.weather.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.base.AacFragment
import com.melrivik.baselibrary.ext.nonNull
import com.melrivik.baselibrary.ext.toast
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.utils.AppContext
import com.melrivik.baselibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.utils.TintUtils
import com.belvalio.haoyong.R
import com.belvalio.haoyong.weather.activity.AboutUsActivity
import com.belvalio.haoyong.weather.activity.PushSettingActivity
import com.belvalio.haoyong.weather.ad.AdUtils
import com.belvalio.haoyong.weather.ad.listener.showFeedListener
import com.belvalio.haoyong.weather.ad.widget.BigPictureNoBgMaterialView
import com.belvalio.haoyong.weather.app.AppHolder
import com.belvalio.haoyong.weather.ext.showPopupWindow
import com.belvalio.haoyong.weather.model.SettingViewModel
import com.belvalio.haoyong.weather.window.ContactUsWindow
import com.belvalio.haoyong.weather.window.FeedBackInfoWindow
import com.fenvenex.shadow.mediation.g.j
import org.koin.android.ext.android.inject

class SettingFragment : AacFragment<SettingViewModel>() {
    /**
     * Stays null until the listener's onLoad callback delivers an ad, so the resume calls in
     * initView have no effect the first time it runs.
     */
    private var feedAd: j? = null
    override fun getLayoutId(): Int = R.layout.fragment_setting

    override val viewModel: SettingViewModel by inject()
    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_topbar).setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(activity),
            0,
            0
        )
        // With arguments but no "isBack" key this gives true; with no arguments at all, showBack
        // keeps its field default of false and the arrow is hidden.
        arguments?.apply {
            this@SettingFragment.showBack = this.getBoolean("isBack", true)
        }
        requireView().findViewById<ImageView>(R.id.back)
            .setVisible(showBack)
        TintUtils.tint(requireView().findViewById<ImageView>(R.id.back), "#222222")

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            a_2.onClick(it)
            // Disabled for a second so repeated taps are ignored
            it.isClickable = false
            activity?.finish()
            // The re-enable task is posted on the view itself, so it runs on the main thread even
            // though finish() has already been requested.
            it.postDelayed(Runnable { it.isClickable = true }, 1000)
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = "设置";
        feedAd?.onResume()
        feedAd?.resumeVideo()

        AdUtils.showleftRadiusPicAd(
            "bigset",
            activity.nonNull(),
            requireView().findViewById<BigPictureNoBgMaterialView>(R.id.adv_material_view),
            object : showFeedListener {
                override fun onLoad(ad: j?): Boolean {
                    // Stored so that a later initView call can resume this ad and its video.
                    feedAd = ad
                    return true
                }
            })
        // The version label is fixed text here, not read from the package info.
        requireView().findViewById<TextView>(R.id.tv_version_name).text = "V1.0.0";

    }

    private var showBack: Boolean = false

    override fun observeData() {
        super.observeData()
        // The fragment is the lifecycle owner, so updates stop after it is destroyed; the row is
        // visible only while the notice value is non-empty.
        AppHolder.getSharedData().noticeLiveData.observe(this, Observer {
            requireView().findViewById<RelativeLayout>(R.id.rel_weather_notice)
                .setVisible(it.isNotEmpty())
        })
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<RelativeLayout>(R.id.rel_weather_notice).setOnClickListener {
            a_2.onClick(it)
            it.isClickable = false
            // The activity is started from the application context rather than an activity, which
            // is why the intent needs FLAG_ACTIVITY_NEW_TASK.
            AppContext.instance.context.startActivity(
                Intent(
                    AppContext.instance.context,
                    PushSettingActivity::class.java
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            it.postDelayed(Runnable { it.isClickable = true }, 1000)
        }
        requireView().findViewById<RelativeLayout>(R.id.rel_version_check).setOnClickListener {
            a_2.onClick(it)
            it.isClickable = false
            // Only the request is made here; this fragment does not handle the result of the
            // check.
            viewModel.checkVersion()
            it.postDelayed(Runnable { it.isClickable = true }, 1000)
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_report_info)
            .setOnClickListener {
                a_2.onClick(it)
                it.isClickable = false
                showPopupWindow(activity.nonNull(), FeedBackInfoWindow(activity.nonNull()).apply {
                    // Inside this listener, it is the selected value, not the clicked view; the
                    // value is toasted and then sent with type "1". The outer it used by
                    // postDelayed below is still the view.
                    this.setSelecetListener {
                        it.toast()
                        viewModel.sendSuggestion("1", it)
                    }
                })
                it.postDelayed(Runnable { it.isClickable = true }, 1000)
            }
        requireView().findViewById<RelativeLayout>(R.id.rel_contact_us)
            .setOnClickListener {
                a_2.onClick(it)
                it.isClickable = false
                // The window gets no listener, so this fragment reacts to nothing that happens
                // inside it.
                showPopupWindow(activity.nonNull(), ContactUsWindow(activity.nonNull()))
                it.postDelayed(Runnable { it.isClickable = true }, 1000)
            }

        requireView().findViewById<RelativeLayout>(R.id.rel_about_us).setOnClickListener {
            a_2.onClick(it)
            it.isClickable = false
            AppContext.instance.context.startActivity(
                Intent(
                    AppContext.instance.context,
                    AboutUsActivity::class.java
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            it.postDelayed(Runnable { it.isClickable = true }, 1000)
        }
    }
}
