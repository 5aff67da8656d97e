/*
 * Wraps the RichAuth one-tap phone login SDK behind plain Kotlin callbacks. initSDK configures the
 * shared RichAuth singleton, which sendPreLogin and getToken then use from an Activity. getToken
 * shows the SDK's authorization page, styled by createLayout around a custom view from
 * createContentView. SDK failure strings are parsed as JSON into RichResultData before they reach
 * the caller's IPreLoginCallBack or ILoginTokenCallBack, and login failures get their message
 * rewritten first.
 */
package com.example.fyj_project.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.changfeng.fyjbox.R
import com.example.fyj_project.model.RichResultData
import com.google.gson.Gson
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.AuthConstants

object FastPhoneLoginUtils {

    fun initSDK(
        context: Context,
        appId: String,
        isDebug: Boolean = false,
        initCallback: InitCallback,
    ) {
        RichAuth.getInstance().setDebugMode(isDebug) //SDK调试模式，默认为false
        // appId and initCallback go straight to the SDK, so the caller learns whether init
        // succeeded only through initCallback.
        RichAuth.getInstance().init(context, appId, initCallback)
    }

    /**
     * 发送预登录请求
     */
    fun sendPreLogin(
        activity: Activity,
        preLoginCallBack: IPreLoginCallBack,
    ) {
        RichAuth.getInstance().preLogin(activity, object : PreLoginCallback {
            override fun onPreLoginSuccess() {
                preLoginCallBack.onSuccess()
            }

            override fun onPreLoginFailure(result: String) {
                // The failure payload arrives as a JSON string; Gson maps it onto RichResultData
                // and it is printed to stdout. A payload that is not valid JSON makes Gson throw
                // here, and onFailure is then not called.
                val failureData = Gson().fromJson(result, RichResultData::class.java)
                println("FastPhoneLoginUtils.onPreLoginFailure:$failureData")
                preLoginCallBack.onFailure(failureData)
            }
        })
    }

    /**
     * 获取登录Token
     */
    fun getToken(activity: Activity, tokenCallBack: ILoginTokenCallBack) {
        // A new UIConfigBuild, and with it a newly inflated content view, is built on every
        // getToken call, bound to the Activity passed in.
        RichAuth.getInstance().login(activity, createLayout(activity), object : TokenCallback {
            override fun onTokenSuccessResult(token: String, carrier: String) {
                tokenCallBack.onSuccess(token, carrier)
            }

            override fun onTokenFailureResult(result: String) {
                val failureData = Gson().fromJson(result, RichResultData::class.java)
                // Code 102103 becomes "未开启数据网络" and 102507 becomes "登录超时". Any other code keeps
                // the SDK's msg, or "未知错误" when msg is null, so the caller always receives a
                // non-null message.
                failureData.msg = when (failureData.code) {
                    102103 -> "未开启数据网络"
                    102507 -> "登录超时"  //timeout.
                    else -> failureData.msg ?: "未知错误"
                }
                tokenCallBack.onFailure(failureData)
            }
        })
    }


    /**
     * 构建一键登录页面
     */
    private fun createContentView(activity: Activity): View {
        //因为布局根据ConstraintLayout来 所以需要使用该布局
        val rootLayout = ConstraintLayout(activity)

        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // rootLayout only supplies the layout params for inflation. The inflated view is returned
        // unattached to it.
        rootLayout.layoutParams = lp
        //自定义一键登录页面
        val contentView = LayoutInflater.from(activity).inflate(R.layout.cf_fast_phone_layout, rootLayout, false)
        //关闭按钮
        contentView.findViewById<ImageView>(R.id.cx_fragment_img_back)
            .setOnClickListener { RichAuth.getInstance().closeOauthPage() }
        //在文案中填入运营商名称
        val otherProtocolView = contentView.findViewById<TextView>(R.id.cx_fragment_fast_phone_tv_sms)
        // The operator type comes back as a string code: "1", "2" and "3" map to the three carrier
        // names, and any other value yields "default".
        val operatorType = RichAuth.getInstance().getOperatorType(activity)
        val operatorName = when (operatorType) {
            "1" -> "中国移动"
            "2" -> "中国联通"
            "3" -> "中国电信"
            else -> "default"
        }
        // The TextView's text from the layout serves as the format pattern. With "%s" in it and
        // type "3" the carrier name "中国电信" is inserted; with no format specifier the text stays
        // unchanged.
        otherProtocolView.text = String.format(otherProtocolView.text.toString(), operatorName)

        return contentView
    }

    /**
     * Configures the SDK page as a 342 by 342 window using the SDK's loginDialog theme, with the
     * number and login button positioned by fixed offsets. The protocol checkbox starts unchecked,
     * and pressing login without ticking it triggers the shake behaviour with the tip text. The
     * two protocol links come from ChuXinConstant.
     */
    private fun createLayout(activity: Activity): UIConfigBuild {
        return UIConfigBuild.Builder()
            .setAuthContentView(createContentView(activity))
            .setStatusBar(R.color.FF00010000, false)
            .setFitsSystemWindows(false)
            .setNumberColor(R.color.FF464646)
            .setNumberSize(25, true)
            .setNumberOffsetX(0)
            .setNumberOffsetY(96)
            .setLoginBtnBg(R.drawable.cf_button_blue_style_radius)
            .setLoginBtnText(activity.getString(R.string.button_phone_login_text))
            .setLoginBtnTextSize(15)
            .setLoginBtnTextBold(false)
            .setLoginBtnWidth(265)
            .setLoginBtnHight(39)
            .setLoginBtnTextColor(Color.WHITE)
            .setLogBtnOffsetY(145)
            .setLogBtnMarginLeft(30)
            .setLogBtnMarginRight(30)
            .setProtocolSelected(false)
            .setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SHAKE)
            .setCheckTipText("请勾选同意服务条款")
            .setProtocol("用户协议", ChuXinConstant.USER_PROTOCOL_CX)
            .setSecondProtocol("隐私政策", ChuXinConstant.POLICY_PROTOCOL_CX)
            .setPrivacyContentText("已阅读并同意\$\$运营商条款\$\$用户协议、隐私政策")
            .setPrivacyBookSymbol(true)
            .setPrivacyOffsetY_B(4)
            .setPrivacyMarginLeft(20)
            .setPrivacyMarginRight(30)
            .setPrivacyTextSize(15)
            .setClauseBaseColor(R.color.FF666666)
            .setClauseColor(R.color.FF0085d0)
            .setIsGravityCenter(false)
            .setCheckBoxLocation(0)
            .setCheckBoxImageWidth(19)
            .setCheckBoxImageheight(19)
            .setAuthPageWindowMode(true)
            .setAuthPageWindowWith(342)
            .setAuthPageWindowHight(342)
            .setAuthPageWindowOffsetX(0)
            .setAuthPageWindowOffsetY(0)
            .setAuthPageWindowThemeId(com.rich.oauth.R.style.loginDialog)
            .setAuthPageWindowBottom(0)
            .setBackButton(true)
            .setAutoClosAuthPage(true)
            .setAppLanguageType(0)
            .build()
    }


    /**
     * Results of sendPreLogin. onFailure receives the parsed SDK payload as it arrived.
     */
    interface IPreLoginCallBack {
        fun onSuccess()
        fun onFailure(preLoginResultData: RichResultData)
    }

    /**
     * Results of getToken. onSuccess passes the SDK's token and carrier unchanged, and onFailure's
     * msg has already been normalised.
     */
    interface ILoginTokenCallBack {
        fun onSuccess(token: String, carrier: String)
        fun onFailure(loginTokenResultData: RichResultData)
    }

}
