/*
 * Reads the install channel string that HumeSDK reports and, if it is uppercase letters followed
 * by optional digits, stores the letter part in gameConfig.adChannelId and the whole string in
 * adChannelChildId.
 */
package com.example.fyj_project.utils

import android.content.Context
import com.bytedance.hume.readapk.HumeSDK
import com.example.fyj_project.model.GameConfig
import java.util.regex.Pattern

/**
 * 字节SDK工具
 */
object ByteDanceUtils {

    /**
     * 初始化平均归因函数
     */
    fun initReportSdk(context: Context) {}

    /**
     * 使用正则匹配渠道注册 channel Id
     */
    private val upperCase =Pattern.compile("^([A-Z]+)([0-9]*)$")

    /**
     * 设置渠道参数
     */
    fun setChannelId(
        context: Context,
        gameConfig: GameConfig
    ){
        HumeSDK.getChannel(context)?.let { childChannel ->
            if (childChannel.isNotBlank()) {
                val matcher = upperCase.matcher(childChannel)
                // The pattern is anchored at both ends, so "AB12" gives adChannelId "AB" and child
                // "AB12", while "ab12" or "AB-1" fails and gameConfig keeps its old values.
                if (matcher.find()) {
                    val mainChannel = matcher.group(1)
                    mainChannel?.let { gameConfig.adChannelId = it }
                    gameConfig.adChannelChildId = childChannel
                }
            }
        }
    }

}
