/*
 * Sets up the Sobot customer service SDK and opens its chat screen for a user. initSDK turns debug
 * logging on or off, sets the notification icons and starts the SDK with appServerKey.
 * openCustomerService builds an Information object from the user map and the same key, and runs
 * connection, evaluation and unread-message calls before opening the chat. The comment in initSDK
 * notes that the SDK cannot be used before its initialisation finishes.
 */
package com.example.fyj_project.utils

import android.content.Context
import com.sobot.chat.R
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information

object ZCCustomerService {
    /**
     * The same key starts the SDK and is set as app_key on each chat's Information.
     */
    private const val appServerKey  = "YOUR_SOBOT_APP_KEY"
    fun initSDK(context: Context, isDebug: Boolean = false) {
        //打开日志，看完后务必关闭
        ZCSobotApi.setShowDebug(isDebug)
        // 推送icon,在drawable中添加,
        ZCSobotApi.setNotificationFlag(
            context.applicationContext,
            true,
            R.drawable.sobot_logo_small_icon,
            R.drawable.sobot_logo_icon
        )
        //初始化 这个初始化有回调，再初始化之前 SDK的功能无法使用 有任何问题请联系技术
        ZCSobotApi.initSobotSDK(context, appServerKey, "")

    }

    fun openCustomerService(context: Context, userMap: Map<String, String>) {

        // The partner id is read from the "账号Id" entry; when that key is missing, an empty string
        // is used for both the partner id and the SDK calls below.
        val partnerId = userMap["账号Id"] ?: ""
        // Besides setting fields, this block calls checkIMConnected, setEvaluationCompletedExit
        // and getUnReadMessage on every open, before the chat starts. The whole userMap is passed
        // as params.
        val information = Information().apply {
            this.partnerid = partnerId
            this.app_key = appServerKey
            //为一级页面显示左上角的返回
            this.showLeftBackPop = true
            //开启满意度评价选项,true-开启.false-关闭.默认开启.非必须
            this.showSatisfaction = true
            //技能组转接待提示 1:转接待提示，0：直接转人工
            this.tranReceptionistFlag = 1
            // 增加人工轮训返回的时间,结合实际业务使用
            this.artificialIntelligenceNum = 10
            //控制是否允许机器人转人工.false-可以，true-不可以
            this.artificialIntelligence = true
            // 关闭会话时是否弹出满意度评价
            this.hideMenuSatisfaction = true
            //用户基础字段赋值
            this.params = userMap
            //可以初始化成功之后直接在调用该方法,不在调用openChat 属于断线续聊,需要传递用户的参数sdkToken
            //如果当前聊天关闭了弹出满意度评价，该方法不会再进入聊天界面
            ZCSobotApi.checkIMConnected(context.applicationContext, partnerId)
            //如果有成功的回调也可以在回调中使用该方法刷新会话详情
            //控制会话结束后 开启进入手机的自定义评价界面选项
            //true打开进入手机的自定义评价
            //false关闭进入手机的自定义评价界面【不弹出评价界面】
            ZCSobotApi.setEvaluationCompletedExit(context, true)
            //配置集成离线消息 ，需要在系统登录成功之后在调用该方法
            ZCSobotApi.getUnReadMessage(context, partnerId)
        }
        // Opens the chat screen with the Information built above.
        ZCSobotApi.openZCChat(context, information)
    }
}
