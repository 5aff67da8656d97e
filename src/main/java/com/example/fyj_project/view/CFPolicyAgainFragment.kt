/*
 * Screen shown after the user declines the policy. One button ends the whole process, and the
 * other pops back to the policy fragment in the navigation graph.
 */
package com.example.fyj_project.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.changfeng.fyjbox.R
import kotlin.system.exitProcess

class CFPolicyAgainFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cf_fragment_policy_again_layout, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View){
        view.findViewById<AppCompatButton>(R.id.bt_policy_exit)?.setOnClickListener {
            // exitProcess ends the process with status 0 and leaves "firstLogin" unchanged, so the
            // next launch shows the policy again.
            exitProcess(0)
        }
        view.findViewById<AppCompatButton>(R.id.bt_policy_again)?.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }
    }
}
