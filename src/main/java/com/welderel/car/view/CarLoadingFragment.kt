/*
 * Builds the car loading screen through data binding, bound to the booking details from the
 * activity-scoped CarBookingViewModel. The subtitle comes from a fragment argument. The title
 * shows a fixed loading message when the details are marked visible; otherwise it shows another
 * argument, or is hidden. All setup happens in onCreateView, so initViews and setupViews have
 * nothing to do.
 */
package com.welderel.car.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.common.utils.StringUtils
import com.welderel.databinding.CarLoadingBinding
import com.welderel.model.CarBookingDetails
import com.welderel.ui.fragments.RootFragment

class CarLoadingFragment : RootFragment() {
    private lateinit var vm : CarBookingViewModel

    override fun getOptionsMenuId(): Int {
        applyArguments()
        return R.menu.menu_empty
    }

    override fun getLayoutId(): Int {
        return R.layout.car_loading_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View
        val binding = CarLoadingBinding.inflate(inflater)
        // Gives the binding the activity as its lifecycle owner, so bound observable data follows
        // the activity's lifecycle.
        binding.lifecycleOwner = activity
        // Scoped to the activity, so it returns the same view model instance as the other car
        // fragments in that activity.
        vm = ViewModelProvider(requireActivity()).get(CarBookingViewModel::class.java)
        val carBookingDetails: CarBookingDetails = vm.getBookingDetails()
        binding.setModel(carBookingDetails)
        val isShowProgress = carBookingDetails.isVisible
        val progressMessage = this.requireArguments().getString("DOT_WAITING_FRAGMET_PARAM_TEXT")
        // Without the argument, the subtitle keeps the text from the layout or binding.
        if (progressMessage != null) {
            binding.subtitleView.text = progressMessage
        }
        val titleMessage = this.requireArguments().getString("DOT_WAITING_FRAGMET_SUB_TEXT")
        // isVisible takes precedence: when it is true, the title argument is ignored. When it is
        // false, a null or empty title argument hides the title view.
        if (isShowProgress) {
            val msg = getString(R.string.search_loading_sub_message)
            binding.titleView.text = msg
            binding.titleView.visibility = View.VISIBLE
        } else {
            if (StringUtils.isEmpty(titleMessage)) {
                binding.titleView.visibility = View.GONE
            } else {
                binding.titleView.text = titleMessage
                binding.titleView.visibility = View.VISIBLE
            }
        }
        root = binding.root
        return root
    }

    override fun initViews(view: View?) {

    }

    override fun setupViews() {
    }

    companion object {
        private val TAG = CarLoadingFragment::class.java.simpleName

        fun getTag() : String {
            return TAG
        }
    }

}
