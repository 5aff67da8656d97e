/*
 * Reads the channel string that VasDolly wrote into the APK and, if it is uppercase letters
 * followed by optional digits, stores the letter part in gameConfig.adChannelId and the whole
 * string in adChannelChildId.
 */
package com.example.fyj_project.utils

import android.content.Context
import com.example.fyj_project.model.GameConfig
import com.tencent.vasdolly.helper.ChannelReaderUtil
import java.util.regex.Pattern

/**
 * 广点通工具
 */
object TencentGDTUtils {

    /**
     * 初始化广点通SDK
     */
    fun initGDTReportSdk(context: Context) {
    }

    private val upperCase = Pattern.compile("^([A-Z]+)([0-9]*)$")

    /**
     * 设置广点通渠道参数
     */
    fun setGDTChannelId(context: Context, gameConfig: GameConfig) {
        ChannelReaderUtil.getChannel(context)?.let { childChannel ->
            if (childChannel.isNotBlank()) {
                val matcher = upperCase.matcher(childChannel)
                // The pattern is anchored, so "GDT7" gives "GDT" and "GDT7", while a lowercase or
                // dashed channel leaves gameConfig unchanged.
                if (matcher.find()) {
                    val mainChannel = matcher.group(1)
                    mainChannel?.let { gameConfig.adChannelId = it }
                    gameConfig.adChannelChildId = childChannel
                }
            }
        }
    }

}
