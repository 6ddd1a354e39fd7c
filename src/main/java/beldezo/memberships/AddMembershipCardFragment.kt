/*
 * Shows the membership number form through a data binding tied to the activity-scoped
 * MembershipsViewModel. Its Done menu item stays hidden until the view model's search-active
 * signal turns it on. Done checks that a vendor is selected and that the number holds only letters
 * and digits. A bad number puts an error on the input, and a good one sets selecting and navigates
 * back. Any other menu item just navigates back.
 */
package beldezo.memberships

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.galletix.cwttogo.R
import com.welderel.databinding.AddMembershipBinding
import com.welderel.ui.fragments.RootFragment

class AddMembershipCardFragment : RootFragment() {
    private var numberLineInput: EditText? = null
    private lateinit var vm: MembershipsViewModel
    private lateinit var doneButton: MenuItem

    /**
     * No layout resource is used; onCreateView inflates the binding instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun getOptionsMenuId(): Int {
        applyArguments()
        return R.menu.membership_menu
    }

    override fun setupViews() {
    }

    override fun initViews(view: View?) { //Empty all functionality is implemented in the binding
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.membership_menu, menu)
        // The first item of membership_menu is taken as Done; it starts hidden and is tinted wpc02
        // over its whole text.
        doneButton = menu.getItem(0)
        val doneText = SpannableString(getString(R.string.btn_done))
        doneText.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.wpc02, null)), 0, doneText.length, 0
        )
        doneButton.title = doneText
        doneButton.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = AddMembershipBinding.inflate(inflater)
        numberLineInput = binding.root.findViewById(R.id.number_line_value)
        vm = ViewModelProvider(requireActivity())[MembershipsViewModel::class.java]
        vm.observeSearchActive(this, doneObserver)
        binding.viewModel = vm
        // The fragment's view is the lifecycle owner, so the binding keeps updating for as long as
        // the view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        super.applyActionBarArguments(arguments)
        return binding.root
    }

    /**
     * Always reports the item as handled, including items that only navigate back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_approve_selection -> {
                validateAndSubmit()
            }
            else -> navigateBack()
        }
        return true
    }


    private fun validateAndSubmit() {
        // Nothing happens, not even an error, when no vendor is selected or the number is null.
        if (vm.hasSelectedVendor()) {
            if (vm.number != null) {
                if (!isValidLoyaltyNumber(vm.number!!)) {
                    numberLineInput?.error = getString(R.string.loyalty_number_validation_error)
                } else {
                    vm.selecting = true
                    navigateBack()
                }
            }
        }
    }

    private fun isValidLoyaltyNumber(number: String): Boolean {
        // The star also accepts an empty string: "AB12" passes, while "AB-12" and "12 34" fail.
        val numbers = Regex("[a-zA-Z0-9]*")
        return numbers.matches(number)
    }

    private val doneObserver = Observer<Boolean> { enable ->
        doneButton.isVisible = enable
    }

    companion object {
        private val TAG: String = AddMembershipCardFragment::class.java.simpleName
    }


}
