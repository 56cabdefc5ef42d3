/*
 * Receives the SMS Retriever result broadcast and forwards it to a listener. A success hands over
 * the consent intent carried in the extras, and a timeout reports failure.
 */
package ru.evritia.app.eo.features.auth.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver : BroadcastReceiver() {

    /**
     * Must be assigned before any matching broadcast arrives, because reading an unset lateinit
     * property throws.
     */
    lateinit var smsBroadcastReceiverListener: SmsBroadcastReceiverListener

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val bundle = intent.extras
            val status: Status = bundle?.get(SmsRetriever.EXTRA_STATUS) as Status
            // Status codes other than SUCCESS and TIMEOUT fall through the when, so the listener
            // hears nothing for them.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // The consent intent may be null and is passed to the listener unchanged.
                    val messageIntent: Intent? =
                        bundle.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT) as Intent?
                    smsBroadcastReceiverListener.onSuccess(messageIntent)
                }

                CommonStatusCodes.TIMEOUT -> smsBroadcastReceiverListener.onFailure()
            }
        }
    }

    interface SmsBroadcastReceiverListener {
        fun onSuccess(intent: Intent?)
        fun onFailure()
    }
}
