package com.peltavio.ai

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire run listener (pom.xml). Android's runtime always has a default uncaught-exception handler;
 * the test JVM has none, so Mixpanel's handler, which hands on to the default one, would instead end
 * the whole test JVM on a stray background exception of an earlier test. This one prints it.
 */
class UncaughtLogger : RunListener() {
    override fun testRunStarted(description: Description?) {
        // Set once before any test runs, this handler covers every thread in the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught exception in thread ${thread.name}:")
            // Only the failing thread ends. The JVM and the rest of the tests go on.
            e.printStackTrace()
        }
    }
}
