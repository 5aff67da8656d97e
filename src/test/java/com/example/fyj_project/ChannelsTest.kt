package com.example.fyj_project

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.chuxin.sdk.ChuXinPayProxy
import com.chuxin.sdk.interfaces.IChuXinPayCallBack
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start() = Dart(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    @After
    fun restoreStandIns() {
        // Without this reset, an override set by one test would still answer getInstance in later
        // tests.
        ChuXinPayProxy.current = ChuXinPayProxy()
        RichAuth.current = RichAuth()
    }

    @Test
    fun `the config reaches Dart at start, and devicesInfo replies with the Android ID`() {
        // The ID is set before start, because the app has no Android ID under Robolectric until
        // one is given.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val dart = start()
        // getConfig is the first callBack sent. Its arguments are the four config fields as a map.
        assertEquals("getConfig", dart.callBacks.first().method)
        assertEquals(mapOf("version" to "1.0.0", "packageName" to "com.changfeng.fyjbox", "adChannelId" to "CF", "adChannelChildId" to "CF0"),
            dart.callBacks.first().arguments)
        assertEquals("a1b2c3d4e5f60718", dart.call("com.fyj/getAndroidID", "devicesInfo"))
    }

    @Test
    fun `pay takes the route that pay_channel names and replies with the proxy's code`() {
        val dart = start()
        // The default proxy fails every payment with UNPAID, so this shows that pay replies with
        // the code passed to onFailed.
        assertEquals(ChuXinPayProxy.UNPAID, dart.call("com.fyj/pay", "pay", mapOf("pay_channel" to "ali_pay", "tn" to "T1")))
        val routes = mutableListOf<List<String?>>()
        ChuXinPayProxy.current = object : ChuXinPayProxy() {
            override fun openPayment(context: Context, payType: String, tn: String?, referer: String?, callBack: IChuXinPayCallBack) {
                routes += listOf(payType, tn, referer)
                callBack.onSuccess(0, "paid")
            }
        }
        assertEquals(0, dart.call("com.fyj/pay", "pay", mapOf("pay_channel" to "now_pay_v2", "tn" to "T2", "referer" to "R2")))
        dart.call("com.fyj/pay", "pay", mapOf("pay_channel" to "ali_pay", "tn" to "T3", "post_str" to "P3"))
        dart.call("com.fyj/pay", "pay", mapOf("pay_channel" to "wx_pay", "tn" to "T4", "post_str" to "P4"))
        // now_pay_v2 becomes nowPay_V2 with tn T2 and referer R2. ali_pay becomes aliPay with tn
        // T3 and an empty referer. wx_pay becomes nowPay and sends post_str P4 in the tn position.
        assertEquals(listOf(listOf("nowPay_V2", "T2", "R2"), listOf("aliPay", "T3", ""), listOf("nowPay", "P4", "")), routes)
    }

    @Test
    fun `openPhoneLogin pre-logs in until that succeeds, then sends the token result`() {
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val dart = start()
        // No toast yet shows that starting the activity alone did not run the SIM pre-login.
        assertNull(ShadowToast.getTextOfLatestToast())
        dart.call("com.fyj/openPhoneLogin", "openPhoneLogin")
        assertEquals("SIM卡未就绪", ShadowToast.getTextOfLatestToast())
        assertTrue(dart.events("phoneLoginResult").isEmpty())

        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        dart.call("com.fyj/openPhoneLogin", "openPhoneLogin")
        // The first call with a ready SIM only completes pre-login and sends no event.
        assertTrue(dart.events("phoneLoginResult").isEmpty())
        dart.call("com.fyj/openPhoneLogin", "openPhoneLogin")
        assertEquals(mapOf("token" to "", "carrier" to "", "status" to "failed", "msg" to "{\"code\":102103,\"msg\":\"未开启数据网络\"}"),
            dart.events("phoneLoginResult").single())
    }

    @Test
    fun `token results pass on, failures get their message by code, and the clauses link the agreement pages`() {
        val dart = start()
        var answer = ""
        var links = listOf<String>()
        RichAuth.current = object : RichAuth() {
            override fun login(activity: Activity, config: UIConfigBuild, callback: TokenCallback) {
                links = config.protocolUrls
                // An answer in JSON form goes to the failure callback. Any other answer succeeds
                // as a token with carrier CM.
                if (answer.startsWith("{")) callback.onTokenFailureResult(answer) else callback.onTokenSuccessResult(answer, "CM")
            }
        }
        for (result in listOf("tk", "{\"code\":102507,\"msg\":\"x\"}", "{\"code\":7,\"msg\":\"busy\"}", "{\"code\":8}")) {
            answer = result
            dart.call("com.fyj/openPhoneLogin", "openPhoneLogin")
        }
        // Code 102507 gets the app's 登录超时 in place of x. Code 7 keeps its own busy. Code 8 has no
        // msg and gets 未知错误.
        assertEquals(listOf("ok" to "", "failed" to "{\"code\":102507,\"msg\":\"登录超时\"}", "failed" to "{\"code\":7,\"msg\":\"busy\"}",
            "failed" to "{\"code\":8,\"msg\":\"未知错误\"}"), dart.events("phoneLoginResult").map { it["status"] to it["msg"] })
        assertEquals("tk" to "CM", dart.events("phoneLoginResult").first().let { it["token"] to it["carrier"] })
        // The agreement link comes first and the privacy link second, matching ChuXinConstant.
        assertEquals(listOf("https://www.policy-host.example/agreement/platform.html", "https://www.policy-host.example/agreement/privacy.html"), links)
    }

    @Test
    fun `openCustomerService opens the chat for the user's fields, and fails without them`() {
        val dart = start()
        val user = mapOf("账号Id" to "10001", "昵称" to "玩家")
        assertEquals(true, dart.call("com.fyj/openCustomerService", "openCustomerService", user))
        // The 账号Id value becomes partnerid, and the whole user map is passed as params.
        assertEquals("openZCChat app_key=YOUR_SOBOT_APP_KEY partnerid=10001 params=$user", ShadowLog.getLogsForTag("ZCSobotApi").last().msg)
        // A call with no arguments replies with error code -1 instead of opening the chat.
        assertEquals("error -1: openCustomerService Failed，userMap is NULL", dart.call("com.fyj/openCustomerService", "openCustomerService"))
    }
}
