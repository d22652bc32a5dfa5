/*
 * Runs the Play In-App Review flow for one Activity in two asynchronous steps, recording an
 * analytics event at each stage. triggerReviewFlow requests a ReviewInfo, and only when that task
 * succeeds does its listener pass the result to launchReviewFlow, which shows the flow on the
 * stored activity. Failures at either step are logged and reported through captureEvent, with the
 * Play error code included when the request fails with a ReviewException. Apart from the activity,
 * the only state kept is the ReviewManager created from it.
 */
package com.peltavio.ai.inappreview

import android.app.Activity
import android.util.Log
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication

class ReviewManagerHelper(private val activity: Activity) {

    /**
     * Created once per helper from the same activity that later hosts the review flow.
     */
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)

    fun triggerReviewFlow() {
        // Log flow initiation
        captureEvent(BaseApplication.context, "review_trigger_called", hashMapOf())

        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // Log successful request
                captureEvent(BaseApplication.context,"review_info_received", hashMapOf("reviewInfo" to reviewInfo.toString()))
                Log.e("ReviewManager", "ReviewInfo received: $reviewInfo")

                launchReviewFlow(reviewInfo)
            } else {
                val exception = task.exception
                // A ReviewException carries a numeric error code; any other failure is recorded
                // through toString, which leaves the exception entry null when the task has no
                // exception.
                if (exception is ReviewException) {
                    val errorCode = exception.errorCode
                    captureEvent(BaseApplication.context,"review_info_request_failed", hashMapOf("errorCode" to errorCode, "message" to exception.message))
                    Log.e("ReviewManager", "Error fetching ReviewInfo: Error code: $errorCode, message: ${exception.message}")
                } else {
                    captureEvent(BaseApplication.context,"review_info_request_failed", hashMapOf("exception" to exception?.toString()))
                    Log.e("ReviewManager", "Error fetching ReviewInfo: ${exception?.message}")
                }
            }
        }
    }

    private fun launchReviewFlow(reviewInfo: ReviewInfo) {
        // Log flow launch
        captureEvent(BaseApplication.context,"review_dialog_shown", hashMapOf())

        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
        // The launch task carries no result value, so only its success or failure is recorded.
        flow.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Log success
                captureEvent(BaseApplication.context,"review_flow_completed", hashMapOf())
                Log.e("ReviewManager", "In-app review flow completed successfully.")
            } else {
                // Log failure
                captureEvent(BaseApplication.context,"review_flow_failed", hashMapOf("exception" to task.exception?.toString()))
                Log.e("ReviewManager", "Error during in-app review flow: ${task.exception?.message}")
            }
        }
    }
}
