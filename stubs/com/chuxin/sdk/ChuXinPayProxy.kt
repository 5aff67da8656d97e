// Stand-in for the maker's payment SDK, which is not served: no payment can be made here, so every
// payment answers unpaid through onFailed.
package com.chuxin.sdk

import android.content.Context
import com.chuxin.sdk.interfaces.IChuXinPayCallBack

open class ChuXinPayProxy {
    open fun openPayment(context: Context, payType: String, tn: String?, referer: String?, callBack: IChuXinPayCallBack) {
        callBack.onFailed(UNPAID, "unpaid: no payment service here ($payType)")
    }

    companion object {
        const val UNPAID = -1

        /** The proxy that getInstance hands out. */
        var current = ChuXinPayProxy()

        fun getInstance() = current
    }
}
