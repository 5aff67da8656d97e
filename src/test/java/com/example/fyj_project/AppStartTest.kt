/*
 * Starts the app under Robolectric and checks three things: where the config is loaded from, how
 * PropertiesUtil reads properties files, and how the policy screen behaves. install builds a
 * temporary zip, points the shadowed package's sourceDir at it, and runs CFApplication.onCreate
 * again. A test can therefore swap the installed package file and then read the new
 * Channel.gameConfig. The policy tests build CFPolicyActivity, click its spans and buttons, and
 * read the stored firstLogin flag through ChuXinSharedPUtils.
 */
package com.example.fyj_project

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.changfeng.fyjbox.R
import com.example.fyj_project.model.Channel
import com.example.fyj_project.model.GameConfig
import com.example.fyj_project.utils.ChuXinSharedPUtils
import com.example.fyj_project.utils.PropertiesUtil
import com.example.fyj_project.view.CFPolicyActivity
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as CFApplication

    /** Installs a package file with the given zip comment (the ad channel) and config, and starts the app again. */
    private fun install(channel: String?, config: String?) {
        val apk = File.createTempFile("installed", ".apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry(if (config == null) "classes.dex" else "META-INF/chuxin_gbox.properties"))
            zip.write((config ?: "").toByteArray())
            // A null channel writes no comment, which HumeSDK.getChannel then reads back as null.
            zip.setComment(channel)
        }
        // Code that opens the installed package file through sourceDir now reads this temporary
        // zip.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.sourceDir = apk.path
        // Channel.gameConfig is set when CFApplication is created, so config() only reflects the
        // new zip after this call.
        app.onCreate()
    }

    /**
     * Throws if no config was loaded. The list order matches the expected lists in the test below.
     */
    private fun config() = Channel.gameConfig!!.run { listOf(version, packageName, adChannelId, adChannelChildId) }

    @Test
    fun `config comes from the package, else the assets, and the ad channel from the package`() {
        // With no package config, every value comes from the assets.
        assertEquals(listOf("1.0.0", "com.changfeng.fyjbox", "CF", "CF0"), config())
        install("XY7", "version=9\npackageName=other\nadChannelId=AA\nadChannelChildId=AA1\n")
        // The comment XY7 gives the ad channel XY and the child channel XY7, and the config's AA
        // and AA1 are not used. Version and packageName stay the same even though the package
        // config sets other values.
        assertEquals(listOf("1.0.0", "com.changfeng.fyjbox", "XY", "XY7"), config())
        install("xy7", "adChannelId=AA\n")
        // The comment xy7 is not taken as a channel, so the package config's AA is kept and no
        // child id is set.
        assertEquals(listOf("1.0.0", "com.changfeng.fyjbox", "AA", null), config())
    }

    @Test
    fun `properties load into a pojo from the package or the assets`() {
        assertEquals("CF0", PropertiesUtil.loadAssetProperties2Pojo<GameConfig>(app, "gbox")!!.adChannelChildId)
        // Each loader returns null when its file is missing. Here the meta loader gets null
        // because no config has been installed yet.
        assertNull(PropertiesUtil.loadMetaProperties2Pojo<GameConfig>(app, "gbox"))
        install(null, "adChannelId=AA\n")
        assertEquals("AA", PropertiesUtil.loadMetaProperties2Pojo<GameConfig>(app, "gbox")!!.adChannelId)
        assertNull(PropertiesUtil.loadAssetProperties2Pojo<GameConfig>(app, "other"))
    }

    @Test
    fun `the policy links open their pages, or toast without a browser`() {
        val activity = Robolectric.buildActivity(CFPolicyActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.text_content_show_user)
        val spanned = text.text as Spanned
        // Sorting by start position puts the links in the order they appear in the text, which
        // both list assertions depend on.
        val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
        assertEquals(listOf("《风游精游戏平台隐私政策》", "《用户协议》", "《第三方SDK目录》"),
            links.map { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) })

        // No activity is registered for ACTION_VIEW yet, so the click only shows a toast and
        // starts nothing.
        links[0].onClick(text)
        assertEquals("未找到浏览器，请检查是否安装", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Registers an activity that accepts https VIEW intents, so each link click now resolves
        // and starts it.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val pages = links.map {
            it.onClick(text)
            // nextStartedActivity removes one intent from the queue per call, so each click is
            // checked against its own intent.
            shadowOf(activity).nextStartedActivity.run { assertEquals(Intent.ACTION_VIEW, action); data!!.lastPathSegment }
        }
        // The first link (privacy) opens privacy.html and the second (agreement) opens
        // platform.html.
        assertEquals(listOf("privacy.html", "platform.html", "3rd-sdk.html"), pages)
    }

    @Test
    fun `agreeing stores it and goes on to the main page, as every later launch does`() {
        val first = Robolectric.buildActivity(CFPolicyActivity::class.java).setup().get()
        assertFalse(first.isFinishing)
        first.findViewById<View>(R.id.bt_policy_yes).performClick()
        // The flag reads true by default, so false here proves that agreeing stored it.
        assertFalse(ChuXinSharedPUtils.getBoolean(app, "firstLogin", true))
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // firstLogin is already false, so this activity goes straight to MainActivity and finishes
        // without any click.
        val later = Robolectric.buildActivity(CFPolicyActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }

    @Test
    fun `disagreeing asks again, and again returns to the policy`() {
        val activity = Robolectric.buildActivity(CFPolicyActivity::class.java).setup().get()
        val navController = Navigation.findNavController(activity, R.id.cf_policy_nav_host)
        activity.findViewById<View>(R.id.bt_policy_no).performClick()
        // The main looper is idled so that work posted by the click has run before the destination
        // is read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.CFPolicyAgainFragment, navController.currentDestination!!.id)
        activity.findViewById<View>(R.id.bt_policy_again).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.CFPolicyFragment, navController.currentDestination!!.id)
        // Neither button on this path stores firstLogin as false.
        assertTrue(ChuXinSharedPUtils.getBoolean(app, "firstLogin", true))
    }
}
