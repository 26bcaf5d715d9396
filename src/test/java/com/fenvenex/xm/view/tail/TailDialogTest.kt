/*
 * Shows tail ad dialog styles on a Robolectric Activity and checks what each binds and how it
 * reacts. Dialogs get an AdInfo from ad() and are shown through show(), which runs the main looper
 * and returns the window ShadowDialog saw last. The listener records every onAdClick and onClose.
 * Images come from serve(), a local server returning one PNG; Glide loads them on its own threads,
 * so waitFor() idles the looper until the drawable appears. Native graphics mode lets the PNG
 * really be encoded and decoded. tearDown clears Glide and stops the server after each test.
 */
package com.fenvenex.xm.view.tail

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenvenex.mediation.R
import com.fenvenex.shadow.base.SdkContext
import com.fenvenex.xm.ImageInfo
import com.fenvenex.xm.TouchInfo
import com.fenvenex.xm.callback.AdActionListener
import com.fenvenex.xm.core.AdInfo
import com.fenvenex.xm.ui.RewardProgressBar
import com.fenvenex.xm.util.ExposureTracker
import com.fenvenex.xm.view.RatingView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TailDialogTest {
    /**
     * Each test gets a fresh, fully set-up Activity to host the dialogs.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val server = MockWebServer()
    private val clicks = mutableListOf<TouchInfo>()
    private var closes = 0
    /**
     * Records calls instead of acting on them, so tests can count clicks and closes directly.
     */
    private val listener = object : AdActionListener {
        override fun onClose() { closes++ }
        override fun onAdClick(touchInfo: TouchInfo) { clicks += touchInfo }
    }

    @After
    fun tearDown() {
        // Drops Glide's singleton so the next test does not reuse its caches or threads.
        Glide.tearDown()
        server.shutdown()
    }

    /** One w x h PNG served from 127.0.0.1, as an ad's image list. */
    private fun serve(w: Int, h: Int): List<ImageInfo> {
        val png = ByteArrayOutputStream().also {
            // A blank bitmap of the requested size is enough, since the layout checks depend only
            // on the decoded image's dimensions.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.dispatcher = object : Dispatcher() {
            // Every request gets the same PNG, whatever its path.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(png))
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return listOf(ImageInfo("http://127.0.0.1:${server.port}/end.png"))
    }

    private fun ad(images: List<ImageInfo>? = null, fakeClose: Boolean = false) = AdInfo().apply {
        title = "晴天助手"; desc = "十五天天气早知道"; peopleNum = 12345; rating = 4.5f
        imageList = images; showFakeClose = fakeClose
    }

    private fun show(dialog: TailDialogBase): TailDialogWindow {
        dialog.showDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is cast to TailDialogWindow, so every style is expected to show
        // through that class.
        return ShadowDialog.getLatestDialog() as TailDialogWindow
    }

    private fun <T : View> TailDialogWindow.view(id: Int) = findViewById<T>(id)

    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of 10 ms, about five seconds, checking before each sleep.
        repeat(500) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fail("timed out")
    }

    /**
     * exposureTracker is a private field of TailDialogBase, so reflection reads it.
     */
    private fun tracker(d: TailDialogBase) = TailDialogBase::class.java.getDeclaredField("exposureTracker")
        .apply { isAccessible = true }.get(d) as ExposureTracker

    @Test
    fun showsTheAdsFieldsAndStartsExposure() {
        val d = TailDialogStyle2(activity, ad(), listener)
        val w = show(d)
        assertTrue(w.isShowing)
        assertEquals("晴天助手", w.view<TextView>(R.id.xm_tv_title).text.toString())
        assertEquals("十五天天气早知道", w.view<TextView>(R.id.xm_tv_desc).text.toString())
        assertEquals("12345", w.view<TextView>(R.id.xm_tv_people_num).text.toString())
        val stars = w.view<RatingView>(R.id.xm_rs_starts)
        assertEquals(5, stars.numStars)
        // The float rating is compared with a 0.01 tolerance.
        assertEquals(4.5f, stars.rating, 0.01f)
        assertTrue(tracker(d).isTracking)
    }

    @Test
    fun landscapeImageFillsScreenWidthAndMovesThePanelPerStyle() {
        val sdk = SdkContext.get()
        // 45 dp in pixels for this device: the panel's top margin is expected to fall this far
        // short of the image height, so the panel overlaps the image.
        val overlap = sdk.dp2px(activity, 45f)
        val images = serve(1280, 720)
        // Each style is paired with its own check, which receives the window and the image height
        // the dialog set.
        val styles: List<Pair<TailDialogBase, (TailDialogWindow, Int) -> Unit>> = listOf(
            GradientTailDialog(activity, ad(images), listener) to { w, h ->
                val p = w.view<View>(R.id.xm_ll_bg).layoutParams as RelativeLayout.LayoutParams
                assertEquals(h - overlap, p.topMargin)
                // 0 means the CENTER_IN_PARENT rule was removed when the panel moved below the
                // image.
                assertEquals(0, p.rules[RelativeLayout.CENTER_IN_PARENT])
                assertEquals(RelativeLayout.TRUE, p.rules[RelativeLayout.CENTER_HORIZONTAL])
                assertEquals(View.VISIBLE, w.view<View>(R.id.xm_view_gradient).visibility)
            },
            TailDialogStyle7(activity, ad(images), listener) to { w, h ->
                val p = w.view<View>(R.id.xm_ll_bg).layoutParams as RelativeLayout.LayoutParams
                assertEquals(h - overlap, p.topMargin)
                assertEquals(0, p.rules[RelativeLayout.CENTER_HORIZONTAL])
            },
            BottomTailDialog(activity, ad(images), listener) to { w, h ->
                assertEquals(h - overlap, (w.view<View>(R.id.xm_ll_bg).layoutParams as ViewGroup.MarginLayoutParams).topMargin)
                assertEquals(View.VISIBLE, w.view<View>(R.id.xm_view_bg).visibility)
            },
            ShadowTailDialog(activity, ad(images), listener) to { w, h ->
                assertEquals(h, w.view<View>(R.id.xm_shadow_cover).layoutParams.height)
            },
            TailCoverDialog(activity, ad(images), listener) to { w, h ->
                assertEquals(h, w.view<View>(R.id.xm_shadow_cover).layoutParams.height)
                // For the cover style the panel starts exactly at the image's bottom, with no
                // overlap.
                assertEquals(h, (w.view<View>(R.id.xm_ll_bg).layoutParams as ViewGroup.MarginLayoutParams).topMargin)
            })
        val width = sdk.getScreenWidth(activity)
        for ((dialog, check) in styles) {
            val w = show(dialog)
            val image = w.view<ImageView>(R.id.xm_iv_end_image)
            waitFor { image.drawable != null }
            val d = image.drawable
            assertEquals(width, image.layoutParams.width)
            // Height follows the image's aspect ratio at full screen width; on a 1080 px wide
            // screen a 1280x720 image gives 1080*720/1280 = 607.5, which integer division cuts to
            // 607.
            assertEquals(width * d.intrinsicHeight / d.intrinsicWidth, image.layoutParams.height)
            check(w, image.layoutParams.height)
        }
    }

    @Test
    fun portraitImageLeavesTheLayout() {
        // A 360x640 image is taller than wide, so the layout stays as it is: match-parent width,
        // gradient gone, panel centred.
        val w = show(GradientTailDialog(activity, ad(serve(360, 640)), listener))
        val image = w.view<ImageView>(R.id.xm_iv_end_image)
        waitFor { image.drawable != null }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.layoutParams.width)
        assertEquals(View.GONE, w.view<View>(R.id.xm_view_gradient).visibility)
        val p = w.view<View>(R.id.xm_ll_bg).layoutParams as RelativeLayout.LayoutParams
        assertEquals(RelativeLayout.TRUE, p.rules[RelativeLayout.CENTER_IN_PARENT])
    }

    @Test
    fun closeDismissesStopsExposureAndCallsOnClose() {
        val d = TailStyleH1Dialog(activity, ad(), listener)
        val w = show(d)
        // Exposure is already counted by the time show() returns.
        assertTrue(tracker(d).isExposed)
        w.view<View>(R.id.xm_iv_close).performClick()
        assertFalse(w.isShowing)
        // Closing stops tracking and calls onClose once, without counting as an ad click.
        assertFalse(tracker(d).isTracking)
        assertEquals(1, closes)
        assertTrue(clicks.isEmpty())
    }

    @Test
    fun tapElsewhereReportsTouchPositionAndSize() {
        val w = show(TailDialogStyle3(activity, ad(), listener))
        // The root's parent receives the raw touches, and its size is what TouchInfo reports.
        val container = w.view<View>(R.id.xm_ll_root).parent as View
        // Down at (150, 10) and up at (160, 12) 50 ms later; both points come back as whole
        // pixels.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 10f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 160f, 12f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, closes)
        val t = clicks.single()
        assertEquals(listOf(150, 10, 160, 12, container.width, container.height),
            listOf(t.actionX, t.actionY, t.upX, t.upY, t.width, t.height))
        // Keeps a zero-size container from letting the size check above pass trivially.
        assertTrue(t.width > 0 && t.height > 0)
    }

    @Test
    fun stylesWithoutRootListenerReactOnlyOnTheirViews() {
        for (d in listOf(TailDialogStyle7(activity, ad(), listener), TailCountdownDialog(activity, ad(), listener),
                BottomTailDialog(activity, ad(), listener))) {
            val w = show(d)
            w.view<View>(R.id.xm_ll_root).performClick()
            w.view<View>(R.id.xm_ll_download).performClick()
            w.view<View>(R.id.xm_bottom_view)?.performClick()
        }
        // The expected 4 comes only from the download views of the three styles plus a bottom view
        // where one exists; the root clicks add nothing, and the safe call skips styles without a
        // bottom view.
        assertEquals(4, clicks.size)
    }

    @Test
    fun fakeCloseFollowsTheFlagAndClicksTheAd() {
        // With showFakeClose set, the fake close is visible, and tapping it counts as an ad click
        // and leaves the dialog open.
        val w = show(TailDialogStyle5(activity, ad(fakeClose = true), listener))
        val fake = w.view<View>(R.id.xm_iv_close_fake)
        assertEquals(View.VISIBLE, fake.visibility)
        fake.performClick()
        assertTrue(w.isShowing)
        assertEquals(1, clicks.size)
        assertEquals(0, closes)
        val plain = show(TailDialogStyle6(activity, ad(), listener))
        assertEquals(View.GONE, plain.view<View>(R.id.xm_iv_close_fake).visibility)
    }

    @Test
    fun countdownShowsCloseAfterThreeTicks() {
        val w = show(TailCountdownDialog(activity, ad(fakeClose = true), listener))
        val close = w.view<View>(R.id.xm_iv_close)
        val bar = w.view<RewardProgressBar>(R.id.xm_reward_over_progressbar)
        // After 2.5 s of looper time the bar shows 2, with the close still hidden; by 3.5 s the
        // third tick has come and the close and fake close show while the bar hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(2, bar.progress)
        assertEquals(View.INVISIBLE, close.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(View.VISIBLE, w.view<View>(R.id.xm_iv_close_fake).visibility)
        assertEquals(View.INVISIBLE, bar.visibility)
    }

    @Test
    fun backKeyDoesNotDismiss() {
        val w = show(TailStyleH4Dialog(activity, ad(), listener))
        // A full back press, down then up, must leave the dialog showing without calling onClose.
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(w.isShowing)
        assertEquals(0, closes)
    }
}
