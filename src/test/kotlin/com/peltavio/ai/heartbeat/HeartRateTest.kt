package com.peltavio.ai.heartbeat

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.peltavio.ai.R
import com.peltavio.ai.heartbeat.data.HeartBeatRepository
import com.peltavio.ai.heartbeat.network.JiviHealthApi
import com.peltavio.ai.heartbeat.network.JiviHealthApiHelperImpl
import com.peltavio.ai.heartbeat.view.HeartBeatActivity
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel
import com.peltavio.ai.webview.interfaces.WebAppInterface
import com.peltavio.ai.webview.view.WebViewActivity
import com.peltavio.stub.JiviHealthBackend
import com.peltavio.stub.camera.FingertipCamera
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import retrofit2.Retrofit

/** Heart rate from a fingertip on the camera (FingertipCamera), from the page's bridge back to the page. */
@RunWith(RobolectricTestRunner::class)
class HeartRateTest {
    /**
     * Started per instance on 8089 and stopped in tearDown.
     */
    private val backend = JiviHealthBackend(8089).apply { start() }
    private lateinit var web: WebViewActivity
    private lateinit var request: Intent
    private lateinit var heart: ActivityController<HeartBeatActivity>

    @After
    fun tearDown() {
        backend.stop()
        // fingerOn is shared static state, so it is restored for later tests.
        FingertipCamera.fingerOn = true
    }

    /** The page starts the monitor; the user reads the how-to, allows the camera and the screen comes back. */
    private fun startMeasuring(): HeartBeatActivity {
        // Paused so frame callbacks wait for the looper clock, which run() moves on.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A camera with a flash, which Robolectric starts without.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        // A device id, which Robolectric starts without.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a71e04b3d68")
        web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        (shadowOf(web.findViewById<WebView>(R.id.webView)).getJavascriptInterface("AndroidInterface") as WebAppInterface)
            .startHeartRateMonitor("https://page.example/heart?bpm=")
        // Kept, because the same request later delivers the result to the web view activity.
        request = shadowOf(web).nextStartedActivityForResult.intent
        heart = Robolectric.buildActivity(HeartBeatActivity::class.java, request).setup()
        heart.get().findViewById<View>(R.id.btSubmit)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Granted, then pause and resume, as on returning from the system's permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        heart.pause().resume()
        return heart.get()
    }

    /** Moves the device clock on in the analyzer's 45 ms ticks, each frame handled before the next tick. */
    private fun run(ms: Int) = repeat(ms / 45) {
        ShadowLooper.idleMainLooper(45, TimeUnit.MILLISECONDS)
        // Read again on every tick because the analyzer is null until the camera starts.
        val analyzer = ReflectionHelpers.getField<Any?>(heart.get(), "analyzer")
        val pool = analyzer?.let { ReflectionHelpers.getField<ThreadPoolExecutor?>(it, "executorService") }
        // Waits until the pool has finished every submitted frame, so no frame spills into the
        // next tick.
        while (pool != null && pool.completedTaskCount < pool.taskCount) Thread.sleep(1)
    }

    /**
     * The first run of digits in the view's text.
     */
    private fun number(activity: HeartBeatActivity, id: Int) = Regex("\\d+").find(activity.findViewById<TextView>(id)!!.text)!!.value.toDouble()

    @Test
    fun pulseOf72IsShownPostedAndReturnedToThePage() {
        val activity = startMeasuring()
        run(23_500)
        assertEquals(72.0, number(activity, R.id.tvBeatsPerMinute), 2.0)
        assertEquals(72.0, number(activity, R.id.tvMean), 2.0)
        assertEquals(72.0, number(activity, R.id.tvMedian), 2.0)

        val path = "api/v1/vitals/heartbeat/analyse"
        // Polls for up to 100 × 50 ms = 5 s, because the post is made off the main thread.
        for (i in 1..100) if (backend.received(path).isEmpty()) Thread.sleep(50)
        val posted = backend.received(path)
        // Exactly one analysis is posted.
        assertEquals(72.0, posted.single().getAsJsonObject("result").get("avg_hb").asDouble, 2.0)

        activity.findViewById<View>(R.id.btContinue)!!.performClick()
        // Hands the heart rate screen's result to the web view activity, as the system would.
        shadowOf(web).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        ShadowLooper.idleMainLooper()
        val js = shadowOf(web.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript
        // The page receives the rate as a quoted string of digits.
        val bpm = Regex("javascript:window.receiveFinalHeartRate\\(\"(\\d+)\"\\)").matchEntire(js)!!.groupValues[1]
        assertEquals(72.0, bpm.toDouble(), 2.0)
    }

    @Test
    fun noFingerPromptsAndRestartsUntilOneIsPlaced() {
        FingertipCamera.fingerOn = false
        val activity = startMeasuring()
        run(3_000)
        // Each dark frame after the first 1.5 s restarts the measurement: its progress starts again.
        assertTrue(activity.findViewById<ProgressBar>(R.id.uploadProgressBar)!!.progress < 1_600)
        // The prompt stays up while there is no finger.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvPlaceYourFinger)!!.visibility)

        FingertipCamera.fingerOn = true
        run(5_000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvPlaceYourFinger)!!.visibility)
        // A wider margin because the measurement restarted only 5 s ago.
        assertEquals(72.0, number(activity, R.id.tvBPM), 3.0)
    }

    @Test
    fun meanLeavesOutTheFirstReadingAndMedianTheLowest() {
        val api = Retrofit.Builder().baseUrl("http://localhost:8089/").build().create(JiviHealthApi::class.java)
        fun vm(vararg rates: Int) = HeartBeatViewModel(HeartBeatRepository(JiviHealthApiHelperImpl(api))).apply { rates.forEach(::addHeartRate) }
        // Mean of 60, 70 and 96 = 226 / 3 → 75; median without the lowest (60) of 70, 80 and 96 →
        // 80.
        vm(80, 60, 70, 96).run { assertEquals(75, getMean()); assertEquals(80, getMedian()) }
        // Mean of 70 and 81 = 75.5 → 75; median of 70 and 81 → 75 as well.
        vm(60, 70, 81).run { assertEquals(75, getMean()); assertEquals(75, getMedian()) }
        // A single reading is kept for both values.
        vm(90).run { assertEquals(90, getMean()); assertEquals(90, getMedian()) }
        // With no readings, both values are 0.
        vm().run { assertEquals(0, getMean()); assertEquals(0, getMedian()) }
    }
}
