package com.peltavio.ai.webview

import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONTokener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/** Test shadow: keeps every script a bridge evaluates, so a test reads each page callback in turn. */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // scripts is static, so it is shared by every WebView and every test in the JVM. Nothing
        // here clears it.
        scripts.add(script)
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = CopyOnWriteArrayList<String>()

        /** The string arguments the page's window.<name>(...) received, oldest first. */
        fun calls(name: String): List<String> = scripts.filter { it.startsWith("javascript:window.$name(") }
            .map { JSONTokener(it.substringAfter("(").dropLast(1)).nextValue() as String }

        /** Steps the main looper until [done] holds (real threads do the work meanwhile). */
        fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!done()) {
                // check throws IllegalStateException naming what, once the deadline passes.
                check(System.currentTimeMillis() < end) { "timed out: $what" }
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
        }
    }
}
