/*
 * Turns the three bracketed document titles inside the policy text into coloured clickable links
 * that open in a browser, and wires the agree and decline buttons. Agreeing stores
 * firstLogin=false, which CFPolicyActivity reads on later launches to skip this screen, then asks
 * the host activity to open MainActivity. Declining navigates to CFPolicyAgainFragment.
 */
package com.example.fyj_project.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.changfeng.fyjbox.R
import com.example.fyj_project.utils.ChuXinConstant
import com.example.fyj_project.utils.ChuXinSharedPUtils

class CFPolicyFragment : Fragment() {
    private val privacy = ChuXinConstant.POLICY_PROTOCOL_CX
    private val userAgreement = ChuXinConstant.USER_PROTOCOL_CX
    private val thirdPartySdk = "https://www.policy-host.example/agreement/3rd-sdk.html"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cf_fragment_policy_layout, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View){
        // Spans are built from the layout's own text, so each title must appear in the string
        // resource exactly as matched below, or no link is added for it.
        view.findViewById<AppCompatTextView>(R.id.text_content_show_user)?.let { textContent->
            val textStr = textContent.text.toString()
            val spannableString = SpannableString(textStr)
            //隐私协议
            if (textStr.contains("《风游精游戏平台隐私政策》")){
                // lastIndexOf links only the final occurrence if the title appears more than once.
                // 13 is the title's length with both brackets, so the span covers exactly the
                // bracketed title.
                val start = textStr.lastIndexOf("《风游精游戏平台隐私政策》")
                val clickableSpan = object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        openUrl(privacy)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Replaces the default link look with a fixed colour and no underline.
                        ds.color = Color.parseColor("#FF50D06C")
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(clickableSpan, start, start+13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            //用户协议
            if (textStr.contains("《用户协议》")){
                val start = textStr.lastIndexOf("《用户协议》")
                val clickableSpan = object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        openUrl(userAgreement)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF50D06C")
                        ds.isUnderlineText = false
                    }
                }
                // 6 is the character length of the bracketed user agreement title, brackets
                // included.
                spannableString.setSpan(clickableSpan, start, start+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            //第三方sdk
            if (textStr.contains("《第三方SDK目录》")){
                val start = textStr.lastIndexOf("《第三方SDK目录》")
                val clickableSpan = object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        openUrl(thirdPartySdk)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF50D06C")
                        ds.isUnderlineText = false
                    }
                }
                // 10 counts the bracketed SDK title: two brackets, three Latin letters and five
                // other characters.
                spannableString.setSpan(clickableSpan, start, start+10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textContent.text = spannableString
            // Without LinkMovementMethod the spans still render, but taps never reach onClick.
            textContent.movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<AppCompatButton>(R.id.bt_policy_yes)?.setOnClickListener {
            // The flag is written before leaving, so the next launch goes straight to
            // MainActivity.
            ChuXinSharedPUtils.putBoolean(requireContext().applicationContext, "firstLogin", false)
            //跳转到主页面
            (activity as CFPolicyActivity).gotoMainActivity()
        }
        view.findViewById<AppCompatButton>(R.id.bt_policy_no)?.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_CFPolicyFragment_to_CFPolicyAgainFragment)
        }
    }

    /**
     * 访问链接
     */
    private fun openUrl(url: String){
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI.
        // Starting the intent anyway would throw ActivityNotFoundException, so a toast reports the
        // missing browser instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null){
            startActivity(intent)
        }else{
            Toast.makeText(requireContext().applicationContext, "未找到浏览器，请检查是否安装", Toast.LENGTH_SHORT).show()
        }
    }
}
