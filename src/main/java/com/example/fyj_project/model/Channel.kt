package com.example.fyj_project.model

/**
 * CFApplication stores the loaded config here; MainActivity sends it to Dart as getConfig.
 */
object Channel {
    var gameConfig: GameConfig? = null
}
