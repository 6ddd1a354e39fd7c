/*
 * Shows the session timeout screen. Its single button lets the CarBookingViewModel handle the
 * timeout with the activity and then finishes that activity. The view model is fetched in
 * initViews before the click listener is set, so the listener always finds it initialised.
 */
package com.welderel.car.view

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.ui.fragments.RootFragment

class CarSessionTimeOutFragment : RootFragment() {
    private lateinit var vm : CarBookingViewModel

    /**
     * handleSessionTimeout gets the activity while it is still running, and finish comes after it.
     */
    private fun onLogoutClicked( view: View) {
        vm.handleSessionTimeout(requireActivity())
        activity?.finish()
    }

    override fun getOptionsMenuId(): Int {
        applyArguments()
        return R.menu.menu_empty
    }

    override fun getLayoutId(): Int {
        return R.layout.session_timeout_layout
    }

    override fun initViews(view: View?) {
        vm = ViewModelProvider(requireActivity()).get(CarBookingViewModel::class.java)
        view!!.findViewById<Button>(R.id.button)!!.setOnClickListener {
            onLogoutClicked(it)
        }
    }

    override fun setupViews() {
    }

}
