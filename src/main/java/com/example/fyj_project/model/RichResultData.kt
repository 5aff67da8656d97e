package com.example.fyj_project.model

/**
 * The {"code","msg"} result that the carrier sign-in SDK reports on failure.
 */
data class RichResultData(var code: Int = 0, var msg: String? = null)
