package com.example.fyj_project.model

/**
 * 游戏配置: Gson fills it from the chuxin_gbox.properties keys of the same names.
 */
class GameConfig {
    var version: String? = null
    var packageName: String? = null
    var adChannelId: String? = null
    var adChannelChildId: String? = null

    /**
     * 默认配置, used when neither the package nor the assets carry a config file.
     */
    fun def(): GameConfig = apply {
        adChannelId = ""
        adChannelChildId = ""
    }
}
