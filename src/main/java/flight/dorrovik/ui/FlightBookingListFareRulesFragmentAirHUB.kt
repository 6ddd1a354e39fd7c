/*
 * Lists a booked trip's outbound and, when present, return flight segments, and opens the fare
 * rules for whichever segment the user taps. The host passes the flights, booking bundle and
 * search id through the setters, then setupViews binds the segment lists, observes the view
 * model's fare-rules LiveData and sends the fare request. Download results drive the progress and
 * error dialogs. A tap reads the latest result to build a FlightBookingLegFareRulesFragment, which
 * is pushed onto the back stack, and the error dialog's OK button navigates back out of this
 * screen.
 */
package flight.dorrovik.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.common.utils.StringUtils
import com.welderel.ui.fragments.RootFragment
import flight.dorrovik.apigateway.DorroVikBundle
import flight.dorrovik.apigateway.DorroVikFlight
import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.dorrovik.apigateway.AirHubFareRulesResponse
import flight.dorrovik.controller.FlightSegmentsAdapter
import flight.dorrovik.model.FlightBookingListFareRulesAirHubVM

class FlightBookingListFareRulesFragmentAirHUB : RootFragment() {
    private var searchId: String? = null
    private var fareRuleSegments: ArrayList<DorroVikFlightSegment>? = null
    private var bookingBundle: DorroVikBundle? = null
    private var itemMap: HashMap<String?, String?>? = null
    private var showingLegFareRules = false
    private lateinit var mViewModel: FlightBookingListFareRulesAirHubVM
    private var outboundList: ListView? = null
    private var inboundList: ListView? = null
    private var flightItem: DorroVikFlight? = null
    private var returnFlightItem: DorroVikFlight? = null
    private var inboundListHeader: TextView? = null
    private var separator: View? = null
    /**
     * Last tapped segment; showFareRulesFragment passes it to the view model and uses its origin
     * and destination in the title.
     */
    private var selectedSegment: DorroVikFlightSegment? = null
    // true when the selected segment comes from the outbound list
    private var outboundSelected = false

