/*
 * Small view animation helpers: a delayed slide-up entrance and a listener that clears an
 * animation once it ends.
 */
package com.belvalio.haoyong.weather.display

import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

object AnimationHelper {

    /** Slides [view] up from half its height below into place after [delay] ms. */
    fun slideIn(view: View?, delay: Long = 0) {
        view ?: return
        // Y moves from half the view's own height to 0, so a 200 px view starts 100 px low; X
        // stays put.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 600L
        // The delay precedes the 600 ms run, so delay 300 finishes at 900 ms.
        animation.startOffset = delay
        animation.interpolator = DecelerateInterpolator()
        view.startAnimation(animation)
    }

    /** Clears the icon's slide-in animation once it ends. */
    class IconAnimationListener(private val view: View?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view?.clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }
}
