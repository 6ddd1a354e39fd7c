package com.welderel.flightmodify.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.transition.ChangeBounds
import com.galletix.cwttogo.R
import com.galletix.schemas.itinerary.Flight
import com.galletix.schemas.itinerary.FlightLeg
import com.galletix.utils.AppContext
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.date.ResourceDatePattern
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.AppPreferences
import com.welderel.CWTPhoneNumberActivity
import com.welderel.ItineraryCityUtils
import com.welderel.flightmodify.findModifyRules
import com.welderel.flightmodify.formatDateTime
import com.welderel.flightmodify.getFlightLegLabel
import com.welderel.flightmodify.showBookingCallDialog
import com.welderel.flightmodify.data.entities.ModifyResponse
import com.welderel.ui.fragments.itemview.ItineraryItemUtils
import com.welderel.ui.itembase.FlightTimes
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ModifyFlightFareRulesFragment : Hilt_ModifyFlightFareRulesFragment() {
    private var trip: AppPreferences? = null
    private var flight: Flight? = null
    private var pnr: String? = null

    override fun getOptionsMenuId(): Int = 0
    override fun getLayoutId(): Int = R.layout.fragment_for_compose
    override fun initViews(view: View?) {

    }
    override fun setupViews() {
        ChangeBounds().setDuration(400)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        trip = AppPreferences.from(activity)
        pnr = trip?.corporateAgentPhone
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The key must match the one written in create(). If the argument is absent, flight stays
        // null and the compose content renders nothing.
        flight = arguments?.getParcelable("currentFlightITemModify")

        view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            flight?.let {
                // This reads the flag that create() stores from its agentFound parameter. A
                // missing argument counts as false.
                ModifyScreen(it, arguments?.getBoolean("noETicket") ?: false)
            }

        }
        return view
    }

    @Composable
    fun ModifyScreen(currentItem: Flight, noETicketStatus: Boolean) {
        var status by remember { mutableStateOf(ReactiveResponseWrapper.STATUS.NOT_STARTED) }
        var response by remember { mutableStateOf(ModifyResponse()) }
        var textCallButton by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        val scrollState = rememberScrollState()
        // The delegate resolves against the fragment's ViewModelStore, so every recomposition gets
        // the same instance.
        val modifyInTripViewModel by viewModels<ModifyInTripViewModel>()
        // Keyed on the remembered scope, which stays the same across recompositions, so the
        // request starts once when the screen enters composition. It does not run again on every
        // recomposition.
        LaunchedEffect(scope) {
            // Without a pnr, or when the no-e-ticket flag is set, no request is made and the
            // status goes straight to FINISHED_ERROR.
            if (currentItem.pnr != null && !noETicketStatus) {
                val responseFlow = modifyInTripViewModel.observeModifyFlow(currentItem.pnr)
                responseFlow?.collect {
                    status = it.status
                    // Only a successful emission replaces response. Progress or error emissions
                    // update status but keep the previous response, which starts as an empty
                    // ModifyResponse.
                    if (status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
                        response = it.value as ModifyResponse
                    }
                }
            } else {
                status = ReactiveResponseWrapper.STATUS.FINISHED_ERROR
            }
        }
        MaterialTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ThemeColors.backgroundColor),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .verticalFadingEdge(scrollState, 16.dp, ThemeColors.dividerColor)
                        .weight(1f, false)
                        .verticalScroll(scrollState)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        val dateFormatter = DateUtils.createContextFormatter(
                            activity,
                            ResourceDatePattern.WEEKDAY_MONTH_DAY
                        )
                        run {
                            // The header uses only the first leg's airport codes. Missing codes
                            // become empty strings so the format call still gets two arguments.
                            // When there are no legs, the whole header block is skipped.
                            if (!currentItem.flightLeg.isNullOrEmpty()) {
                                val fl = currentItem.flightLeg[0] as FlightLeg
                                val date = FlightTimes.arrivalTime(currentItem)
                                val flightItemHeaderTitle = dateFormatter.format(date)
                                val upperStringPattern =
                                    AppContext.getString(R.string.general_flight_format_1s_origin_city_to_2s_destination_city)
                                val header = String.format(
                                    upperStringPattern,
                                    fl.originAirportCode ?: "",
                                    fl.destinationAirportCode ?: ""
                                )

                                Divider(
                                    modifier = Modifier.height(0.5.dp),
                                    color = ThemeColors.dividerColor,
                                )
                                val subheader = formatDateTime(date)
                                flightItemHeader(
                                    subheader,
                                    header,
                                    flightItemHeaderTitle,
                                    ImageVector.vectorResource(id = R.drawable.flight)
                                )
                            }
                        }

                        Divider(
                            modifier = Modifier.height(0.5.dp),
                            color = ThemeColors.dividerColor,
                        )

                        // The plain let after ?.change and ?.cancel runs even when findModifyRules
                        // returns null. In that case addCostBox receives a null costType and
                        // decides from status and its flags what to show.
                        context?.let { context ->
                            findModifyRules(
                                currentItemFlight = currentItem,
                                modifyResponse = response,
                                context = context
                            )?.change.let {
                                addCostBox(
                                    textHeader = getString(R.string.modify_cost_modify),
                                    textNon = getString(R.string.modify_value_nonChange),
                                    textZeroAmount = getString(R.string.modify_no_modification_fee),
                                    results = status,
                                    dataChangeCancel = it,
                                    isModifySection = true,
                                    isNoTicket = noETicketStatus
                                )

                            }

                            findModifyRules(
                                currentItemFlight = currentItem,
                                modifyResponse = response,
                                context = context
                            )?.cancel.let {
                                addCostBox(
                                    textHeader = getString(R.string.modify_cost_cancel),
                                    textNon = getString(R.string.modify_value_nonRefund),
                                    textZeroAmount = getString(R.string.modify_no_cancellation_fee),
                                    results = status,
                                    dataChangeCancel = it,
                                    isModifySection = false,
                                    isNoTicket = noETicketStatus
                                )
                            }
                        }

                        Box(
                            modifier = Modifier
                                .height(9.dp)
                        )

                        Divider(
                            modifier = Modifier.height(0.5.dp),
                            color = ThemeColors.dividerColor,
                        )

                        alternateFlight(
                            ImageVector.vectorResource(id = R.drawable.flight_booking_flight_summary_icon),
                            stringResource(R.string.modify_alternate_flights),
                            stringResource(R.string.modify_view_schedule),
                            currentItem,
                            { ItineraryItemUtils.openFlightSchedules(activity, it, true) }
                        )

                        Divider(
                            modifier = Modifier.height(0.5.dp),
                            color = ThemeColors.dividerColor,
                        )

                        Box(
                            modifier = Modifier
                                .height(50.dp)
                        )
                    }
                }

                val clientConfigVariant = MainVariantProvider.getMainVariant().clientConfigVariant
                // This is set on every composition and then possibly overridden below, so the
                // label follows the current pnr value.
                textCallButton =
                    getString(R.string.modify_flight_call_button)
                // This matches the branch in onContactClick. With no stored number and manual
                // entry enabled, the button opens the phone-number screen, so its label asks for a
                // number instead of offering a call.
                activity?.let { context ->
                    if (!ItineraryCityUtils.notBlank(pnr)
                        && clientConfigVariant.isAddManualCorporateTravelAgentPhoneNumberEnabled(
                            context
                        )
                    ) {
                        textCallButton =
                            getString(R.string.enter_cwt_office_number_to_book)
                    }
                }


                BottomMessageAndCall(
                    value = currentItem,
                    onClickMessage = {
                        modifyInTripViewModel.sendConversationMessage(currentItem.pnr ?: "")
                        true.also {
                            MainVariantProvider.getMainVariant().chatService.openChat(activity)
                        }
                    },
                    onClickCall = { onContactClick() },
                    textMessage = stringResource(R.string.modify_flight_message_button),
                    textCall = textCallButton,
                    textInfo = stringResource(R.string.modify_fight_refundChange_text),
                )
            }
        }
    }

    private fun onContactClick(): Boolean {
        activity?.let { context ->
            // call with PNR
            if (ItineraryCityUtils.notBlank(pnr)) {
                // The !! relies on notBlank having rejected a null pnr just above.
                showBookingCallDialog(context, pnr!!, reportProperties)
            } else {
                // If pnr does not exist and user has permission to add phone number, start adding activity;
                // otherwise do nothing
                val clientConfigVariant = MainVariantProvider.getMainVariant().clientConfigVariant
                // With no number and manual entry disabled, the tap does nothing but is still
                // reported as handled.
                if (clientConfigVariant.isAddManualCorporateTravelAgentPhoneNumberEnabled(context)) {
                    launchPhoneNumberActivity()
                }
            }
        }

        // The click is always reported as handled, whichever branch ran.
        return true
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, which the Activity Result API requires. A RESULT_OK return re-reads the stored
     * number into pnr, so the next contact tap takes the call branch.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                pnr = AppPreferences.from(activity).corporateAgentPhone
            }
        }

    companion object {

        @JvmStatic
        fun create(currentItem: Flight, agentFound: Boolean): ModifyFlightFareRulesFragment {
            val bundle = Bundle()
            bundle.putString(
                "actionbar_title_key",
                AppContext.getString(R.string.modify_flight)
            )
            bundle.putString(
                "actionbar_subtitle_key", getFlightLegLabel(
                    currentItem
                )
            )
            bundle.putParcelable("currentFlightITemModify", currentItem)
            // This is stored under "noETicket" and read back under the same key in onCreateView,
            // where true skips the fare-rules request.
            bundle.putBoolean("noETicket", agentFound)
            val fragment = ModifyFlightFareRulesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }
    private fun launchPhoneNumberActivity() {
        val intent = Intent(activity, CWTPhoneNumberActivity::class.java)
        resultLauncher.launch(intent)
    }


}
