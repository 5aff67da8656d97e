/*
 * Shows the policy screen on launch, but once the stored "firstLogin" flag is false it goes
 * straight to MainActivity. CFPolicyFragment clears that flag when the user agrees and then calls
 * gotoMainActivity.
 */
package com.example.fyj_project.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.changfeng.fyjbox.R
import com.example.fyj_project.MainActivity
import com.example.fyj_project.utils.ChuXinSharedPUtils

class CFPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cf_activity_policy_layout)
        checkFirstOpen()
    }

    private fun checkFirstOpen(){
        val first = ChuXinSharedPUtils.getBoolean(applicationContext, "firstLogin", true)
        if (!first){
            //不是第一次启动应用
            gotoMainActivity()
        }
    }

    /**
     * 跳转到主页面
     */
    fun gotoMainActivity(){
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // return to the policy screen.
        finish()
    }
}
