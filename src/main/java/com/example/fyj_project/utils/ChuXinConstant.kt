/*
 * Holds the addresses of the platform user agreement and privacy policy pages, which ChannelsTest
 * expects as the sign-in clause links.
 */
package com.example.fyj_project.utils

object ChuXinConstant {
    const val USER_PROTOCOL_CX = "https://www.policy-host.example/agreement/platform.html"
    const val POLICY_PROTOCOL_CX = "https://www.policy-host.example/agreement/privacy.html"
}
