/*
 * Shows the generic error layout bound to the error value of the activity-scoped
 * CarCancelViewModel, so it displays whatever the failed cancellation left there. onCreateView
 * inflates through data binding rather than getLayoutId. It sets the activity as lifecycle owner
 * so bound LiveData refreshes, then calls applyArguments for the action-bar arguments the activity
 * supplied.
 */
package com.welderel.carcancel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.welderel.carcancel.logic.CarCancelViewModel
import com.welderel.databinding.GenericErrorScreenBinding
import com.welderel.ui.fragments.RootFragment

class CarCancelErrorFragment : RootFragment() {

    companion object {
        private val TAG = CarCancelErrorFragment::class.java.simpleName
    }

    override fun getOptionsMenuId() = 0

    override fun initViews(root: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.generic_error_screen
    }

    override fun setupViews() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GenericErrorScreenBinding.inflate(inflater)

        val viewModel:CarCancelViewModel = ViewModelProvider(requireActivity()).get(CarCancelViewModel::class.java)
        binding.lifecycleOwner = activity
        binding.error = viewModel.error

        applyArguments()
        return binding.root
    }
}
