// Stand-in for the ad SDK's channel reader, which is not served: the channel is the comment of
// the installed package file.
package com.bytedance.hume.readapk

import android.content.Context
import java.util.zip.ZipFile

object HumeSDK {
    /** The installed package file's zip comment, or null when it has none or can't be read. */
    fun getChannel(context: Context): String? = try {
        ZipFile(context.applicationInfo.sourceDir).use { it.comment }
    } catch (e: Exception) {
        null
    }
}
