package com.belvalio.haoyong.weather.window

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.belvalio.haoyong.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Location reminder: asks for the location permission, or (never ask again) sends the user to the app's settings.
 */
class LocationAuthWindow(context: Context, private val isDenied: Boolean, private val isNeverAsk: Boolean) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_location_auth

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            when {
                isNeverAsk -> context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                context is Activity -> ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE
                )
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
