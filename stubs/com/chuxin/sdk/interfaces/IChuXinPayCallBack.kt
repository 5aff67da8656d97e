// Stand-in for the maker's payment SDK callback (see ChuXinPayProxy).
package com.chuxin.sdk.interfaces

interface IChuXinPayCallBack {
    fun onSuccess(chuxinPayCode: Int, msg: String)
    fun onFailed(chuxinPayCode: Int, err: String)
}
