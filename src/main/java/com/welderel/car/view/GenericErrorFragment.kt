/*
 * Shows the car flow's shared error view model with an OK button whose action depends on that
 * model's return screen. onCreateView binds the layout to CarFlowManager's error view model, hides
 * the button when the return screen is empty, and passes the click handler to c.w. On click, LOBBY
 * finishes the activity. SEARCH_RESULTS pops back through the checkout fragment and then clears
 * the error. Any other value pops one entry from the parent fragment manager.
 */
package com.welderel.car.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.appdynamics.eumagent.runtime.c
import com.galletix.cwttogo.R
import com.welderel.car.model.CarFlowManager
import com.welderel.common.utils.StringUtils
import com.welderel.databinding.FragmentGenericErrorBinding
import com.welderel.ui.fragments.RootFragment

class GenericErrorFragment : RootFragment() {
    private lateinit var okButton: Button

    override fun getLayoutResId(): Int = R.layout.fragment_generic_error

    override fun getActionBarTitleRes(): Int = 0

    override fun setupListeners() {
    }

    override fun initViews(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentGenericErrorBinding.inflate(inflater)

        binding.lifecycleOwner = getActivity()
        binding.viewModel = CarFlowManager.getInstance().getErrorViewModel()

        okButton = binding.okBtn
        okButton.visibility =
            if (StringUtils.isEmpty(CarFlowManager.getInstance().getErrorViewModel().getReturnScreen())) View.GONE else View.VISIBLE
        c.w(okButton) { onOkButtonClick(it) }

        return binding.root
    }

    private fun onOkButtonClick(view: View) {
        handleOkAction()
    }

    private fun handleOkAction() {
        when (CarFlowManager.getInstance().getErrorViewModel().getReturnScreen()) {
            "LOBBY" ->
                activity?.finish()
            "SEARCH_RESULTS" -> {
                // Pops every back-stack entry above the one named CarCheckoutFragment.TAG, and
                // that entry as well. If no entry has that name, nothing is popped, but the error
                // is still cleared.
                activity?.supportFragmentManager?.popBackStack(
                    CarCheckoutFragment.TAG,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                CarFlowManager.getInstance().clearError()
            }
            else ->
                parentFragmentManager.popBackStack()
        }
    }

    companion object {
        val TAG: String = GenericErrorFragment::class.java.simpleName
    }
}
