/*
 * Serves three single-colour PNGs from a local MockWebServer, then shows all fifteen tail dialog
 * styles in turn on a 360x640 dp xhdpi Activity. For each style it builds a fresh AdInfo, shows
 * the dialog and polls the looper until the icon and end image load. It then draws the Activity
 * window and the dialog window into one bitmap and writes it as a PNG before dismissing. Nothing
 * is asserted; the output is the image files, the printed paths and any listener calls printed to
 * the console.
 */
package com.fenvenex.xm.view.tail.launch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageView
import com.fenvenex.mediation.R
import com.fenvenex.xm.ImageInfo
import com.fenvenex.xm.TouchInfo
import com.fenvenex.xm.callback.AdActionListener
import com.fenvenex.xm.core.AdInfo
import com.fenvenex.xm.view.tail.*
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress

/**
 * Example host of the tail ad dialogs: serves an icon, a label and a landscape image from
 * 127.0.0.1, shows each of the 15 styles on an Activity and saves a screenshot of each to
 * target/screens/tail_<Style>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TailDialogsExample {
    /**
     * Returns the encoded bytes of a w by h PNG filled with one colour.
     */
    private fun png(w: Int, h: Int, color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun showEachStyle() {
        // The end image is landscape, so styles that widen a landscape image to screen width do so
        // in the screenshots.
        val images = mapOf("/icon.png" to png(96, 96, 0xFF2D7CF6.toInt()), "/label.png" to png(56, 28, 0xFF9E9E9E.toInt()),
            "/end.png" to png(1280, 720, 0xFF4CAF50.toInt()))
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                images[request.path]?.let { MockResponse().setBody(Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = "http://127.0.0.1:${server.port}"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listener = object : AdActionListener {
            override fun onClose() = println("onClose")
            override fun onAdClick(touchInfo: TouchInfo) = println("onAdClick at ${touchInfo.actionX},${touchInfo.actionY}")
        }
        // Factories rather than dialogs, so each style is built only once its own AdInfo exists.
        val styles = listOf<(AdInfo) -> TailDialogBase>(
            { GradientTailDialog(activity, it, listener) }, { TailDialogStyle2(activity, it, listener) },
            { TailDialogStyle2Alt(activity, it, listener) }, { TailDialogStyle3(activity, it, listener) },
            { TailDialogStyle5(activity, it, listener) }, { TailDialogStyle6(activity, it, listener) },
            { TailDialogStyle7(activity, it, listener) }, { TailCoverDialog(activity, it, listener) },
            { TailCountdownDialog(activity, it, listener) }, { ShadowTailDialog(activity, it, listener) },
            { BottomTailDialog(activity, it, listener) }, { TailStyleH1Dialog(activity, it, listener) },
            { TailStyleH2Dialog(activity, it, listener) }, { TailStyleH3Dialog(activity, it, listener) },
            { TailStyleH4Dialog(activity, it, listener) })
        val dir = File("target/screens").apply { mkdirs() }
        for (make in styles) {
            // A new AdInfo per style keeps one dialog's state away from the next; showFakeClose is
            // on so the fake close appears in styles that have one.
            val ad = AdInfo().apply {
                title = "Sunny Helper"; desc = "15-day forecast at a glance"; iconUrl = "$base/icon.png"
                label = "$base/label.png"; peopleNum = 12345; rating = 4.5f; showFakeClose = true
                imageList = listOf(ImageInfo("$base/end.png"))
            }
            val tail = make(ad)
            tail.showDialog()
            val dialog = ShadowDialog.getLatestDialog()
            val end = dialog.findViewById<ImageView>(R.id.xm_iv_end_image)
            val icon = dialog.findViewById<ImageView>(R.id.xm_iv_icon)
            // Up to 300 rounds of about 10 ms; the loop stops early once both images are in, and
            // the capture still happens if they never load.
            for (i in 0 until 300) {
                shadowOf(Looper.getMainLooper()).idle()
                if (end.drawable != null && icon.drawable != null) break
                Thread.sleep(10)
            }
            val decor = dialog.window!!.decorView
            // The bitmap takes the dialog window's size; the Activity's decor is drawn first as
            // background, then the dialog on top.
            val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            Canvas(shot).also { activity.window.decorView.draw(it); decor.draw(it) }
            // Named tail_ plus the dialog's class name, so each run overwrites the previous
            // screenshot of that style.
            val file = File(dir, "tail_${tail.javaClass.simpleName}.png")
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${tail.javaClass.simpleName}: ${file.path}")
            // Dismissed before the next style, so only one tail dialog is open at a time.
            dialog.dismiss()
        }
        server.shutdown()
    }
}
