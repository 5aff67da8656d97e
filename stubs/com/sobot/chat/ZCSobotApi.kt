// Stand-in for the customer-service SDK, which is not served: the chat is the service's server, so
// no chat opens; openZCChat logs what it was handed.
package com.sobot.chat

import android.content.Context
import android.util.Log
import com.sobot.chat.api.model.Information

object ZCSobotApi {
    private const val TAG = "ZCSobotApi"

    fun setShowDebug(show: Boolean) {}

    fun setNotificationFlag(context: Context, show: Boolean, smallIcon: Int, largeIcon: Int) {}

    fun initSobotSDK(context: Context, appKey: String, partnerId: String) {
        Log.i(TAG, "initSobotSDK app_key=$appKey")
    }

    fun checkIMConnected(context: Context, partnerId: String) {}

    fun setEvaluationCompletedExit(context: Context, exit: Boolean) {}

    fun getUnReadMessage(context: Context, partnerId: String) {}

    fun openZCChat(context: Context, information: Information) {
        Log.i(TAG, "openZCChat app_key=${information.app_key} partnerid=${information.partnerid} params=${information.params}")
    }
}
