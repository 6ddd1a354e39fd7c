/*
 * Runs the add-membership flow. It reads saved and new cards from the launching intent, sets up
 * the shared MembershipsViewModel and shows AddMembershipCardFragment first. A reset signal from
 * the view model swaps in MembershipCardsListFragment on the back stack, and a selection signal
 * runs the back handling. Back from the add form finishes with a result saying whether a card was
 * selected and, when selecting was set, its name, number and vendor value.
 */
package beldezo.memberships

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.car.model.presearch.MembershipVendor
import com.welderel.ui.activities.singlepane.SinglePaneActivity

import java.util.ArrayList
import java.util.Locale

class AddMembershipCardActivity : SinglePaneActivity() {
    lateinit var mViewModel: MembershipsViewModel
    private var isLoyalty = false

    override fun addContentFragment() {
        intent?.let {
            val bundleData = it.getBundleExtra("BUNDLE")
            // A missing bundle gives true; a bundle without the key gives false, the default of
            // Bundle.getBoolean.
            isLoyalty = bundleData?.getBoolean("IS_LOYALTY") ?: true
            // Anything other than an ArrayList under SAVED_CARDS becomes null, so the view model
            // gets no saved cards.
            val savedMembershipCards =
                if (bundleData?.containsKey("SAVED_CARDS") == true && bundleData.get("SAVED_CARDS") != null && bundleData.get(
                        "SAVED_CARDS"
                    ) is ArrayList<*>
                )
                    bundleData.get("SAVED_CARDS") as ArrayList<MembershipVendor>
                else
                    null
            // New cards fall back to an empty list, not null, when the key is missing, its value
            // is null or it is not an ArrayList.
            val newMembershipCards =
                if (bundleData?.containsKey("NEW_CARDS") == true && bundleData.get("NEW_CARDS") != null)
                    bundleData.get("NEW_CARDS") as? ArrayList<MembershipVendor> ?: ArrayList()
                else
                    ArrayList()
            // Scoped to the activity, so AddMembershipCardFragment, which asks with
            // requireActivity(), shares this instance.
            mViewModel = ViewModelProvider(this)[MembershipsViewModel::class.java]
            mViewModel.setup(savedMembershipCards, newMembershipCards, isLoyalty, baseContext)
            mViewModel.observeResetSignal(this, showListObserver)
            mViewModel.observeSelectionChanged(this, backObserver)


            val actionBarParams = Bundle()
            actionBarParams.putBoolean("actionbar_home_as_up_enabled", true)
            val membershipType: String
            // Loyalty cards get the car loyalty plan title; all others get the frequent traveler
            // title.
            if (isLoyalty) {
                membershipType = getString(R.string.car) + " " + getString(R.string.loyalty_plan)
            } else {
                membershipType = getString(R.string.frequent_traveler)
            }
            actionBarParams.putString("actionbar_title_key", membershipType)

            val addMembershipFragment = AddMembershipCardFragment()

            addMembershipFragment.arguments = actionBarParams
            supportFragmentManager.beginTransaction().add(
                R.id.content_frame,
                addMembershipFragment,
                addMembershipFragment.tagName
            ).commit()
        }
    }


    private fun showCardsList() {
        val actionBarParams = Bundle()
        actionBarParams.putBoolean("actionbar_home_as_up_enabled", true)
        val membershipType = getString(R.string.add_membership).uppercase(Locale.ROOT)
        actionBarParams.putString("actionbar_title_key", membershipType)

        val membershipCardsListFragment = MembershipCardsListFragment()

        membershipCardsListFragment.arguments = actionBarParams
        // Added to the back stack, so back from the list pops to the add form instead of
        // finishing.
        supportFragmentManager.beginTransaction()
            .addToBackStack(membershipCardsListFragment.logTag)
            .replace(
                R.id.content_frame,
                membershipCardsListFragment,
                membershipCardsListFragment.tagName
            )
            .commit()
    }

    override fun getBIModuleName(): String? {
        return ReportingConstants.modules.carBooking.toString()
    }

    override fun getBIViewName(): String? {
        return ReportingConstants.views.addMembershipCard.toString()
    }

    override fun onBackPressed() {
        val data = Intent()
        // The activity finishes with a result only when the add form is the only attached
        // fragment. When the list is showing, or more fragments are attached, the default handling
        // pops the back stack.
        if (supportFragmentManager.fragments.size == 1 && supportFragmentManager.fragments[0] !is MembershipCardsListFragment) {
            data.putExtra("IS_CARD_SELECTED", mViewModel.hasSelectedVendor())
            data.putExtra("IS_LOYALTY", isLoyalty)

            // Card details go into the result only after the form has set selecting, and the flag
            // is reset here.
            if (mViewModel.selectedVendor != null && mViewModel.selecting) {
                mViewModel.selecting = false
                data.putExtra("SELECTED_CARD_NAME", mViewModel.selectedVendor?.label ?: "")
                data.putExtra("SELECTED_CARD_VALUE", mViewModel.number ?: "")
                data.putExtra("SELECTED_CARD_VENDOR", mViewModel.selectedVendor?.value ?: "")
            }
            setResult(RESULT_OK, data)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private val showListObserver = Observer<Boolean> { show ->
        if (show) {
            showCardsList()
        }
    }

    private val backObserver = Observer<Boolean> { back ->
        if (back) {
            onBackPressed()
        }
    }

    companion object

}
