/*
 * Shows the result after a successful cancellation, reading the confirmation number from the
 * activity-scoped CarCancelViewModel into the bound summary text. The action bar is set from the
 * arguments the activity passed. The options menu holds a Done action whose title is recolored
 * with a span across the whole string. Any menu selection calls navigateBack.
 */
package com.welderel.carcancel.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.welderel.carcancel.logic.CarCancelViewModel
import com.welderel.databinding.CancelCarBookingSummaryBinding
import com.welderel.ui.fragments.RootFragment

class CarCancellationSummaryFragment : RootFragment() {

    lateinit var viewModel:CarCancelViewModel
    private lateinit var doneButton: MenuItem

    override fun getOptionsMenuId() = R.menu.membership_menu

    override fun initViews(root: View) {

    }

    /**
     * Zero because onCreateView inflates the layout through data binding.
     */
    override fun getLayoutId() = 0

    override fun setupViews() {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.membership_menu, menu)
        // getItem(0) requires membership_menu to define at least one item.
        doneButton = menu.getItem(0)
        val s = SpannableString(getString(R.string.btn_done))
        s.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.wpc02,
                    null
                )
            ), 0, s.length, 0
        )
        doneButton.setTitle(s)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding:CancelCarBookingSummaryBinding = CancelCarBookingSummaryBinding.inflate(inflater)

        viewModel = ViewModelProvider(requireActivity()).get(CarCancelViewModel::class.java)
        binding.lifecycleOwner = activity

        binding.setSummaryText(viewModel.confNumber)

        applyActionBarArguments(arguments)
        return binding.getRoot()
    }

    /**
     * Every item, not only Done, leads to navigateBack; returning true marks the selection
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        navigateBack()
        return true
    }

}
