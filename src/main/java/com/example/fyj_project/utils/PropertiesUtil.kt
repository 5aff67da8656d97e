/*
 * Loads a properties file named after a packaging flag, either from the installed APK's META-INF
 * entries or from assets, and turns it into an object of type T. The conversion serialises the
 * Properties map to JSON with Gson and deserialises that into T. Both loaders are inline with
 * reified T so that T::class.java is available. Any exception is printed and the loader returns
 * null, as it also does when no matching entry exists.
 */
package com.example.fyj_project.utils

import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import java.util.Properties
import java.util.zip.ZipFile

object PropertiesUtil {

    /**
     * 从 META-INF 读取配置
     * @param context 上下文
     * @param flag 打包 flag
     */
    inline fun <reified T> loadMetaProperties2Pojo(context: Context, flag: String): T? {
        val path = "META-INF/chuxin_${flag}.properties"

        var zipFile: ZipFile? = null

        return try {
            // The installed APK is opened as a zip archive because META-INF entries are not
            // reachable through assets.
            zipFile = ZipFile(context.packageManager.getApplicationInfo(context.packageName, 0).sourceDir)
            // This is a prefix match, so the first entry whose name starts with the path is used,
            // and a longer name beginning with the same text would also match.
            val entry = zipFile.entries().asSequence().firstOrNull { entry ->
                entry.name.startsWith(path)
            }

            entry?.let {
                val properties = Properties()
                properties.load(zipFile.getInputStream(it))
                properties
            }?.let {
                readPropertiesFileToPojo(it, T::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs after the properties have already been read, so the stream from getInputStream
            // is no longer needed when the zip closes.
            try {
                zipFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 从 assets 读取配置
     * @param context 上下文
     * @param flag 打包 flag
     */
    inline fun <reified T> loadAssetProperties2Pojo(context: Context, flag: String): T? {
        return try {
            val path = "chuxin_${flag}.properties"
            val properties = Properties()
            context.assets.open(path).use { properties.load(it) }
            readPropertiesFileToPojo(properties, T::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 将 properties 文件转换为实体类
     */
    fun <T> readPropertiesFileToPojo(properties: Properties?, clazz: Class<T>): T? {
        return properties?.run {
            val gson = Gson()
            // The properties become a JSON object of string values, so Gson fills fields of T
            // whose names equal the keys and ignores the other keys.
            val toJson: String = gson.toJson(properties)
            gson.fromJson(toJson, clazz)
        }
    }


}
