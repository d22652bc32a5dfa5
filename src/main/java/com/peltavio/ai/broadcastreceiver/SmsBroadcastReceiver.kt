/*
 * Relays the text of an SMS Retriever result to the rest of the app and records the outcome in
 * analytics. On SUCCESS with a message, it logs "sms_received" and sends an in-app broadcast with
 * action com.peltavio.ai.SMS_RECEIVED that carries the text under "sms". On TIMEOUT, it only logs
 * "sms_receive_timeout". Any other status code is ignored.
 */
package com.peltavio.ai.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peltavio.ai.analytics.captureEvent
import com.peltavio.ai.base.BaseApplication

class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // The safe cast gives null if the status extra is missing or of another type, and then
            // no when branch matches.
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status

            when (status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                    message?.let { // Check if the message is not null
                        captureEvent(BaseApplication.context, "sms_received", hashMapOf())
                        val smsIntent = Intent("com.peltavio.ai.SMS_RECEIVED")

                        // Limiting the broadcast to this package keeps the SMS text from reaching
                        // other apps' receivers.
                        smsIntent.setPackage(context.packageName)
                        smsIntent.putExtra("sms", it)
                        // A failed send is logged and reported to Crashlytics instead of being
                        // thrown out of onReceive.
                        try {
                            context.sendBroadcast(smsIntent)
                        } catch (e: Exception) {
                            Log.e("SmsBroadcast", "Broadcast failed: ${e.message}")
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    captureEvent(BaseApplication.context, "sms_receive_timeout", hashMapOf())
                }
            }
        }
    }
}
