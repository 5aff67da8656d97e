// Stand-in for the carrier sign-in SDK's callbacks (see RichAuth).
package com.rich.oauth.callback

interface InitCallback {
    fun onInitSuccess()
    fun onInitFailure(errorMsg: String)
}

interface PreLoginCallback {
    fun onPreLoginSuccess()
    fun onPreLoginFailure(result: String)
}

interface TokenCallback {
    fun onTokenSuccessResult(token: String, carrier: String)
    fun onTokenFailureResult(result: String)
}
