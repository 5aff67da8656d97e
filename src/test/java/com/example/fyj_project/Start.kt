package com.example.fyj_project

import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.changfeng.fyjbox.R
import com.google.gson.Gson
import java.io.File
import kotlin.random.Random
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: `mvn -q test -Dtest=Start -Dcalls=FILE`. Robolectric starts the app as Android does,
 * the agree button is tapped, and the Dart side sends each call in FILE (channel, method, JSON
 * arguments, one a line) to the MainActivity that the app started.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        // a device has an Android ID; Robolectric's has none until it is given one
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, java.lang.Long.toHexString(Random.nextLong()))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val policy = Robolectric.buildActivity(launcher, launch).setup().get()
        for (id in listOf(R.id.text_content_show_user, R.id.bt_policy_yes, R.id.bt_policy_no)) {
            println("screen: " + policy.findViewById<TextView>(id).text)
        }
        policy.findViewById<TextView>(R.id.bt_policy_yes).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(policy).nextStartedActivity).setup().get()
        var lastEvent = System.currentTimeMillis()
        val dart = Dart(main) {
            println("com.fyj/callBack ${it.method} ${it.arguments}")
            lastEvent = System.currentTimeMillis()
        }
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() }) {
            val (channel, method, json) = line.split(" ", limit = 3)
            println("$channel $method -> ${dart.call(channel, method, Gson().fromJson(json, Any::class.java))}")
        }
        dart.await { System.currentTimeMillis() - lastEvent > 2000 }
    }
}
