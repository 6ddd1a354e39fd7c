/*
 * Runs the flight checkout screen: it reads the chosen outbound and optional inbound flight, the
 * priced bundle, fare selections and card options from the fragment arguments, then builds the
 * flight legs, carbon emission rows, price, traveler details and payment sections. The carbon
 * views, the flight adapter and the fare rules screen share one view model taken from the host
 * activity's scope. Tapping finalize hands the selected card, with its save flag, to the host
 * through FlightCheckoutCallbacks, but only after the payment controller validates all fields.
 * Reporting properties are written through the ReportingListener interface, either into the
 * fragment's own report or into a detached ReportingPropertyCollector. setupViews reads the bundle
 * and the payment controller, so it relies on initViews having run first, and the credit card list
 * must be supplied before initViews sets up the payment controller.
 */
package flight.dorrovik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import beldezo.BeldeZoCommonReporting;
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.PaymentMethodController;

import com.common.CommonBookingHelper;
import com.galletix.currency.BookingCurrencyService;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.DialogHelper;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.AbstractReportingListener;
import com.utils.common.reporting.LastChanceReportListener;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.reporting.internal.reporting.ReportingConstantsDorroVik;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.UiUtils;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.databinding.CarbonCheckoutIndicatorBinding;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikPrice;
import flight.dorrovik.apigateway.DorroVikSearchContext;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse;
import flight.dorrovik.controller.BaggageHelper;
import flight.dorrovik.controller.BaggageHelperProvider;
import flight.dorrovik.controller.BookingRequests;
import flight.dorrovik.controller.FlightItemAdapter;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlightBookingReservationFragment extends RootFragment implements PaymentMethodController.PaymentMethodListener {
    /**
     * Sends properties to the fragment's inherited addAllProperties and addProperty, so anything
     * written through it lands in this screen's own report. getReportingProperties uses a
     * ReportingPropertyCollector instead, which keeps the fragment's report untouched.
     */
    final ReportingListener reportingListener = new ReportingListener() {
        @Override
        public void addReportingProperties(Map reportProperties) {
            addAllProperties(reportProperties);
        }

        @Override
        public void addProperty(String propertyName, Object value) {
            FlightBookingReservationFragment.this.addProperty(propertyName, value);
        }
    };
    private LinearLayout flightsContainer;
    private TextView hazardousGoodsText;
    /**
     * Set to true by the fare rules link span and reset to false in setupFareRulesLinks; its final
     * value is reported only when finalize passes validation.
     */
    private boolean fareRulesClicked;
    /**
     * Same lifecycle as fareRulesClicked, but driven by the hazardous goods policy link.
     */
    private boolean hazardousPolicyClicked;
    private PaymentMethodController paymentController;
    private Button finalizeButton;
    /**
     * Gates the finalize button together with the saved-card check. initViews replaces it with
     * false when the outbound flight is low cost, so the notice checkbox must be ticked before
     * finalize enables.
     */
    private boolean importantNoticeChecked = true;
    private DorroVikFlowStats flowStats;
    private String bookingToken;
    private DorroVikFlight outboundFlight;
    private DorroVikFlight inboundFlight;
    private String returnSelectedFare;
    private DorroVikBundle bundle;
    /**
     * Read with Bundle.getInt, so a missing key gives 0, not -1. Values above -1 add the fare
     * details properties to the checkout report.
     */
    private int fareSelectedIndex;
    /**
     * A value above -1 triggers the inbound fare narrowing in initViews. Because of the getInt
     * default, a missing key also takes that path.
     */
    private int returnFareSelectedIndex;
    private boolean isOneWay;
    /**
     * Zero-based position in the outbound results; it is reported plus one.
     */
    private int outboundPosition;
    private int inboundPosition;
    private String outboundSelectedFare;
    /**
     * Holds PaymentControllerCreditCard items, supplied by setCreditCards or onCreditCardAdded. It
     * must be set before setupPaymentController, which passes it to the controller and may iterate
     * it in allCreditCardsValid.
     */
    private ArrayList creditCards;
    private boolean mustAddCvv;
    private boolean canAddNewCard;
    /**
     * Consulted only on the new air platform, where it alone decides whether a card may be saved.
     */
    private boolean allowSaveCreditCard = false;
    private DorroVikSearchContext searchContext;
    private DorroVikOneWayFlightViewModel viewModel;
    private CdrViewModel cdrViewModel;

    /**
     * Segment info map from the arguments. It is shared with the flight adapter and the fare rules
     * intent, and it is attached to the throwaway bundle built for baggage reporting.
     */
    private HashMap segmentInfoMap;
    /**
     * Chooses the tracking screen name and whether fare details count as viewed. It is set on
     * display and again on each finalize tap.
     */
    private WelcomeScreenEventTypes eventType;
    /**
     * True when the current user has an arrangee. On the old platform this alone blocks saving
     * cards.
     */
    private boolean isManagedTraveler;

    private ArrayList seatList;

    private ArrayList airlines;

    private FlightItemAdapter flightAdapter;

    /**
     * Binds the banner with the host-supplied seat list, the outbound flight, the bundle, a fixed
     * index 0 and the fragment manager.
     */
    private void setupPolicyBanner(View view) {
        PolicyBannerView policyBannerView = view.findViewById(R.id.flight_booking_payment_policy_banner);
        policyBannerView.bindFlight(seatList, outboundFlight, bundle,0, getFragmentManager());
    }

    /**
     * Fills the price block from bundle.price, so bundle must be non-null here. The taxes button
     * opens a dialog carrying that same price.
     */
    private void setupPriceSection(View priceView) {
        FlightViewHelper.bindPrice(priceView, bundle.price, false, isOneWay, getViewName(), getBaseActivity());

        com.appdynamics.eumagent.runtime.c.B(priceView.findViewById(R.id.out_in_details_price_taxes_fees_charges_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog instance, handing it the bundle price under the
                // TAXES_DIALOG_PRICE_KEY argument.
                Bundle fragmentArguments = new Bundle();
                fragmentArguments.putParcelable("TAXES_DIALOG_PRICE_KEY", bundle.price);
                FlightBookingTaxesDialogFragment taxesDialogFragment = FlightBookingTaxesDialogFragment.newInstance(fragmentArguments);
                taxesDialogFragment.show(getFragmentManager(), "taxes");
            }
        });

        // hide extra spacers and dividers around the total price field
        View topSpacer = priceView.findViewById(R.id.out_in_details_price_top_spacer);
        topSpacer.setVisibility(View.GONE);
        View bottomSpacer = priceView.findViewById(R.id.bottom_spacer);
        bottomSpacer.setVisibility(View.GONE);
        View secondDivider = priceView.findViewById(R.id.out_in_details_price_divider2);
        secondDivider.setVisibility(View.GONE);
        View firstDivider = priceView.findViewById(R.id.out_in_details_price_divider1);
        firstDivider.setVisibility(View.GONE);
    }

    /**
     * Shared by the three section headers. Each container passed in must hold both the title image
     * and the title text view IDs.
     */
    private void setupSectionTitle(View userDetailsView, String title, int drawableId) {
        ImageView imageView = (ImageView) userDetailsView.findViewById(R.id.payment_booking_title_image);
        TextView tv = (TextView) userDetailsView.findViewById(R.id.payment_booking_title_textview);

        imageView.setImageResource(drawableId);
        tv.setText(title);
    }

    /**
     * The name comes from the arranger's current arrangee in arranger mode. Otherwise it is built
     * from the traveler info as first, optional middle and last name.
     */
    private void setupUserDetails(View userDetailsView) {
        TextView userName = (TextView) userDetailsView.findViewById(R.id.flight_booking_payment_user_details_username);
        TextView userEmail = (TextView) userDetailsView.findViewById(R.id.flight_booking_payment_user_details_useremail);
        SettingsManager.getInstance(getContext());

        if (Arrangee.isArrangerMode()) //user full name for arranger
            userName.setText(Arrangee.getCurrentArrange().getFullName());
        else {
            StringBuilder sb = new StringBuilder();

            // Update the user's details
            sb.append(viewModel.getTravelerInfo().extPersonalDetails.extTravelerPersonalIds.firstName);
            // The middle name and its space are added only when the middle name is not blank. For
            // example, first "Ana", middle " ", last "Ruiz" gives "Ana Ruiz", while middle "M"
            // gives "Ana M Ruiz".
            if (StringUtils.isNotBlank(viewModel.getTravelerInfo().extPersonalDetails.extTravelerPersonalIds.middleName)) {
                sb.append(" ");
                sb.append(viewModel.getTravelerInfo().extPersonalDetails.extTravelerPersonalIds.middleName);
            }

            sb.append(" ");
            sb.append(viewModel.getTravelerInfo().extPersonalDetails.extTravelerPersonalIds.lastName);

            userName.setText(sb.toString());
        }
        // The email always comes from the signed-in user, even in arranger mode when the name
        // shown is the arrangee's.
        userEmail.setText(TelneTiaController.getInstance().getCurrentUser().emailAddress);
    }

    protected void addFlightDetailsProperties(ReportingListener listener) {
        // Fare details count as viewed for every event except the finalize click. Before the first
        // event is set, eventType is null, which also counts as viewed.
        boolean isFareViewed = eventType != WelcomeScreenEventTypes.FlightCheckoutScreenBtnClicked;

        // The flight detail map is added first, then the common properties are layered on by
        // fillReportingProperties.
        Map flightDetailsParams = FlightHelper.getFlightDetailsParams(getActivity(), outboundFlight, returnSelectedFare, inboundFlight, outboundSelectedFare, isOneWay, bundle, isFareViewed);
        listener.addReportingProperties(flightDetailsParams);
        fillReportingProperties(listener);
    }

    /**
     * Adds the common properties from the arguments when present, the booking token always
     * (possibly null), and personalization parameters only once setFlowStats has supplied flow
     * stats.
     */
    private void fillReportingProperties(ReportingListener listener) {
        BeldeZoCommonReporting commonReportingProperties = BeldeZoCommonReporting.fromBundle(getArguments());
        if (commonReportingProperties != null) {
            listener.addReportingProperties(commonReportingProperties.copyValues());
        }
        listener.addProperty("Booking Token", bookingToken);

        if (flowStats != null) {
            Map params = FlightHelper.getPersonalizationParams(flowStats, true);
            listener.addReportingProperties(params);
        }
    }

    /**
     * Builds the carbon calculation row and appends it below the flight legs, because initViews
     * calls this after adding them. Tapping the arrow toggles the dialog state held in the shared
     * view model.
     */
    private void setupCalculationInfo() {
        CarbonCheckoutIndicatorBinding calculationBinding = CarbonCheckoutIndicatorBinding.inflate(LayoutInflater.from(flightsContainer.getContext()), flightsContainer, false);
        // Gives the data binding a lifecycle owner so the bound model updates with the fragment.
        calculationBinding.setLifecycleOwner(this);
        View calculationBtn = calculationBinding.getRoot();
        ImageView imageView = calculationBtn.findViewById(R.id.calculation_info_arrow);
        com.appdynamics.eumagent.runtime.c.B(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleDialog();
            }
        });

        flightsContainer.addView(calculationBtn);

        Observer<AirCarbonEmissionTotalView> initialDialogInfoObserver = new Observer<AirCarbonEmissionTotalView>() {
            @Override
            public void onChanged(AirCarbonEmissionTotalView airCarbonEmissionTotalView) {
                // Each new dialog model is bound and applied at once with executePendingBindings,
                // not on the next frame.
                calculationBinding.setModel(airCarbonEmissionTotalView);
                calculationBinding.executePendingBindings();
            }
        };
        viewModel.dialogLiveData.observe(this, initialDialogInfoObserver);
    }

    /**
     * Appends one leg view and wires it up. Leg index 0 is outbound and any other index is
     * inbound, both for the reporting element and for the flight used by the carbon observer.
     */
    private void addFlightLeg(View v, final int legIndex) {
        flightsContainer.addView(v);
        Enum element;
        if (legIndex == 0) {
            element = ReportingConstantsDorroVik.elements.outbound;
        } else {
            element = ReportingConstantsDorroVik.elements.inbound;
        }

        com.appdynamics.eumagent.runtime.c.B(v, new AbstractReportingListener(getModuleName(), getViewName(), element.toString(), "", getBaseActivity()) {
            @Override
            public void onClick(View v) {
                // The base listener reports the tap first, then the host activity is told which
                // leg was chosen.
                super.onClick(v);
                notifyFlightClicked(legIndex);
            }
        });


        ViewGroup carbonView = (ViewGroup) v.findViewById(R.id.carbon_emission_layout_include);
        ConstraintLayout carbonLayout = (ConstraintLayout) carbonView.findViewById(R.id.viewParent);
        final TextView valueCarbonEmission = (TextView) carbonLayout.findViewById(R.id.carbon_emission_value);
        final ImageView emissionButton = (ImageView) carbonLayout.findViewById(R.id.carbon_Info);
        final DialogHelper dialogsHelper = getDialogsHelper();

        com.appdynamics.eumagent.runtime.c.B(emissionButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info icon shows a tooltip dialog that has no title and only an OK button.
                dialogsHelper.showDialog(getString(R.string.co2_toot_tip), null, getString(R.string.dialog_button_ok), true);
            }
        });


        // Each leg registers its own observer on the same carbon live data. In a round trip, every
        // status change reaches both observers, so the view model calls below run once per leg.
        Observer<ReactiveResponseWrapper> observer = new Observer<ReactiveResponseWrapper>() {
            @Override
            public void onChanged(ReactiveResponseWrapper wrapper) {
                DorroVikFlight tripLegFlight = outboundFlight;
                if (legIndex == 1) {
                    tripLegFlight = inboundFlight;
                }
                switch (wrapper.status) {
                    case STARTED:
                        viewModel.showCarbonDialog(flightsContainer.getContext());
                        // Declared inside the STARTED case, but its scope is the whole switch
                        // block, so FINISHED_SUCCESS assigns it without declaring it again.
                        boolean isLoading = true;
                        CarbonEmissionViews.bindEmissionText(isLoading, valueCarbonEmission, carbonLayout, legIndex == 0, tripLegFlight, (AirCarbonEmissionResponse) wrapper.value);
                        break;
                    case FINISHED_SUCCESS:
                        // On success the view model gets both flights, the inbound possibly null,
                        // before the leg's emission text is bound with the response value.
                        viewModel.openFlightIntent(flightsContainer.getContext(), outboundFlight, inboundFlight);
                        isLoading = false;
                        CarbonEmissionViews.bindEmissionText(isLoading, valueCarbonEmission, carbonLayout, legIndex == 0, tripLegFlight, (AirCarbonEmissionResponse) wrapper.value);
                        break;

                    case NOT_STARTED:
                    case FINISHED_ERROR:
                        viewModel.hideDialog();
                        // A missing or failed estimate hides only this leg's carbon layout; the
                        // rest of the leg view stays visible.
                        carbonLayout.setVisibility(View.GONE);
                        break;
                }
            }

        };
        viewModel.getCarbonEmissionLiveData().observe(this, observer);

    }


    /**
     * Collects the full checkout report: origin, flight details, result positions, billing, fare
     * details and baggage. It is used both when the user leaves the screen and by
     * getReportingProperties.
     */
    private void fillCheckoutProperties(ReportingListener listener) {
        listener.addProperty("Origin_Flight CheckOut", this.origin);
        addFlightDetailsProperties(listener);

        // Positions are stored zero-based and reported one-based, so an outbound position of 0 is
        // reported as 1. The inbound position is added only for round trips.
        listener.addProperty("Flight Position In Outbound Results", outboundPosition + 1);
        if (inboundFlight != null)
            listener.addProperty("Flight Position In Inbound Results", inboundPosition + 1);

        // A null controller gives a null card, and the billing check is still evaluated with it.
        PaymentControllerCreditCard cc = (paymentController == null) ? null : paymentController.getSelectedCreditCard();
        boolean isBillingAddressRequired = BookingRequests.isLowCostPaymentEligible(cc, outboundFlight, inboundFlight);
        listener.addProperty("Billing address required", isBillingAddressRequired);
        // Fare details properties come from the adapter, which tracks whether a fare URL exists
        // and whether details were requested.
        if (fareSelectedIndex > -1) {
            listener.addProperty("Is fare details", flightAdapter.getHasFareUrl());
            listener.addProperty("Is fare details clicked", flightAdapter.getFareDetailsRequested());
        }

        // Baggage properties, along with the arranger and AirHub flags inside this block, are
        // added only when the host activity provides a non-null baggage helper.
        if (getActivity() instanceof BaggageHelperProvider) {
            BaggageHelperProvider baggageHelperProvider = (BaggageHelperProvider) getActivity();

            if (baggageHelperProvider.getBaggageHelper() != null) {
                BaggageHelper baggageHelper = baggageHelperProvider.getBaggageHelper();
                // This local bundle hides the field. It carries only the segment info map, which
                // is the sole input the baggage helper gets here besides the flight.
                DorroVikBundle bundle = new DorroVikBundle();
                bundle.segmentRelatedInfoMap = segmentInfoMap;
                boolean isBaggageAvailable = baggageHelper.hasAnyBaggagePolicy(outboundFlight, bundle);

                if (inboundFlight != null) {
                    int inboundBaggageCount = baggageHelper.getBaggageCountForFlight(inboundFlight, bundle);
                    listener.addProperty("nb of checked baggagede Return", inboundBaggageCount);
                    // Baggage counts as available if either leg has a policy. The inbound check is
                    // skipped when the outbound already has one.
                    if (!isBaggageAvailable)
                        isBaggageAvailable = baggageHelper.hasAnyBaggagePolicy(inboundFlight, bundle);
                }

                listener.addProperty("Is Baggage Available", isBaggageAvailable);

                int outboundBaggageCount = baggageHelper.getBaggageCountForFlight(outboundFlight, bundle);
                listener.addProperty("nb of checked baggages Outbound", outboundBaggageCount);
                listener.addProperty("Baggage Info Clicked", flightAdapter.getBaggageClicked());
                listener.addProperty("Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());

                listener.addProperty("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
            }
        }
    }

    private void setFinalizeEnabled(boolean enabled) {
        finalizeButton.setEnabled(enabled);
    }

    /**
     * Resets both click flags and their reported values, then builds the sentence "<tap finalize
     * text> <fare rules> <and> <hazardous goods policy>" with the two link phrases made clickable.
     */
    private void setupFareRulesLinks() {
        // initialize the booleans when fragment is first loaded
        fareRulesClicked = false;
        hazardousPolicyClicked = false;
        addBooleanProperty("Fare Rules click", false);
        addBooleanProperty("Hazardous goods policy click", false);

        int color = ContextCompat.getColor(getActivity(), R.color.wic02);

        String fareRulesStr = getString(R.string.flight_booking_fare_rules_hazard_goods_fare_rules_link);
        String and = getString(R.string.flight_booking_fare_rules_hazard_goods_and);

        String hazardGoodsPolicy = getString(R.string.flight_booking_fare_rules_hazard_goods_hazardous_goods_policy_link);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.flight_booking_fare_rules_hazard_goods_tap_finalize));
        builder.append(" ").append(fareRulesStr);

        // Each span is set right after its phrase is appended, so it covers the last phrase length
        // characters. For example, a 20-character prefix plus a space and a 10-character link
        // gives length 31 and a span from 21 to 31.
        builder.setSpan(new UiUtils.BoldColoredURLSpanNoUnderline(fareRulesStr, color) {

            @Override
            public void onClick(View widget) {
                fareRulesClicked = true;
                addBooleanProperty("Fare Rules click", true);
                openFareRules();
            }

        }, builder.length() - fareRulesStr.length(), builder.length(), 0);

        // The hazardous span must be computed after this append for the same end-of-text reason.
        builder.append(" ").append(and).append(" ");
        builder.append(hazardGoodsPolicy);

        builder.setSpan(new UiUtils.BoldColoredURLSpanNoUnderline(hazardGoodsPolicy, color) {

            @Override
            public void onClick(View widget) {
                hazardousPolicyClicked = true;
                addBooleanProperty("Hazardous goods policy click", true);
                openHazardousGoodsPolicy();
            }

        }, builder.length() - hazardGoodsPolicy.length(), builder.length(), 0);

        // Without LinkMovementMethod, taps on the text never reach the span click handlers.
        hazardousGoodsText.setMovementMethod(LinkMovementMethod.getInstance());
        hazardousGoodsText.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Used only for one-way trips, where it retitles the summary header and the total price label.
     */
    private void setupSummaryTitles(View view) {
        TextView titleTextView = view.findViewById(R.id.payment_booking_title_textview);
        titleTextView.setText(R.string.flight_booking_flight_summary);

        TextView priceTitleTextView = view.findViewById(R.id.out_in_details_price_title);
        priceTitleTextView.setText(R.string.flight_booking_one_way_total);
    }

    /**
     * Returns true only when every card is read-only or has the source name "NEW", compared
     * case-insensitively. An empty list gives true.
     */
    private boolean allCreditCardsValid() {
        for (Object cardItem : creditCards) {
            PaymentControllerCreditCard creditCard = (PaymentControllerCreditCard) cardItem;
            if (!(creditCard.readOnly || "NEW".equalsIgnoreCase(creditCard.sourceName))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Opens fare rules with a copy of the airline list, both flights (the inbound may be null),
     * the bundle, the segment info map and the conversation ID from the shared search response.
     * The airlines list must have been set through setAirlines.
     */
    private void openFareRules() {
        Intent fareRulesIntent = new Intent(getActivity(), FlightBookingFareRulesActivity.class);
        fareRulesIntent.putParcelableArrayListExtra("KEY_FLIGHT_AIRLINES", new ArrayList(airlines));
        fareRulesIntent.putExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outboundFlight);
        fareRulesIntent.putExtra("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", inboundFlight);
        fareRulesIntent.putExtra("KEY_AIR_BUNDLE", bundle);
        fareRulesIntent.putExtra("FLIGHT_BOOKING_CONVERSATION_ID", viewModel.getSearchResponseWrapper().value.conversationId);

        fareRulesIntent.putExtra("infoMap", segmentInfoMap);
        startActivity(fareRulesIntent);
    }

    private void notifyFlightClicked(int legIndex) {
        FragmentActivity hostActivity = getActivity();
        // The leg click is dropped silently when the host does not implement the checkout
        // callbacks.
        if (!(hostActivity instanceof FlightCheckoutCallbacks)) {
            return;
        }

        FlightCheckoutCallbacks callbacks = (FlightCheckoutCallbacks) hostActivity;
        if (legIndex == 0) {
            callbacks.onFlightSelected(outboundFlight, true);
        } else {
            callbacks.onFlightSelected(inboundFlight, false);
        }
    }

    private void openHazardousGoodsPolicy() {
        String hazardGoodsUrl = ServerEnvironments.getInstance().getHazardGoodsUrl();
        String webTitle = getString(R.string.flight_booking_fare_rules_hazard_goods_hazardous_title);
        WebviewRootActivity.startWebview(getActivity(), hazardGoodsUrl, webTitle, 0, true);
    }

    /**
     * Keeps only the first fare whose description matches the given text, compared
     * case-insensitively. If nothing matches, the fares list is left as it was.
     */
    private void selectFare(DorroVikFlight searchedFlight, String outboundSelectedFare) {
        Iterator<DorroVikFlightFare> fareIterator = searchedFlight.fares.iterator();

        while (fareIterator.hasNext()) {
            DorroVikFlightFare nextFare = fareIterator.next();
            if (FlightHelper.getFaresDescription(searchedFlight.segments, nextFare).equalsIgnoreCase(outboundSelectedFare)) {
                //Remove all the fare and add only the fare user selected in search screen.
                searchedFlight.fares.removeAll(searchedFlight.fares);
                searchedFlight.fares.add(nextFare);
                break;
            }
        }
    }

    private void reportCheckoutDisplayed() {
        // Set before trackScreen so the screen name resolves to "Flight Checkout Screen
        // Displayed".
        eventType = WelcomeScreenEventTypes.FlightCheckoutScreenDisplayed;

        // A missing argument reads as 0.0, so any positive bundle price counts as increased. For
        // example, a search total of 500.0 and a bundle amount of 520.0 give true.
        double selectedFarePrice = getArguments().getDouble("KEY_FLIGHT_SEARCH_TOTAL_PRICE");
        double totalPrice = bundle.price.amount;
        boolean isPriceIncreased = totalPrice > selectedFarePrice;
        addBooleanProperty("Is price increase", isPriceIncreased);

        // Reads from the payment controller, so initViews must already have assigned it.
        PaymentControllerCreditCard cc = getSelectedCard();

        if (cc == null) {
            addBooleanProperty("Credit Card pre-populated", false);
        } else {
            addBooleanProperty("Credit Card pre-populated", true);
            // The card number is reduced to its last four digits before being reported.
            addProperty("Credit card type", maskCardNumber(cc.cardNumber));
            addBooleanProperty("Billing address required", BookingRequests.isLowCostPaymentEligible(cc, outboundFlight, inboundFlight));
        }

        addFlightDetailsProperties(reportingListener);
        trackScreen();
    }

    /**
     * Trims the number first. More than four characters gives "****" plus the last four, so "4111
     * 1111 1111 1234" becomes "****1234". Four or fewer characters give "****", and null stays
     * null.
     */
    private static String maskCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return null;
        }
        String trimmed = cardNumber.trim();
        int length = trimmed.length();
        return length > 4 ? "****" + trimmed.substring(length - 4) : "****";
    }

    @Override
    public String getTrackingScreenName() {
        // Only the display event has its own name; the click event and any other value fall
        // through to the finalize click name.
        switch (eventType) {
            case FlightCheckoutScreenDisplayed:
                return "Flight Checkout Screen Displayed";
            case FlightCheckoutScreenBtnClicked:
            default:
                return "Flight CheckOut \"Finalize Booking\" Click";
        }
    }

    @Override
    public void onAddNewCard() {
        BaseActivity activity = getBaseActivity();
        // Nothing happens when the host cannot show the add-card screen.
        if (!(activity instanceof FlightCheckoutCallbacks)) {
            return;
        }
        FlightCheckoutCallbacks callbacks = (FlightCheckoutCallbacks) activity;
        callbacks.popupAddNewCardFragment();
    }

    /**
     * On the new air platform, the argument flag decides. Otherwise saving needs a non-managed
     * traveler and a card list that passes allCreditCardsValid.
     */
    private boolean isCardSaveAllowed() {
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            return isSaveCardFlagSet();
        } else {
            return canUseSavedCards();
        }
    }

    private boolean isSaveCardFlagSet() {
        return allowSaveCreditCard;
    }

    private boolean canUseSavedCards() {
        return !isManagedTraveler && allCreditCardsValid();
    }

    /**
     * Converts the bundle's current amount and its search price to the booking currency, formats
     * each as symbol plus two decimals, and passes both to the price-increased message.
     */
    private void showPriceIncreasedDialog() {
        DialogHelper dialogsHelper = getDialogsHelper();

        Object[] priceObject = new Object[2];
        Object[] currentPrice = new Object[2];
        Object[] priceBeforeIncrease = new Object[2];


        BookingCurrencyService bookingCurrencyService = MainVariantProvider.getInstance().getBookingCurrencyService();
        Context context = getContext();
        DorroVikPrice price = bundle.price;
        ConvertedAmount currentAmount = bookingCurrencyService.convertToBookingCurrency(context, price.amount, price.currency);

        BookingCurrencyService bookingCurrencyServiceSearchAmount = MainVariantProvider.getInstance().getBookingCurrencyService();
        Context contextSearch = getContext();
        DorroVikPrice priceSearch = bundle.price;
        ConvertedAmount searchAmount = bookingCurrencyServiceSearchAmount.convertToBookingCurrency(contextSearch, priceSearch.searchPrice, priceSearch.currency);


        priceBeforeIncrease[0] = CurrencyUtils.getSymbol(currentAmount.currencyCode, true);
        priceBeforeIncrease[1] = currentAmount.amount;
        // The Object array is spread as the format arguments, filling %s with the symbol and %.2f
        // with the amount. For example, "€" and 212.5 give "€212.50".
        priceObject[1] = String.format("%s%.2f", priceBeforeIncrease);


        // both prices are shown with the currency symbol of the current amount
        currentPrice[0] = priceBeforeIncrease[0];
            currentPrice[1] = searchAmount.amount;
            priceObject[0] = String.format("%s%.2f", currentPrice);

        // The message receives the search-price string first and the current-price string second,
        // matching the priceObject order.
        String dialogText = String.format(getString(R.string.air_price_increased_message), priceObject);
        dialogsHelper.showDialog(dialogText, getString(R.string.air_price_increased_title), getString(R.string.dialog_button_ok), true);
    }

    /**
     * Acts only for low-cost flights. It shows the notice with the airline name of the first
     * flight segment and makes the checkbox gate the finalize button.
     */
    private void setupImportantNotice(View container, DorroVikFlight flight) {
        if (flight.isLowCostFlight()) {
            View importantNoticeContainer = container.findViewById(R.id.important_notice_container);
            CheckBox checkBox = (CheckBox) importantNoticeContainer.findViewById(R.id.important_notice_checkbox);
            importantNoticeContainer.setVisibility(View.VISIBLE);

            TextView noticeMessageTextView = (TextView) importantNoticeContainer.findViewById(io.smooch.ui.R.id.message);
            noticeMessageTextView.setText(getString(R.string.flight_booking_important_notice_message, flight.flightSegmentsOnly().get(0).injectedAirline.name));

            final CheckBox noticeCheckBox = checkBox;
            noticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    importantNoticeChecked = noticeCheckBox.isChecked();
                    // Finalize is enabled only when saved cards exist and the notice is ticked,
                    // the same rule setupPaymentController applies.
                    setFinalizeEnabled(paymentController.hasSavedCards() && importantNoticeChecked);
                }
            });
        }
    }

    /**
     * Runs on first layout and again after a card is added. Each run re-registers the listener,
     * reloads the cards, allows saving only when isCardSaveAllowed passes, and recomputes whether
     * finalize is enabled.
     */
    private void setupPaymentController() {
        paymentController.setListener(this);
        paymentController.initWithSavedCards(creditCards, canAddNewCard, true, mustAddCvv, isCardSaveAllowed(), null);
        setFinalizeEnabled(paymentController.hasSavedCards() && importantNoticeChecked);
    }

    @Override
    public String getModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getScreenName() {
        return "Flight CheckOut";
    }

    @Override
    public String getViewName() {
        return ReportingConstants.views.flightCheckoutScreen.toString();
    }

    @Override
    protected int getOptionsMenuId() {
        // Applies the action bar arguments as a side effect; returning 0 requests no options menu.
        applyActionBarArguments(getArguments());
        return 0;
    }

    @Override
    public PaymentMethodController.ValidationStatus validateCardSelected(Spinner spinner) {
        // Card selection is never rejected here; the other validators delegate to the shared
        // booking helper.
        return PaymentMethodController.ValidationStatus.VALID;
    }

    @Override
    public PaymentMethodController.ValidationStatus validateCardNumber(TextView cardNumberEditText) {
        return CommonBookingHelper.validateCardNumber(cardNumberEditText);
    }

    @Override
    public PaymentMethodController.ValidationStatus validateCardType(Spinner cardType) {
        return CommonBookingHelper.validateSpinnerSelection(cardType);
    }

    @Override
    public PaymentMethodController.ValidationStatus validateRequiredField(TextView cardNumberEditText) {
        return CommonBookingHelper.validateNotEmpty(cardNumberEditText);
    }

    @Override
    public PaymentMethodController.ValidationStatus validateExpirationDate(TextView expirationDateEditText) {
        return CommonBookingHelper.validateExpiryDate(expirationDateEditText);
    }

    @Override
    public PaymentMethodController.ValidationStatus validateCvv(TextView cvv) {
        return CommonBookingHelper.validateCvv(cvv);
    }

    @Override
    public void onCountryClick() {

    }

    @Override
    public void onExpirationSet(int year, int month) {

    }

    @Override
    public void notifyCardSelected(String cardType) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_booking_payment_layout;
    }

    /**
     * Builds the checkout report into a fresh collector, so the fragment's own report is not
     * changed. When the fragment is detached, the collector's properties are returned without any
     * checkout data added.
     */
    public Map getReportingProperties() {
        ReportingPropertyCollector collector = new ReportingPropertyCollector();
        if (getActivity() != null) {
            fillCheckoutProperties(collector);
        }
        return collector.getProperties();
    }

    @Override
    protected void initViews(View view) {
        Bundle extras = getArguments();


        // Both view models are scoped to the host activity, so this fragment shares their state
        // with the host and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(DorroVikOneWayFlightViewModel.class);
        cdrViewModel = new ViewModelProvider(requireActivity()).get(CdrViewModel.class);

        isManagedTraveler = TelneTiaController.getInstance().getArrangee() != null;

        // get the info for the selected outbound/inbound flight
        segmentInfoMap = (HashMap) extras.getSerializable("KEY_SEGMENT_INFO_MAP");

        isOneWay = extras.getBoolean("KEY_ONE_WAY_FLIGHT");

        bundle = extras.getParcelable("KEY_AIR_BUNDLE");

        bookingToken = extras.getString("KEY_BOOKING_TOKEN");

        outboundPosition = extras.getInt("Flight Position In Outbound Results");
        fareSelectedIndex = extras.getInt("KEY_FLIGHT_FARE_SELECTED");
        returnSelectedFare = extras.getString("Return Selected Fare");

        inboundPosition = extras.getInt("Flight Position In Inbound Results");
        returnFareSelectedIndex = extras.getInt("KEY_RETURN_FLIGHT_FARE_SELECTED");
        outboundSelectedFare = extras.getString("Outbound Selected Fare");

        outboundFlight = extras.getParcelable("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT");

        inboundFlight = extras.getParcelable("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT");

        searchContext = extras.getParcelable("KEY_FLIGHT_BOOKING_BOOKING_CONTEXT");

        flightsContainer = (LinearLayout) view.findViewById(R.id.flight_booking_payment_flights_list);
        finalizeButton = (Button) view.findViewById(R.id.out_in_details_select_btn);

        hazardousGoodsText = (TextView) view.findViewById(R.id.flight_booking_fare_rules_hazardous_goods_text_view);

        mustAddCvv = extras.getBoolean("MUST_ADD_CVV");
        canAddNewCard = extras.getBoolean("CAN_ADD_NEW_CARD");

        allowSaveCreditCard = extras.getBoolean("ALLOW_SAVE_CREDIT_CARD", false);

        // A low-cost outbound flight starts with finalize blocked until the notice checkbox is
        // ticked.
        importantNoticeChecked = !outboundFlight.isLowCostFlight();

        // In case its the inbound flight(Round trip) then we need to set the
        // search fare for the inbound flight. The following code will set the
        // proper fare id from the outbound fare selected.
        if (returnFareSelectedIndex > -1 && CollectionUtils.isNotEmptyCollection(inboundFlight.fares)) {
            // Requires a non-null inbound flight whenever the return index is above -1. Narrowing
            // leaves the inbound fare list with at most one fare, which the lines below read
            // through index 0.
            selectFare(inboundFlight, outboundSelectedFare);
            DorroVikFlightContextRef refFlight = DorroVikFlightPackageWrapper.sGetSelectedNextRouteRelatedFlightFor(outboundFlight, fareSelectedIndex, inboundFlight, true);
            if (refFlight != null) {
                // When a related flight and its per-fare bundle at the return index exist, the
                // inbound's remaining fare takes that bundle's baggage policy IDs.
                DorroVikBundlePerFares perFare = CollectionUtils.getOrNull(refFlight.bundlePerFares, returnFareSelectedIndex);
                if (perFare != null) {
                    inboundFlight.fares.get(0).baggagePolicyIds = perFare.baggagePolicyIds;
                }
            }
            // Stores the segment info map on the first related-flight bundle of the outbound's
            // first fare.
            outboundFlight.fares.get(0).nextRouteRelatedFlights.get(0).bundlePerFares.get(0).segmentRelatedInfoMap = segmentInfoMap;
        }

        // The host must be an DorroVikOneWayFlightsListActivity whose book model live data
        // already holds a wrapper. Otherwise the cast or the .value read throws.
        DorroVikBookModel model = (DorroVikBookModel) ((ReactiveResponseWrapper) ((DorroVikOneWayFlightsListActivity) getActivity()).getViewModel().getBookModelLiveData().getValue()).value;

        ArrayList seats = null;
        // Seats chosen in the book model take priority. On the new air platform, seats saved in
        // the arguments are the fallback; otherwise seats stay null.
        if (model != null && CollectionUtils.isNotEmptyCollection(model.bookableFlightSeats)) {  // user selected seats
            seats = model.bookableFlightSeats;
        }

        if (seats == null && NewAirPlatformHelper.isNewAirPlatformCached()) {
            seats = ExtrasHelper.getParcelableArrayList(extras, "KEY_SELECTED_SEATS", BookableFlightSeat.class); // read previously selected seats
        }

        // The adapter serves position 0 as the outbound leg and position 1 as the inbound leg. It
        // also records the fare and baggage clicks used later in reporting.
        flightAdapter = new FlightItemAdapter(viewModel.getFlightRequest(), outboundFlight, inboundFlight, getBaseActivity(), segmentInfoMap, ((BaggageHelperProvider) getActivity()).getBaggageHelper(), seats, viewModel.getSearchResponseWrapper().value.fareBrandIdsMap, false);

        View outboundView = flightAdapter.getView(0, null, flightsContainer);
        outboundView.setContentDescription(getString(R.string.outbound_leg));
        addFlightLeg(outboundView, 0);

        if (inboundFlight != null) {
            View inboundView = flightAdapter.getView(1, null, flightsContainer);
            inboundView.setContentDescription(getString(R.string.inbound_leg));
            addFlightLeg(inboundView, 1);
        }

        // Added after the legs so the carbon calculation row appears below them in the flights
        // container.
        setupCalculationInfo();

        // Price section
        View priceView = view.findViewById(R.id.flight_booking_payment_price_container);
        setupPriceSection(priceView);

        // User details
        View userDetailsView = view.findViewById(R.id.flight_booking_flight_user_details_container);
        setupUserDetails(userDetailsView);

        // The payment controller is a view inside this layout, so it exists only after inflation.
        paymentController = (PaymentMethodController) view.findViewById(R.id.flight_booking_flight_payment_container);

        // The increase warning is shown only on the old platform and only when the bundle price
        // asks for it.
        if (!NewAirPlatformHelper.isNewAirPlatformCached() && bundle != null && bundle.price != null && bundle.price.shouldWarnAboutPriceIncreased) {   //showing warning for air market not for air hub
            showPriceIncreasedDialog();
        }

        // Must run after paymentController is assigned and after setCreditCards, since it builds
        // the card list and sets the initial finalize state.
        setupPaymentController();

        setupImportantNotice(view, outboundFlight);

        setupPolicyBanner(view);

        // Section titles

        View flightSummaryView = view.findViewById(R.id.flight_booking_title_container_flight);
        setupSectionTitle(flightSummaryView, (String) getText(R.string.flight_booking_flights_summary), R.drawable.flight_booking_flight_summary_icon);

        View userDetailsTitleView = view.findViewById(R.id.flight_booking_title_container_userdetails);
        setupSectionTitle(userDetailsTitleView, (String) getText(R.string.flight_booking_passenger_details), R.drawable.check_out_passenger_details_icon);

        // The payment header is looked up inside the payment controller's own view tree.
        View paymentView = paymentController.findViewById(R.id.flight_booking_title_container_payment);
        setupSectionTitle(paymentView, (String) getText(R.string.payment_information), R.drawable.hotel_reservation_payment_icon);

        finalizeButton.setText(getString(R.string.flight_booking_finalize_booking));
        com.appdynamics.eumagent.runtime.c.B(finalizeButton, new LastChanceReportListener(this) {
            @Override
            public void onClick(View v) {

                // eventType changes first, so both the tracking name and the fare-viewed flag
                // reflect the click. Common properties are written even when validation fails.
                eventType = WelcomeScreenEventTypes.FlightCheckoutScreenBtnClicked;
                fillReportingProperties(reportingListener);
                if (paymentController.validateAll()) { // report button tapped only if all fields validate and request should be fired
                    addBooleanProperty("Fare Rules click", fareRulesClicked);
                    addBooleanProperty("Hazardous goods policy click", hazardousPolicyClicked);
                    // The base listener reports the click only here, after the click flags are
                    // added.
                    super.onClick(v);
                    FragmentActivity activity = getActivity();
                    if (!(activity instanceof FlightCheckoutCallbacks)) {
                        return;
                    }
                    FlightCheckoutCallbacks callbacks = (FlightCheckoutCallbacks) activity;

                    PaymentControllerCreditCard cc = FlightBookingReservationFragment.this.paymentController.getSelectedCreditCard();
                    // The save choice shown by the controller is copied onto the card before the
                    // host receives it.
                    cc.shouldSaveCard = FlightBookingReservationFragment.this.paymentController.shouldSaveCard();
                    callbacks.onCardSelected(cc);

                }
            }
        });

        // Only one-way checkouts get the single-trip summary and total titles.
        if (inboundFlight == null) {
            setupSummaryTitles(view);
        }

    }

    @Override
    protected void setupViews() {
        // The display is reported before the link flags are reset, so the reset values are written
        // after it.
        reportCheckoutDisplayed();
        setupFareRulesLinks();
    }

    /**
     * Returns -1 when no outbound flight is set, otherwise 1.
     */
    public int getCheckoutStep() {
        return outboundFlight == null ? -1 : 1;
    }

    /**
     * Valid only after initViews has assigned the payment controller.
     */
    public PaymentControllerCreditCard getSelectedCard() {
        return paymentController.getSelectedCreditCard();
    }

    public void onCreditCardAdded(ArrayList savedCards, int increasedIndex) {
        // The added property is reported only when the selected index is the last card. For
        // example, with three saved cards an index of 2 is reported and an index of 0 is not.
        if (increasedIndex == savedCards.size() - 1) {
            addProperty("Credit card added", true);
        }
        // The new list replaces the old one before the controller is rebuilt, then the given index
        // is selected.
        this.creditCards = savedCards;
        setupPaymentController();
        paymentController.selectCard(increasedIndex);
    }

    @Override
    public void onSaveCardEnabled() {

    }

    @Override
    public void onLeave() {
        // Leaving the screen writes the full checkout report into the fragment's own properties.
        fillCheckoutProperties(reportingListener);
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    /**
     * Optional; without flow stats, the personalization parameters are left out of every report.
     */
    public void setFlowStats(DorroVikFlowStats flowStats) {
        this.flowStats = flowStats;
    }

    public void setAirlines(ArrayList airlines) {
        this.airlines = airlines;
    }

    /**
     * Must be called before initViews, which hands this list to the payment controller.
     */
    public void setCreditCards(ArrayList creditCards, String userEmail) {
        this.creditCards = creditCards;
    }

    public void setSeatList(ArrayList seatList) {
        this.seatList = seatList;
    }

    /**
     * Implemented by the host activity. Every call site checks for it with instanceof and does
     * nothing when it is missing.
     */
    public interface FlightCheckoutCallbacks {
        void onFlightSelected(DorroVikFlight flight, boolean isOutbound);

        void onCardSelected(PaymentControllerCreditCard card);

        void popupAddNewCardFragment();

    }

    private enum WelcomeScreenEventTypes {
        FlightCheckoutScreenDisplayed,
        FlightCheckoutScreenBtnClicked
    }

    /**
     * Lets the property fillers write either to the fragment's report or to a standalone collector
     * without knowing which one.
     */
    interface ReportingListener {
        void addReportingProperties(Map map);

        void addProperty(String key, Object value);
    }

    /**
     * Gathers properties into its own report object, independent of the fragment, for callers of
     * getReportingProperties.
     */
    static final class ReportingPropertyCollector implements ReportingListener {

        ThirdPartyReportable.ThirdPartyReport report = new ThirdPartyReportable.ThirdPartyReport();

        @Override
        public void addReportingProperties(Map map) {
            report.addProperties(map);
        }

        @Override
        public void addProperty(String key, Object value) {
            report.addProperty(key, value);
        }

        public Map getProperties() {
            return report.getProperties();
        }
    }

}
