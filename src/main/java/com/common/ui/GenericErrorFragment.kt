/*
 * Shows an error screen for a serialized error passed in the fragment arguments under the key
 * "errors". onCreateView binds that error to the layout and shows the OK button only when the
 * error carries a non-empty behavior string. Tapping the button hands that string to the host
 * activity through OkClickListener.
 */
package com.common.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.welderel.common.utils.StringUtils
import com.welderel.databinding.GenericErrorScreenBinding
import com.welderel.ui.fragments.RootFragment

class GenericErrorFragment : RootFragment() {
    private var errorResponse: HappyBaseError? = null
    private lateinit var okButton: Button

    private fun notifyOkClick() {
        // If the host activity does not implement OkClickListener, the click is silently ignored;
        // a null error yields an empty behavior.
        val okClickListener = activity as? OkClickListener
        okClickListener?.handleOkClick(errorResponse?.behavior.orEmpty())
    }


    override fun getOptionsMenuId(): Int = 0

    override fun getLayoutId(): Int {
        return R.layout.generic_error_screen
    }

    override fun initViews(view: View) {}

    override fun setupViews() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = GenericErrorScreenBinding.inflate(inflater)
        binding.lifecycleOwner = activity

        // API 34 and up use the typed getSerializable overload, and older versions use the untyped
        // one with a cast. Missing arguments or a missing key give null, which hides the OK
        // button.
        val error = if (Build.VERSION.SDK_INT >= 34) {
            arguments?.getSerializable(
                "errors",
                HappyBaseError::class.java
            )
        } else {
            arguments?.getSerializable("errors") as HappyBaseError?
        }
        binding.error = error
        errorResponse = binding.error
        okButton = binding.okBtn
        okButton.visibility = if (StringUtils.isEmpty(errorResponse?.behavior.orEmpty())) View.GONE else View.VISIBLE
        okButton.setOnClickListener(View.OnClickListener { this.notifyOkClick() })

        return binding.root

    }

    interface OkClickListener {
        fun handleOkClick(behavior: String)
    }

    companion object {
        private val TAG = GenericErrorFragment::class.java.simpleName

        fun getTag():String {
            return TAG
        }
    }

}
