// Stand-in for the carrier sign-in SDK, which is not served: init succeeds, pre-login checks the
// SIM, and login fails because no carrier gateway can be reached here. Failures are JSON texts
// {"code","msg"}.
package com.rich.oauth.core

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback

open class RichAuth {
    fun setDebugMode(debug: Boolean) {}

    fun init(context: Context, appId: String, callback: InitCallback) = callback.onInitSuccess()

    fun preLogin(activity: Activity, callback: PreLoginCallback) {
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephony.simState == TelephonyManager.SIM_STATE_READY) callback.onPreLoginSuccess()
        else callback.onPreLoginFailure("{\"code\":200010,\"msg\":\"SIM卡未就绪\"}")
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" any other operator. */
    fun getOperatorType(context: Context): String =
        when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator) {
            "46000", "46002", "46004", "46007", "46008" -> "1"
            "46001", "46006", "46009" -> "2"
            "46003", "46005", "46011" -> "3"
            else -> "0"
        }

    open fun login(activity: Activity, config: UIConfigBuild, callback: TokenCallback) =
        callback.onTokenFailureResult("{\"code\":102103,\"msg\":\"no carrier gateway\"}")

    fun closeOauthPage() {}

    companion object {
        /** The instance that getInstance hands out. */
        var current = RichAuth()

        fun getInstance() = current
    }
}
