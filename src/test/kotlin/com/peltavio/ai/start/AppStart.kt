package com.peltavio.ai.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.peltavio.ai.splash.SplashScreenActivity
import com.peltavio.stub.JiviHealthBackend
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start under Robolectric (README: mvn -B test -Pstart): the backend stand-in on the port
 * that the app's setting names, the launcher intent of SplashScreenActivity (with the optional deep
 * link -Dstart.link or push extras -Dstart.action / -Dstart.actionType), then each activity the app
 * starts. It logs what each screen shows and writes target/start/<n>-<Activity>.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // android.util.Log output goes to stdout, so the app's own logs appear between the screen
        // reports.
        ShadowLog.stream = System.out
        // The same port as the app's base URL. The finally block stops the backend even when a
        // screen throws.
        val backend = JiviHealthBackend(8089).apply { start() }
        try {
            var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // A blank value is ignored, so -Dstart.link= keeps the launcher intent.
            System.getProperty("start.link")?.takeIf { it.isNotBlank() }?.let { intent = Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            // The push extras go on whichever intent was chosen, so a link and push extras can be
            // combined. actionType defaults to OPEN_URL.
            System.getProperty("start.action")?.takeIf { it.isNotBlank() }?.let {
                intent.putExtra("action", it).putExtra("actionType", System.getProperty("start.actionType") ?: "OPEN_URL")
            }
            var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
            // n numbers both the log lines and the PNG names, starting at 1.
            var n = 1
            while (true) {
                var next: Intent? = null
                // The splash polls real time for up to 3 s: step the looper until the next screen starts.
                for (step in 1..20) {
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                    next = shadowOf(activity.application).nextStartedActivity
                    if (next != null) break
                    Thread.sleep(250)
                }
                // The report comes before the check on next, so the last screen, which starts
                // nothing, is still written.
                report(n++, activity)
                if (next == null) break
                // An intent with no component, such as a hand-off to another app, ends the walk.
                // asSubclass throws for a class that is not an Activity.
                val target = Class.forName(next.component?.className ?: break).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(target, next).setup().get()
            }
        } finally {
            backend.stop()
        }
    }

    private fun report(n: Int, activity: Activity) {
        val root = activity.window.decorView
        println("[start] screen $n: ${activity.javaClass.simpleName} intent=${activity.intent}")
        describe(root, "  ")
        // createBitmap throws on a zero width or height, and a decor view that was never laid out
        // can have either.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$n-${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] wrote $file")
    }

    private fun describe(view: View, indent: String) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> println("$indent${view.javaClass.simpleName} url=${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotBlank()) println("$indent${view.javaClass.simpleName} \"${view.text}\"")
        }
        // The indent never grows, so the tree prints flat.
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), indent)
    }
}
