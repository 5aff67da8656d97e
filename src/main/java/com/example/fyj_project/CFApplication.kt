/*
 * On startup this initializes online customer service, then builds a GameConfig from the first
 * source that yields one. It tries a properties entry packed inside the installed APK, then a
 * properties file in assets, then GameConfig().def() defaults. The chosen config gets the
 * installed version name and package name stamped on it. It is then handed to the two
 * channel-reporting helpers and stored in Channel.gameConfig, which MainActivity later reads.
 */
package com.example.fyj_project

import android.app.Application
import android.content.pm.PackageInfo

import com.example.fyj_project.model.Channel
import com.example.fyj_project.model.GameConfig
import com.example.fyj_project.utils.ByteDanceUtils
import com.example.fyj_project.utils.PropertiesUtil
import com.example.fyj_project.utils.TencentGDTUtils
import com.example.fyj_project.utils.ZCCustomerService

import java.io.IOException
import java.util.Properties
import java.util.zip.ZipFile

class CFApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val context = this
        //初始化在线客服
        ZCCustomerService.initSDK(context, false)

        val propertiesPath = "META-INF/chuxin_gbox.properties"

        var apkFile: ZipFile? = null
        var gameConfig: GameConfig? = null
        try {
            //获取应用程序完整路径
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            // sourceDir is the path of the installed base APK, which is opened as a zip so entries
            // packed into it can be read at runtime.
            val dir = applicationInfo.sourceDir
            //获取properties配置文件
            apkFile = ZipFile(dir)
            // The first entry whose name starts with propertiesPath wins; if none matches,
            // gameConfig stays null and the assets fallback runs.
            val entry = apkFile.entries().asSequence().find { it.name.startsWith(propertiesPath) }
            if (entry != null) {
                //获取配置文件流
                val apkInputStream = apkFile.getInputStream(entry)
                //通过properties加载配置文件
                val properties = Properties()
                properties.load(apkInputStream)
                //生成配置文件映射bean
                gameConfig = PropertiesUtil.readPropertiesFileToPojo(properties, GameConfig::class.java)
            }
        } catch (e: Exception) {
            // Any failure, such as an unreadable zip or malformed properties, is only logged and
            // leaves gameConfig null for the next source.
            e.printStackTrace()
        } finally {
            try {
                // Closing here runs on both success and failure paths.
                apkFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        if (gameConfig == null) {
            //通过本地配置读取
            try {
                val propertiesName = "chuxin_gbox.properties"
                val properties = Properties()
                assets.open(propertiesName).use { properties.load(it) }
                gameConfig = PropertiesUtil.readPropertiesFileToPojo(properties, GameConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This makes gameConfig non-null from here on, which the later non-null assertion relies
        // on.
        if (gameConfig == null) gameConfig = GameConfig().def()
        gameConfig?.let {
            val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            it.version = packageInfo.versionName
            it.packageName = packageName
        }
        //初始化字节激活
        ByteDanceUtils.setChannelId(context, gameConfig!!)
        ByteDanceUtils.initReportSdk(context)
        //初始化广点通
        TencentGDTUtils.setGDTChannelId(context, gameConfig)
        // Application.onCreate runs before any activity is created, so MainActivity.getGameConfig
        // finds this value already set.
        Channel.gameConfig = gameConfig
    }

}
