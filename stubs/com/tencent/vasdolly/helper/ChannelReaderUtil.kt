// Stand-in for the ad SDK's channel reader, which is not served: it reads the same zip comment of
// the installed package file as HumeSDK.
package com.tencent.vasdolly.helper

import android.content.Context
import com.bytedance.hume.readapk.HumeSDK

object ChannelReaderUtil {
    fun getChannel(context: Context): String? = HumeSDK.getChannel(context)
}