    /**
     * Handles taps on the return list, marking the selection as not outbound before opening its
     * fare rules.
     */
    private inner class InboundSegmentClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Adapter items are expected to be DorroVikFlightSegment; any other type throws
            // here.
            val flightSegment = parent.adapter.getItem(position) as DorroVikFlightSegment
            selectedSegment = flightSegment
            outboundSelected = false
            showFareRules()
        }
    }

    /**
     * Works like the inbound listener but marks the selection as outbound.
     */
    private inner class OutboundSegmentClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val flightSegment = parent.adapter.getItem(position) as DorroVikFlightSegment
            selectedSegment = flightSegment
            outboundSelected = true
            showFareRules()
        }
    }

    /**
     * Uses whatever fare-rules result the LiveData holds right now; if none has arrived yet, a
     * null payload is passed on.
     */
    private fun showFareRules() {
        showFareRulesFragment(mViewModel.fareRulesResult.value?.payload)
    }

    /**
     * Returns early when detached, since the dialogs and getString calls below need an attached
     * activity.
     */
    private fun showFareRulesFragment(value: AirHubFareRulesResponse?) {
        if (activity == null) {
            return
        }
        baseActivity.showProgressDialog(
            getString(R.string.flight_booking_fare_rules_title),
            getString(R.string.flight_booking_fare_rules_message),
            DialogInterface.OnCancelListener { dialog: DialogInterface? ->
                onProgressDialogCanceled(
                    dialog
                )
            })
        // The view model picks the selected segment's rules out of the response; the no-fare-rules
        // message is handed over alongside them.
        val flightBookingLegFareRulesFragment = FlightBookingLegFareRulesFragment()
        flightBookingLegFareRulesFragment.setFareRules(
            mViewModel.getFareRules(
                selectedSegment,
                value
            ), getString(R.string.no_fare_rules_message)
        )
        // Arguments give the child fragment a title built from the selected segment's origin and
        // destination, both null if nothing is selected.
        val bundle = Bundle()
        bundle.putString(
            "actionbar_title_key", getString(
                R.string.flight_booking_fare_rules_list_item,
                selectedSegment?.origin, selectedSegment?.destination
            )
        )
        bundle.putBoolean("actionbar_home_as_up_enabled", true)
        flightBookingLegFareRulesFragment.arguments = bundle
        // The child is added over content_frame rather than replacing this fragment, and the
        // back-stack entry lets Back return to the list.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(
                R.id.content_frame,
                flightBookingLegFareRulesFragment,
                FlightBookingLegFareRulesFragment::class.java.simpleName
            )
            .addToBackStack(FlightBookingLegFareRulesFragment::class.java.simpleName)
            .commit()
        // The progress dialog shown above is hidden right after commit, which only schedules the
        // transaction rather than running it immediately.
        baseActivity.hideProgressDialog()
        showingLegFareRules = false
    }

    private fun onProgressDialogCanceled(dialog: DialogInterface?) {
        baseActivity.hideProgressDialog()
    }

    /**
     * Binds the view model's filtered return segments and reveals the inbound list, its header and
     * the separator; does nothing without a return flight.
     */
    private fun bindReturnFlightSegments() {
        if (returnFlightItem == null) return
        val segments = returnFlightItem!!.segments
        val filteredSegments = mViewModel.filterFlightSegments(segments)
        val flightBookingFlightSegmentsAdapter = FlightSegmentsAdapter(filteredSegments, activity)
        inboundList?.adapter = flightBookingFlightSegmentsAdapter
        inboundList?.setOnItemClickListener(InboundSegmentClickListener())
        inboundList?.visibility = View.VISIBLE
        inboundListHeader?.visibility = View.VISIBLE
        separator?.visibility = View.VISIBLE
    }

    /**
     * Binds the filtered outbound segments; unlike the return list, it changes no visibility.
     */
    private fun bindOutboundSegments() {
        if (flightItem == null) return
        val mSegments = flightItem!!.segments
        val filteredSegments = mViewModel.filterFlightSegments(mSegments)
        val flightBookingFlightSegmentsAdapter = FlightSegmentsAdapter(filteredSegments, activity)
        outboundList?.adapter = flightBookingFlightSegmentsAdapter
        outboundList?.setOnItemClickListener(OutboundSegmentClickListener())
    }

    /**
     * Hides any progress dialog, then shows the error through runOnUiThread; skipped entirely when
     * the fragment is detached.
     */
    private fun showErrorDialog(error: String?) {
        if (activity == null) {
            return
        }
        baseActivity.hideProgressDialog()
        baseActivity
            .runOnUiThread(Runnable { this.displayErrorDialog(error) })
    }

    /**
     * A null or empty error falls back to the generic fare-rules error message; the dialog's OK
     * button navigates back.
     */
    private fun displayErrorDialog(error: String?) {
        var errorMessage: String? = error
        if (!StringUtils.isNotEmpty(error)) {
            errorMessage = getString(R.string.flight_booking_fare_rules_error_message)
        }
        dialogsHelper
            .showMessageDialog(
                errorMessage,
                null,
                getString(R.string.dialog_button_ok),
                false
            ) { dialog: DialogInterface?, which: Int -> this.onErrorDialogOk(dialog, which) }
    }

    private fun onErrorDialogOk(dialog: DialogInterface?, which: Int) {
        navigateBack()
    }

    /**
     * Applies the action-bar arguments as a side effect and returns 0 as the menu id.
     */
    override fun getOptionsMenuId(): Int {
        applyActionBarArguments(arguments)
        return 0
    }

    fun setBookingBundle(dorroVikBundle: DorroVikBundle) {
        bookingBundle = dorroVikBundle
    }

    /**
     * Stores the given list through an unchecked cast; elements are neither copied nor checked.
     */
    fun setFareRuleSegments(segments: ArrayList<DorroVikFlightSegment?>?) {
        fareRuleSegments = segments as ArrayList<DorroVikFlightSegment>?
    }

    /**
     * Must be called before setupViews, which reads these fields to bind the lists and to build
     * the fare request.
     */
    fun setFlights(
        outbound: DorroVikFlight?,
        returnFlight: DorroVikFlight?,
        searchId: String?,
        itemMap: HashMap<String?, String?>?
    ) {
        flightItem = outbound
        returnFlightItem = returnFlight
        this.searchId = searchId
        this.itemMap = itemMap
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flight_booking_fare_rules_list
    }

    protected override fun initViews(fragmentView: View) {
        outboundList = fragmentView.findViewById(R.id.flight_booking_fare_rules_outbound_list)
        inboundList = fragmentView.findViewById(R.id.flight_booking_fare_rules_inbound_list)
        inboundListHeader =
            fragmentView.findViewById(R.id.flight_booking_fare_rules_inbound_list_header)
        separator = fragmentView.findViewById(R.id.flight_booking_fare_rules_separator)
    }

    protected override fun setupViews() {
        // Scoped to this fragment through ViewModelProvider(this), so the view model outlives
        // configuration changes.
        mViewModel = ViewModelProvider(this).get(
            FlightBookingListFareRulesAirHubVM::class.java
        )
        // Return segments are bound only when an outbound flight exists, so a return flight on its
        // own shows nothing.
        if (flightItem != null) {
            bindOutboundSegments()
            if (returnFlightItem != null) {
                bindReturnFlightSegments()
            }
        }
        val downloadResultLiveData = mViewModel.fareRulesResult

        downloadResultLiveData.observe(viewLifecycleOwner, { downloadResult ->
            if (downloadResult is DownloadResult.ValuedResult<*>) {
                // A valued result clears the progress and shows an error only when the view model
                // reports no fare rules in the payload.
                hideProgress()
                val fareRulesResponse = downloadResult.payload as AirHubFareRulesResponse?
                if (mViewModel.hasNoFareRules(fareRulesResponse)) {
                    showErrorDialog(getString(R.string.no_fare_rules_message))
                }
            } else if (downloadResult is DownloadResult.KeyedResult<*>) {
                // A keyed result gets the same no-fare-rules error dialog.
                showErrorDialog(getString(R.string.no_fare_rules_message))
            } else if (downloadResult is DownloadResult.EmptyResult<*>) {
                // An empty result shows the progress dialog.
                baseActivity.showProgressDialog(
                    getString(R.string.flight_booking_fare_rules_title),
                    getString(R.string.flight_booking_fare_rules_message), false
                )
            }
        })
        // Sent after the observer is attached; the conversation id comes from the fragment
        // arguments and may be null.
        mViewModel.requestFare(
            arguments?.getString("FLIGHT_BOOKING_CONVERSATION_ID"),
            flightItem,
            returnFlightItem,
            searchId,
            bookingBundle
        )
    }
}
