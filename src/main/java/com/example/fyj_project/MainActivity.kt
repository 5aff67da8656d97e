/*
 * Hosts the Flutter UI and bridges Dart calls to native payment, phone login, download, customer
 * service and device ID. onCreate registers this activity as handler on five named channels, and
 * onMethodCall dispatches on method name alone. Replies go back either through the call's Result
 * or asynchronously on the "com.fyj/callBack" channel held in mMethodChannel. Phone login needs a
 * successful pre-login first, which is tracked in preLogin. On creation it also pushes the config
 * prepared by CFApplication to Dart.
 */
package com.example.fyj_project

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import com.chuxin.sdk.ChuXinPayProxy
import com.chuxin.sdk.interfaces.IChuXinPayCallBack
import com.example.fyj_project.download.DownloadUtils
import com.example.fyj_project.download.IDownloadCallback
import com.example.fyj_project.model.Channel
import com.example.fyj_project.model.RichResultData
import com.example.fyj_project.utils.FastPhoneLoginUtils
import com.example.fyj_project.utils.ZCCustomerService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rich.oauth.callback.InitCallback

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity(), MethodChannel.MethodCallHandler {
    /**
     * Outbound channel for every asynchronous event: phone login results, download progress,
     * completion and failure, and the config. It must be assigned before any of these fire, or the
     * lateinit read throws.
     */
    lateinit var mMethodChannel: MethodChannel

    /**
     * Set to true only by a successful pre-login; openPhoneLogin requests a token only while it is
     * true.
     */
    var preLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设备ID
        getMethodChannel("com.fyj/getAndroidID").setMethodCallHandler(this)
        //支付
        getMethodChannel("com.fyj/pay").setMethodCallHandler(this)
        //在线客服
        getMethodChannel("com.fyj/openCustomerService").setMethodCallHandler(this)
        //一键登录
        getMethodChannel("com.fyj/openPhoneLogin").setMethodCallHandler(this)
        //下载
        getMethodChannel("com.fyj/download").setMethodCallHandler(this)
        mMethodChannel = getMethodChannel("com.fyj/callBack")

        FastPhoneLoginUtils.initSDK(applicationContext, "YOUR_RICH_APP_ID", false, object :
            InitCallback {
            override fun onInitSuccess() {
                // Type 0 keeps a failure of this startup pre-login silent.
                sendPreLogin(0)
            }

            override fun onInitFailure(errorMsg: String) {
                Toast.makeText(applicationContext, "RichInitErr:$errorMsg", Toast.LENGTH_SHORT).show()
            }
        })
        getGameConfig()
    }

    /**
     * type 1 shows the failure message as a toast, while any other value fails silently; either
     * way preLogin records the outcome.
     */
    private fun sendPreLogin(type: Int) {
        FastPhoneLoginUtils.sendPreLogin(
            this,
            object : FastPhoneLoginUtils.IPreLoginCallBack {
                override fun onSuccess() {
                    preLogin = true
                }

                override fun onFailure(preLoginResultData: RichResultData) {
                    preLogin = false
                    if (type == 1) {
                        Toast.makeText(
                            applicationContext,
                            preLoginResultData.msg.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun getMethodChannel(name: String): MethodChannel {
        // Needs the Flutter engine to be attached, which holds after super.onCreate.
        return MethodChannel(flutterEngine!!.dartExecutor.binaryMessenger, name)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        // Only the method name is checked, so a name is handled the same way whichever registered
        // channel it arrives on.
        when (call.method) {
            //这里根据方法名区分
            "devicesInfo" -> {
                getDevicesInfo(result)
            }
            "pay" -> {
                pay(this, call, result)
            }
            "pause" -> {
                pause(call)
            }
            "openPhoneLogin" -> {
                // Without a completed pre-login, the call retries pre-login with visible errors
                // and returns without fetching a token; a later call, after preLogin becomes true,
                // reaches getToken.
                if (!preLogin) {
                    sendPreLogin(1)
                    return
                }
                // The token is not returned through result; it arrives as a "phoneLoginResult"
                // event on mMethodChannel, with status "ok" or "failed".
                FastPhoneLoginUtils.getToken(this, object : FastPhoneLoginUtils.ILoginTokenCallBack {
                    override fun onSuccess(token: String, carrier: String) {
                        val resultMap = HashMap<String, Any>()
                        resultMap["token"] = token
                        resultMap["carrier"] = carrier
                        resultMap["status"] = "ok"
                        resultMap["msg"] = ""
                        mMethodChannel.invokeMethod("phoneLoginResult", resultMap)
                    }

                    override fun onFailure(loginTokenResultData: RichResultData) {
                        val resultMap = HashMap<String, Any>()
                        resultMap["token"] = ""
                        resultMap["carrier"] = ""
                        resultMap["status"] = "failed"
                        // The message is a JSON-shaped string; for example, code 500 with a null
                        // msg yields {"code":500,"msg":"未知错误信息"}.
                        resultMap["msg"] =
                            "{\"code\":${loginTokenResultData.code},\"msg\":\"${loginTokenResultData.msg ?: "未知错误信息"}\"}"
                        mMethodChannel.invokeMethod("phoneLoginResult", resultMap)
                    }
                })
            }
            "download" -> {
                download(call)
            }
            "openCustomerService" -> {
                // The arguments are expected to be a map of string keys to string values
                // describing the user.
                val userMap = call.arguments<Map<String, String>>()
                if (userMap != null) {
                    ZCCustomerService.openCustomerService(applicationContext, userMap)
                    result.success(true)
                } else {
                    System.out.print("openCustomerService Failed，userMap is NULL")
                    result.error("-1", "openCustomerService Failed，userMap is NULL", "");
                }
            }
            else -> {
                // Unknown method names are only printed.
                System.out.print("无匹配")
            }
        }
    }

    private fun getDevicesInfo(result: MethodChannel.Result) {
        // Returns the Settings.Secure ANDROID_ID string as-is.
        result.success(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
    }

    /**
     * pay_channel must be present, or the non-null assertion throws. The "v2" substring check
     * comes first, so "ali_pay_v2" selects nowPay_V2 with tn and referer. Exactly "ali_pay"
     * selects aliPay with tn, and any other value selects nowPay with the order taken from
     * post_str.
     */
    private fun pay(context: Context, methodCall: MethodCall, result: MethodChannel.Result) {
        val pay_channel = methodCall.argument<String>("pay_channel")!!
        val v2 = pay_channel.contains("v2")
        val tn: String?
        val referer: String?
        //区分支付通道
        val payType = if (v2) {
            tn = methodCall.argument("tn")
            referer = methodCall.argument<String?>("referer")
            "nowPay_V2"
        } else if ("ali_pay" == pay_channel) {
            tn = methodCall.argument("tn")
            referer = ""
            "aliPay"
        } else {
            tn = methodCall.argument("post_str")
            referer = ""
            "nowPay"
        }

        ChuXinPayProxy.getInstance()
            .openPayment(context, payType, tn, referer, object : IChuXinPayCallBack {
                override fun onSuccess(chuxinPayCode: Int, msg: String) {
                    // Success and failure both reply through result.success with the pay code, so
                    // Dart must tell them apart by the code value.
                    result.success(chuxinPayCode)
                }

                override fun onFailed(chuxinPayCode: Int, err: String) {
                    result.success(chuxinPayCode)
                }
            })
    }

    private fun download(methodCall: MethodCall) {
        // The arguments are read and the download is started on a new thread, and every callback
        // is posted back with runOnUiThread because MethodChannel calls must run on the main
        // thread.
        Thread {
            val taskId = methodCall.argument<String>("task_id")
            val url = methodCall.argument<String>("url")
            val savePath = methodCall.argument<String>("save_path")

            // If any required argument is missing, the thread ends without sending any event to
            // Dart.
            if (taskId == null || url == null || savePath == null) return@Thread

            DownloadUtils.download(taskId, url, savePath, object : IDownloadCallback {
                override fun onProgress(
                    taskId: String,
                    received: Long,
                    totalSize: Long,
                    speed: Long
                ) {
                    // received and totalSize are byte counts passed through from DownloadUtils
                    // unchanged, together with speed.
                    runOnUiThread {
                        val resultMap = HashMap<String, Any>()
                        resultMap["taskId"] = taskId
                        resultMap["received"] = received
                        resultMap["totalSize"] = totalSize
                        resultMap["speed"] = speed
                        mMethodChannel.invokeMethod("onProgress", resultMap)
                    }
                }

                override fun onComplete(taskId: String, savePath: String) {
                    runOnUiThread {
                        val resultMap = HashMap<String, Any>()
                        resultMap["taskId"] = taskId
                        resultMap["savePath"] = savePath
                        mMethodChannel.invokeMethod("onComplete", resultMap)
                    }
                }

                override fun onFailed(taskId: String, error: String) {
                    runOnUiThread {
                        val resultMap = HashMap<String, Any>()
                        resultMap["taskId"] = taskId
                        resultMap["msg"] = error
                        mMethodChannel.invokeMethod("onFailed", resultMap)
                    }
                }
            })
        }.start()
    }

    private fun pause(methodCall: MethodCall) {
        val taskId = methodCall.argument<String>("task_id")
        // A call without task_id is ignored.
        taskId?.let {
            DownloadUtils.pause(taskId)
        }
    }

    private fun sendMethod() {
        val map = HashMap<String, Any?>()
        map["a"] = "1"
        map["b"] = "2"
        // Sends a fixed two-entry map under the method name "sendMethod".
        mMethodChannel.invokeMethod("sendMethod", map)
    }

    private fun getGameConfig() {
        val gson = Gson()
        // Round-trips GameConfig through JSON to turn it into a map of field names to values. If
        // Channel.gameConfig were null, toJson gives "null" and the resulting map is null.
        val map = gson.fromJson<Map<String, String>>(
            gson.toJson(Channel.gameConfig),
            object : TypeToken<Map<String, String?>?>() {}.type
        )
        mMethodChannel.invokeMethod("getConfig", map)
    }

}
