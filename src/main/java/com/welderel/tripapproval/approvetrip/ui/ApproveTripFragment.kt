/*
 * Shows a trip waiting for approval and lets the approver approve or reject it. A waiting overlay
 * is added when the view is created. setupViews then reads the transaction id, ties the view
 * model's loading flag to adding or removing that overlay, and requests the trip details. A good
 * answer is bound to ApproveTripVM, drawn as Compose sections for flights, hotels, cars and total
 * cost, and its first approval status picks a status message. Approve and Reject open
 * ApproveTripDialog, whose decision sets the loading flag and submits; the result comes back
 * through observeTripDetails and either shows the approval message or leaves the screen.
 */
package com.welderel.tripapproval.approvetrip.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.common.BaseResponse
import com.galletix.cwttogo.R
import com.welderel.databinding.ApproveTripBinding
import com.welderel.tripapproval.approvetrip.model.ApproveTripResponse
import com.welderel.tripapproval.approvetrip.utils.ApproveTripDialog
import com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM
import com.welderel.tripapproval.ui.widget.displayCarExpandableSection
import com.welderel.tripapproval.ui.widget.displayFlightExpandableSection
import com.welderel.tripapproval.ui.widget.displayHotelExpandableSection
import com.welderel.tripapproval.ui.widget.displayTotalTripCostSection
import com.welderel.ui.fragments.DotWaitingFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ApproveTripFragment : Hilt_ApproveTripFragment() {

    /**
     * Read from the arguments in setupViews and sent both with the details request and with the
     * submitted decision.
     */
    private var transactionId = ""

    /**
     * Scoped to this fragment by viewModels(), so it is kept across view recreation but not past
     * the fragment itself.
     */
    private val viewModelDelegate: ApproveTripVM by viewModels()

    private lateinit var binding: ApproveTripBinding;

    private var composeView: ComposeView? = null

    private val viewModel: ApproveTripVM
        get() = viewModelDelegate;

    /**
     * onCreateView inflates this layout through data binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_approve_trip;
    }

    override fun getOptionsMenuId(): Int {
        return 0;
    }

    override fun initViews(view: View?) {
        composeView = view?.findViewById(R.id.compose_view)
    }

    override fun setupViews() {

        // A missing argument becomes an empty id instead of null, so the requests below always get
        // a string.
        transactionId = arguments?.getString("approvertriptransactionid") ?: ""

        // repositoryResult works as the loading flag: true adds the DotWaitingFragment overlay,
        // and false removes it if it is present.
        viewModel.repositoryResult.observe(viewLifecycleOwner) {
            if(it) {
                showWaitingFragment()
            } else {
                dismissWaitingFragment()
            }
        }

        // Each response first clears the loading flag, then either shows an error dialog whose
        // Close button leaves the screen, or binds and renders the trip.
        viewModel.getTripDetails(transactionId).observe(viewLifecycleOwner) { tripDetails->

            viewModel.repositoryResult.postValue(false);

            // A null status code counts as a failure, the same as any code other than 200.
            if(tripDetails.statusCode == null || tripDetails.statusCode != 200) {
                    getDialogsHelper()?.showDialogWithListener(
                        getMessageOrDefault(tripDetails.message),
                        null,
                        "Close",
                        false
                    ) { _, _ ->
                    getBaseActivity().onBackPressed()
                }
            } else {

                viewModel.bindResponse(tripDetails);

                renderContent(tripDetails)

                // Only the first approval entry decides the message. With no approvals none of the
                // branches match and nothing is set; the comparison ignores case, so "approved"
                // matches the APPROVED branch.
                val approval = tripDetails.data?.approvals?.firstOrNull()

                // A trip that was already decided shows its status message instead of the decision buttons
                if ("SYSTEM_APPROVED".equals(approval?.status, ignoreCase = true) ||
                            "SYSTEM_REJECTED".equals(approval?.status, ignoreCase = true)) {

                    viewModel.thankYouMessage.set(resources.getString(R.string.this_trip_has))
                    viewModel.showThankYou.set(true)

                } else if ("APPROVED".equals(approval?.status, ignoreCase = true)) {

                    viewModel.thankYouMessage.set(resources.getString(R.string.thank_you_for_approving_this_trip))
                    viewModel.showThankYou.set(true)

                } else if ("REJECTED".equals(approval?.status, ignoreCase = true)) {

                    viewModel.thankYouMessage.set(resources.getString(R.string.this_trip_has_been_declined))
                    viewModel.showThankYou.set(true)

                }

            }

            // Clicks reported through buttonClicked are routed here: APPROVE and REJECT open the
            // remarks dialog with the matching flag, CLOSE leaves the screen, and null is ignored.
            viewModel.buttonClicked.observe(viewLifecycleOwner) { click ->

                if (click == null) return@observe

                when (click) {
                    ApproveTripVM.ButtonClicked.APPROVE -> {

                        showRootDecision(true)

                    }

                    ApproveTripVM.ButtonClicked.REJECT -> {

                        showRootDecision(false)

                    }

                    ApproveTripVM.ButtonClicked.CLOSE -> {
                        getBaseActivity().onBackPressed()
                    }

                    else -> {}
                }

            }

        }

        // Receives the result of submitApproval; null emissions are skipped without touching the
        // loading flag.
        viewModel.observeTripDetails().observe(viewLifecycleOwner) { data: BaseResponse? ->

            if(data == null) {
                return@observe
            }

            viewModel.repositoryResult.postValue(false);

            // A failed submit only shows an OK dialog and keeps the screen open.
            if(data.statusCode == null || data.statusCode != 200) {
                getDialogsHelper()?.showOkDialog(getMessageOrDefault(data.message), "Close")
            } else {

                // After success, when isApproved() is true the thank-you text is shown in place;
                // otherwise the screen is left.
                if (viewModel.isApproved()) {
                    viewModel.thankYouMessage.set(resources.getString(R.string.thank_you_for_approving_this_trip))
                    viewModel.showThankYou.set(true)
                } else
                    getBaseActivity().onBackPressed()

            }

        }

    }

    companion object FragmentCompanion {

        /**
         * A null bundle leaves the arguments unset, so setupViews then reads an empty transaction
         * id.
         */
        fun newInstance(bundle: Bundle?): ApproveTripFragment {
            val fragment = ApproveTripFragment()
            bundle?.let { fragment.arguments = it }
            return fragment
        }
    }

    /**
     * The flight, hotel and car details and the total cost are built once, outside setContent,
     * then passed to the Compose widgets; each call replaces the content of compose_view.
     */
    private fun renderContent(tripData: ApproveTripResponse) {
        val vm = viewModel

        val flightDetails = vm.buildFlightDetails(tripData)
        val hotelDetails = vm.buildHotelDetails(tripData)
        val carDetails = vm.buildCarDetails(tripData)

        val totalTripCost = vm.getTotalCost().get()

        view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {

            Column(
                modifier = Modifier.fillMaxSize()
            ) {

                // Each section keeps its own remembered expand flag; an arrow tap flips it, which
                // recomposes that section open or closed.
                var expandedFlight = remember { mutableStateOf(false) }
                var expandedHotel  = remember { mutableStateOf(false) }
                var expandedCar    = remember { mutableStateOf(false) }

                // The section totals use the symbol for the trip total's currency code, with an
                // empty code passed when it is missing; the total line below passes the nullable
                // code as it is.
                val currencySymbol = vm.getCurrencySymbol(
                    tripData.data?.authorizationInfo?.totalTripCost?.currencyCode ?: ""
                )
                val flightTotal = flightDetails.flightCost.toString()
                val hotelTotal = vm.formatHotelTotal(hotelDetails)
                val totalCurrencySymbol = vm.getCurrencySymbol(
                    tripData.data?.authorizationInfo?.totalTripCost?.currencyCode
                )
                val carTotal = vm.formatCarTotal(carDetails)
                // Symbol and amount are joined with a space, so a symbol of $ and a total of
                // 1250.00 give "$ 1250.00".
                val totalCostFormatted = "${totalCurrencySymbol} ${totalTripCost}"

                displayFlightExpandableSection(
                    tripApprovalFlightDetails = flightDetails,
                    totalFlightText = flightTotal,
                    currencyLabel = currencySymbol,
                    formatDate = { vm.formatDateTime(it) },
                    onArrowClick = { expandedFlight.value = !expandedFlight.value },
                    hasFlights = flightDetails.flightList.isNotEmpty(),
                    isExpanded = expandedFlight.value
                )

                displayHotelExpandableSection(
                    tripApprovalHotelDetails = hotelDetails,
                    totalHotelText = hotelTotal,
                    currencyLabel = currencySymbol,
                    formatDate = { vm.formatDateTime(it) },
                    formatStateToDate = { vm.formatDateTime(it) },
                    onArrowClick = { expandedHotel.value = !expandedHotel.value },
                    hasHotels = !hotelDetails.hotelList.isEmpty(),
                    isExpanded = expandedHotel.value
                )

                displayCarExpandableSection(
                    tripApprovalCarDetails = carDetails,
                    totalCarText = carTotal,
                    currencyLabel = currencySymbol,
                    formatDate = { vm.formatDateTime(it) },
                    formatStateToDate = { vm.formatDateTime(it) },
                    onArrowClick = { expandedCar.value = !expandedCar.value },
                    hasCars = !carDetails.carList.isEmpty(),
                    isExpanded = expandedCar.value
                )

                // Full width with side padding of 10 dp and no bottom padding, shown under the
                // three expandable sections.
                displayTotalTripCostSection(
                    totalTripText = totalCostFormatted,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, end = 10.dp, bottom = 0.dp),
                )

            }

        }

    }

    /**
     * Adds the overlay on content_frame in the activity's fragment manager, tagged with the
     * class's simple name so that dismissWaitingFragment can find it again.
     */
    private fun showWaitingFragment() {
        val waitingFragment = DotWaitingFragment.newInstance(Bundle())
        val fm = activity?.supportFragmentManager!!
        fm.beginTransaction()
            .setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear)
            .add(R.id.content_frame, waitingFragment, DotWaitingFragment::class.java.simpleName)
            .commit()
    }

    /**
     * Returns without doing anything when the fragment has no activity or the activity is
     * destroyed, so no transaction is committed on a dead host.
     */
    private fun dismissWaitingFragment() {
        val activity = activity ?: return
        if (activity.isDestroyed) return

        val fm = activity.supportFragmentManager
        // The lookup tag must match the one used in showWaitingFragment; the overlay may not be
        // shown yet when the answer comes first.
        val fragment = fm.findFragmentByTag(DotWaitingFragment::class.java.simpleName) ?: return
        fm.beginTransaction()
            .remove(fragment)
            .disallowAddToBackStack()
            .commit()
    }

    /**
     * The dialog collects remarks. On a decision the loading flag is set first, so the overlay
     * covers the screen while submitApproval runs; null remarks are sent as an empty string.
     */
    private fun showRootDecision(isApprove: Boolean) {
        val baseActivity = getBaseActivity()
        ApproveTripDialog.show(
            baseActivity,
            isApprove,
            object : ApproveTripDialog.ApproveActionListener {
                override fun onDecision(remarks: String?, isApproved: Boolean) {
                    viewModel.repositoryResult.postValue(true);
                    viewModel.submitApproval(remarks ?: "", isApproved, transactionId)
                }
            }
        )
    }


    /**
     * Null or empty server messages are replaced by the generic error string.
     */
    private fun getMessageOrDefault(message: String?): String {
        return if (message.isNullOrEmpty()) {
            getString(R.string.error_something_went_wrong)
        } else {
            message
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {

        // The overlay is added before inflation, so it is showing while the first details request
        // runs; the first response clears it through repositoryResult.
        showWaitingFragment()

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)

        // Binding the view model lets the layout's expressions read its fields, such as
        // thankYouMessage and showThankYou.
        binding.setViewModel(viewModel)

        applyArguments()

        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs here, not in onCreateView, because its observers use viewLifecycleOwner,
        // which exists only after the view has been created.
        setupViews()
    }

    override fun onDestroy() {

        viewModel.reload()

        super.onDestroy()

    }

}
