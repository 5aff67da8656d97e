// Stand-in for the carrier sign-in SDK's auth page config (see RichAuth): the stand-in shows no
// auth page, so the builder keeps only the links of the two protocol clauses.
package com.rich.oauth.core

import android.view.View

class UIConfigBuild(val protocolUrls: List<String>) {
    class Builder {
        private val protocolUrls = mutableListOf<String>()
        fun setAuthContentView(view: View) = this
        fun setStatusBar(color: Int, lightMode: Boolean) = this
        fun setFitsSystemWindows(fits: Boolean) = this
        fun setNumberColor(color: Int) = this
        fun setNumberSize(size: Int, bold: Boolean) = this
        fun setNumberOffsetX(offset: Int) = this
        fun setNumberOffsetY(offset: Int) = this
        fun setLoginBtnBg(drawable: Int) = this
        fun setLoginBtnText(text: String) = this
        fun setLoginBtnTextSize(size: Int) = this
        fun setLoginBtnTextBold(bold: Boolean) = this
        fun setLoginBtnWidth(width: Int) = this
        fun setLoginBtnHight(height: Int) = this
        fun setLoginBtnTextColor(color: Int) = this
        fun setLogBtnOffsetY(offset: Int) = this
        fun setLogBtnMarginLeft(margin: Int) = this
        fun setLogBtnMarginRight(margin: Int) = this
        fun setProtocolSelected(selected: Boolean) = this
        fun setUnCheckWay(way: Int) = this
        fun setCheckTipText(text: String) = this
        fun setProtocol(name: String, url: String) = apply { protocolUrls += url }
        fun setSecondProtocol(name: String, url: String) = apply { protocolUrls += url }
        fun setPrivacyContentText(text: String) = this
        fun setPrivacyBookSymbol(symbol: Boolean) = this
        fun setPrivacyOffsetY_B(offset: Int) = this
        fun setPrivacyMarginLeft(margin: Int) = this
        fun setPrivacyMarginRight(margin: Int) = this
        fun setPrivacyTextSize(size: Int) = this
        fun setClauseBaseColor(color: Int) = this
        fun setClauseColor(color: Int) = this
        fun setIsGravityCenter(center: Boolean) = this
        fun setCheckBoxLocation(location: Int) = this
        fun setCheckBoxImageWidth(width: Int) = this
        fun setCheckBoxImageheight(height: Int) = this
        fun setAuthPageWindowMode(window: Boolean) = this
        fun setAuthPageWindowWith(width: Int) = this
        fun setAuthPageWindowHight(height: Int) = this
        fun setAuthPageWindowOffsetX(offset: Int) = this
        fun setAuthPageWindowOffsetY(offset: Int) = this
        fun setAuthPageWindowThemeId(theme: Int) = this
        fun setAuthPageWindowBottom(bottom: Int) = this
        fun setBackButton(show: Boolean) = this
        fun setAutoClosAuthPage(autoClose: Boolean) = this
        fun setAppLanguageType(type: Int) = this
        fun build() = UIConfigBuild(protocolUrls)
    }
}
