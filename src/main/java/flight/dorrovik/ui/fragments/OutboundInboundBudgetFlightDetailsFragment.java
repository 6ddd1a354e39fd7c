/*
 * Shows the fares of one flight package on the flight details screen and keeps the select button
 * disabled until a fare is chosen. A RecyclerView is added to the inherited flightsContainer and
 * backed by a fare item list from a FareSelectionViewModel scoped to the activity. onCreate gives
 * that model the hosting activity as session and the package wrapper. Each row binds a radio
 * button, a price converted to the booking currency, a trip-type text, baggage info and a policy
 * banner. Rows for which the list's isSelected returns true use a prohibited-policy layout, and
 * tapping their text can open a policies dialog. Picking a radio stores the fare index on the
 * wrapper; tapping the info image applies the fare through the results provider or opens fare
 * details in a web view.
 */
package flight.dorrovik.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.galletix.currency.BookingCurrencyService;
import com.galletix.currency.ConvertedAmount;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.recycleview.decoration.BottomSpacingItemDecoration;
import com.welderel.commonui.TryOneLineTextView;
import com.welderel.ItineraryCityUtils;
import com.welderel.ViewHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.utils.FeedbackButtonHelper;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikPolicy;
import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.controller.BaggageHelper;
import flight.dorrovik.controller.BaggageHelperProvider;
import flight.dorrovik.ui.FlightBookingPoliciesDialogFragment;
import flight.dorrovik.ui.FlightResultsProvider;
import flight.dorrovik.ui.OutboundInboundFlightDetailsFragment;
import flight.dorrovik.ui.PolicyBannerView;

import java.util.ArrayList;

public class OutboundInboundBudgetFlightDetailsFragment extends OutboundInboundFlightDetailsFragment {

    /**
     * Becomes true once the info image listener runs and never goes back to false; updateFares
     * passes it into the analytics parameters.
     */
    private boolean fareSelected = false;
    /**
     * The hosting activity, cast in onCreate. The click listeners use it to read search data and
     * to apply the chosen fare.
     */
    private FlightResultsProvider resultsProvider;
    /**
     * Handle for the feedback menu item. The previous handle is disposed before a new one is
     * created, so repeated menu preparation keeps only one.
     */
    private FeedbackButtonHelper.Disposable optionsMenu = null;
    /**
     * Created lazily by getFareAdapter. The same instance feeds both the list and the analytics in
     * updateFares.
     */
    private FareListAdapter fareAdapter;

    /**
     * Always reports fare tracking as enabled for this budget fare screen.
     */
    @Override
    protected boolean isFareTrackingEnabled() {
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The fares list is appended after the base views are set up, into the flightsContainer
        // inherited from the base class.
        setupFaresList();
    }

    @Override
    protected void initViews(View rootView) {

        super.initViews(rootView);

        // Select starts disabled. The radio listener enables it, and so does onResume when the
        // wrapper already holds a selected fare index.
        selectButton.setEnabled(false);

        // While select is disabled, any touch on this overlay scrolls the page to the bottom and
        // is consumed by returning true. Once select is enabled, returning false lets the touch
        // pass through to the views beneath.
        rootView.findViewById(R.id.touch_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!selectButton.isEnabled()) {
                    final NestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
                    // Posting the scroll runs it after the current touch event has been handled,
                    // rather than inside the listener.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Left empty, so no separate price layout is added; each fare row shows its own price instead.
     */
    @Override
    protected void addPriceLayout() {
    }

    @Override
    protected void trackSelection() {
        super.trackSelection();
        // Adds the fare analytics parameters after the base tracking has run.
        updateFares();
    }

    /**
     * Builds analytics parameters from the adapter's fare list and the fareSelected flag. Calling
     * getFareAdapter creates the adapter if it does not exist yet.
     */
    private void updateFares() {
        FareListAdapter adapter = getFareAdapter();
        addAllProperties(getFaresViewModel().buildAnalyticsParams(adapter.getFareData(), fareSelected));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The cast runs before super.onCreate, so resultsProvider is set before anything the base
        // onCreate triggers. A host activity that does not implement FlightResultsProvider throws
        // ClassCastException here.
        resultsProvider = (FlightResultsProvider) getActivity();
        super.onCreate(savedInstanceState);

        // The view model is scoped to the activity, so the session and wrapper set here are seen
        // by every caller that reads this model in the same activity.
        getFaresViewModel().setSession(resultsProvider);
        getFaresViewModel().setPackageWrapper(flightPackageWrapper);
    }

    @Override
    public void onDestroy() {
        optionsMenu = null;
        super.onDestroy();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Disposing the old handle first means each menu preparation leaves a single live feedback
        // item handle.
        if (optionsMenu != null) {
            optionsMenu.dispose();
        }
        boolean isFlightDetailsShown = true;
        optionsMenu = FeedbackButtonHelper.addFeedbackMenuItem(menu, getContext(), getScreenName(), isFlightDetailsShown, true,this,this);
    }


    /**
     * The container is inflated with attachToRoot false and then added by hand. Nested scrolling
     * is turned off, so the list moves with the outer scroll view instead of scrolling by itself.
     * Rows get 2 dp of bottom spacing.
     */
    private void setupFaresList() {
        LayoutInflater inflater = LayoutInflater.from(flightsContainer.getContext());
        View fareContainerView = inflater.inflate(R.layout.flight_fares_container, flightsContainer, false);
        flightsContainer.addView(fareContainerView);

        RecyclerView faresList = fareContainerView.findViewById(R.id.fares_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        faresList.addItemDecoration(new BottomSpacingItemDecoration(DisplayUtils.dpToPxApp(2)));

        faresList.setLayoutManager(layoutManager);
        faresList.setNestedScrollingEnabled(false);
        faresList.setAdapter(getFareAdapter());
    }

    /**
     * The first call sets the policies on the model and builds the fare list; every later call
     * returns that same adapter. The fare list is therefore fixed at the time the adapter is
     * created.
     */
    public FareListAdapter getFareAdapter() {
        if (fareAdapter == null) {
            fareAdapter = createFareAdapter();
        }
        return fareAdapter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A negative index means no fare is stored on the wrapper. In that case select is left as
        // it is; this method only ever enables it.
        int position = flightPackageWrapper.getSelectedFareIndex();
        if (position >= 0)
            selectButton.setEnabled(true);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Leaving the screen also records the fare analytics parameters, covering users who never
        // press select.
        updateFares();
    }

    /**
     * Holds the views both row layouts share, found by the same ids: radio, title, price and
     * message.
     */
    static abstract class BaseFareViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView titleView;
        public TryOneLineTextView priceView;
        public TextView messageView;

        public BaseFareViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.fare_radio_button);
            titleView = itemView.findViewById(R.id.fare_title_text_view);
            priceView = itemView.findViewById(R.id.txt_base_price);
            messageView = itemView.findViewById(R.id.txt_msg);
        }

        /**
         * Returns the clicked view itself when it is the fare radio. Otherwise it searches from
         * the clicked view for a RadioButton with the fare radio id. A null target gives null.
         * This is needed because radio clicks can come from the whole row as well as from the
         * radio.
         */
        public static RadioButton findRadioButton(View clickTarget) {
            if (null != clickTarget) {
                if (clickTarget.getId() == R.id.fare_radio_button && clickTarget instanceof RadioButton) {
                    return (RadioButton) clickTarget;
                } else return (RadioButton) ViewHelper.findViewOfType(clickTarget, RadioButton.class, R.id.fare_radio_button);
            }

            return null;
        }
    }

    static class FareViewHolder extends BaseFareViewHolder {

        public PolicyBannerView bannerView;
        public LinearLayout baggageLayout;
        public ImageView infoImage;
        public View fareItem;

        public FareViewHolder(View itemView) {
            super(itemView);

            bannerView = itemView.findViewById(R.id.flight_policy_banner_container);
            infoImage  = itemView.findViewById(R.id.info_img);
            fareItem   = itemView.findViewById(R.id.flight_fare_item);
            baggageLayout = itemView.findViewById(R.id.baggage_layout);
        }
    }

    static class ProhibitedPolicyViewHolder extends BaseFareViewHolder {

        public TextView description;

        public ProhibitedPolicyViewHolder(View itemView) {
            super(itemView);

            description = itemView.findViewById(R.id.prohibited_policy_description);
            // On prohibited rows the radio is disabled when the holder is created, so it cannot be
            // picked directly.
            radioButton.setEnabled(false);
        }
    }


    /**
     * Besides binding rows, the adapter tracks the one radio currently shown as checked. This lets
     * it uncheck the previous radio without rebinding the whole list.
     */
    class FareListAdapter extends RecyclerView.Adapter  {

       /**
        * The radio currently shown as checked among bound rows. It is cleared when that radio's
        * row is recycled, or when the row is rebound as unchecked.
        */
       private RadioButton selectedRadio;
       /**
        * Stops the no-fare dialog from being opened again on every row that lacks a bundle. It is
        * reset when the dialog's button is pressed.
        */
       private boolean noFareInfoShown = false;
        final FareSelectionViewModel.FareItemList fareData;

        @Override
        public int getItemCount() {
            return fareData.getCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // view type 11 is the prohibited policy line
        @Override
        public int getItemViewType(int position) {
            return fareData.isSelected(position) ? 11 : 0;
        }


        FareListAdapter(FareSelectionViewModel.FareItemList data) {
            fareData = data;
        }

        FareSelectionViewModel.FareItemList getFareData() {
            return fareData;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFareViewHolder((BaseFareViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            clearRecycledSelection(((BaseFareViewHolder) holder));
        }

        FareSegmentPair getFareLine(int i) {
            return fareData.getItem(i);
        }

        /**
         * The index is passed straight to getDescriptions. The radio listener passes the count of
         * sibling package flights here, not a row position.
         */
        ArrayList getFareRecords(int i) {
            return fareData.getDescriptions(i);
        }

        /**
         * Without next-route flights, the fare's own bundleIdRef is used, falling back to the
         * package bundle's id when that is null. Otherwise the id comes from the first related
         * flight's first bundlePerFares entry. For example, a fare with no next-route flights and
         * bundleIdRef "B1" gives "B1". If either list is empty, get(0) throws.
         */
        private String resolveBundleId(DorroVikFlightPackageWrapper flightPackageWrapper, DorroVikFlightFare fare){
            String bundleId;

            if (null == fare.nextRouteRelatedFlights){
                bundleId =  ( fare.bundleIdRef != null ) ?  fare.bundleIdRef : flightPackageWrapper.bundle.bundleId;
            }
            else {
                DorroVikFlightContextRef flightRef = fare.nextRouteRelatedFlights.get(0);
                bundleId = flightRef.bundlePerFares.get(0).bundleIdRef;
            }

            return bundleId;
        }

        /**
         * Bound to the info image. It finds the class of service from the resolved bundle id and
         * the airline of the package's first segment, then applies the fare in one of several
         * ways.
         */
        View.OnClickListener fareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareSelected = true;
                // The position tag is set on the info image during binding, before this listener
                // is attached.
                Integer position = (Integer) v.getTag();
                DorroVikFlightFare fare = fareData.getItemOrThrow(position).fare;

                String bundleId = resolveBundleId(flightPackageWrapper, fare);
                DorroVikClassOfService classOfService = getFaresViewModel().findClassOfService(bundleId,resultsProvider.getSegmentAirline((DorroVikFlightSegment) flightPackageWrapper.flight.segments.get(0)));

                // On the new air platform the fare is applied with an empty branded id, passing
                // the brand ids and maps when a class of service was found and nulls when it was
                // not.
                if (NewAirPlatformHelper.isNewAirPlatformCached()){
                    resultsProvider.applySelectedFlight("", flightPackageWrapper, fare, (classOfService == null ? null : classOfService.fareBrandIds),resultsProvider.getSearchResponse().fareBrandIdsMap,(classOfService == null ? null : classOfService.fareBrandIdsMap));
                } else {
                    // Otherwise a non-blank branded fare id is applied together with the class of
                    // service's brand ids.
                    if (classOfService != null && StringUtils.isNotBlank(classOfService.brandedFareId))
                        resultsProvider.applySelectedFlight(classOfService.brandedFareId, flightPackageWrapper, fare, classOfService.fareBrandIds, null,null);
                    else { // obtain fare description
                    	Context context = getBaseActivity();
                        String fareDetails = resultsProvider.getFlightDescription(flightPackageWrapper.flight);
                        // With no branded id and a blank description, the fare is applied with
                        // empty and null brand data. A non-blank description is shown in a web
                        // view and the fare is not applied.
                        if (StringUtils.isBlank(fareDetails)){
                            resultsProvider.applySelectedFlight("", flightPackageWrapper, fare, null, null, null);
                        } else
                            WebviewRootActivity.startWebview(getActivity(), fareDetails, context.getString(R.string.fare_details), 0, true);
                    }
                }
            }
        };

        public void bindFareViewHolder(BaseFareViewHolder holder,int position){
            FareSegmentPair fareFlight = fareData.getItemOrThrow(position);

            if (holder instanceof FareViewHolder) {
                FareViewHolder h = (FareViewHolder) holder;

                final RadioButton radioButton = h.radioButton;
                // The checked state comes from the wrapper's stored index, not from the view. A
                // recycled radio therefore shows the correct selection.
                radioButton.setChecked(position == flightPackageWrapper.getSelectedFareIndex());
                radioButton.setTag(position);
                com.appdynamics.eumagent.runtime.c.B(radioButton, radioClickListener);

                // Keeps selectedRadio in step with the rebound view: a radio that is no longer
                // checked drops the reference, and a newly checked radio becomes the reference.
                if (radioButton == selectedRadio && !radioButton.isChecked())
                    selectedRadio = null;
                else if (radioButton != selectedRadio && radioButton.isChecked())
                    selectedRadio = radioButton;

                h.infoImage.setTag(position);
                com.appdynamics.eumagent.runtime.c.B(h.infoImage, fareClickListener);
                FragmentActivity activity = getActivity();

                h.baggageLayout.setVisibility(View.VISIBLE);
                // The inherited inboundFlightRef is refreshed from the model on every bind of a
                // fare row.
                inboundFlightRef = getFaresViewModel().findNextRouteRef();

                // check if baggage info is available and adjust ui to support for it (hide text and baggage info if baggage info is not available)
                if (activity instanceof BaggageHelperProvider && ((BaggageHelperProvider) activity).getBaggageHelper() != null && flightPackageWrapper.flight.isGDSBrandedFares()) {
                    // for an inbound flight, take the baggage policies from the matching fare of the next route
                    if (!flightPackageWrapper.isOutBoundFlight() && inboundFlightRef != null && CollectionUtils.isNotEmptyCollection(inboundFlightRef.bundlePerFares) && inboundFlightRef.bundlePerFares.size() > position) {

                        // The row position is used as the index into the next route's
                        // bundlePerFares. The size check above keeps it in range.
                        DorroVikBundlePerFares perFare = inboundFlightRef.bundlePerFares.get(position);

                        // This writes to the fare object itself, so later binds and any other
                        // reader of this fare see the next route's baggage ids.
                        fareFlight.fare.baggagePolicyIds = perFare.baggagePolicyIds;

                        // let the radio button wrap its content
                        final ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        radioButton.setLayoutParams(layoutParams);
                    }

                    // Baggage text is bound here for outbound and inbound rows alike.
                    BaggageHelper baggageHelper = ((BaggageHelperProvider) activity).getBaggageHelper();
                    bindBaggageInfo(baggageHelper, h.baggageLayout, fareFlight);
                } else {
                    // Without a baggage helper, or when the flight is not GDS branded, the baggage
                    // area is hidden. The radio is also collapsed to zero height, though its
                    // checked state was still set above.
                    h.baggageLayout.setVisibility(View.GONE);

                    // collapse the radio button height
                    final ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
                    layoutParams.height = DisplayUtils.dpToPxApp(0);
                    radioButton.setLayoutParams(layoutParams);
                }

                // The fare item tag carries the row position; no listener is attached to this view
                // in this method.
                h.fareItem.setTag(position);
            }
            else if (holder instanceof ProhibitedPolicyViewHolder) {
                ProhibitedPolicyViewHolder h = (ProhibitedPolicyViewHolder)holder;

                String viewDetailsText = getResources().getString(R.string.flight_booking_view_details);
                String defaultPolicyText = getResources().getString(R.string.flight_booking_policy_general);
                FareSegmentPair flight = fareData.getItemOrThrow(position);
                // A missing banner view counts as having no flight policies, so every policy of
                // the fare counts as different.
                ArrayList<String> diffPolicies = getFaresViewModel().diffPolicyIds(flight, policyBannerView == null ? new ArrayList<>() : policyBannerView.getFlightPolicies());

                String text = getFaresViewModel().formatPolicyText(diffPolicies, viewDetailsText, defaultPolicyText);
                SpannableString str = new SpannableString(text);
                int color = getResources().getColor(R.color.wic03);

                // The view-details text is highlighted only when the differing ids map to more
                // than one policy description.
                if (getFaresViewModel().collectPolicyDescriptions(diffPolicies).size() > 1) {
                    str = getFaresViewModel().applyHighlightSpan(str, viewDetailsText, color);
                }

                h.description.setText(str);
                h.description.setTag(position);
            }

            // The bundle lookup runs for both row types. When it finds nothing, the method returns
            // before the price, title, trip text and banner are bound.
            DorroVikBundle bundle = getFaresViewModel().findLowestBundle(fareFlight.fare);
            if (bundle == null) {
                if (!noFareInfoShown) {
                    noFareInfoShown = true;
                    showNoFareInfoDialog();
                }
                return;
            }

            BookingCurrencyService currencyService = MainVariantProvider.getMainVariant().getBookingCurrencyService();
            Context context = getContext();
            ConvertedAmount ca = currencyService.convertToBookingCurrency(context, bundle.price.amount, bundle.price.currency);

            // The amount is cast to int, which drops the fraction. For example, 149.99 becomes
            // 149, placed after the currency symbol.
            holder.priceView.setText(CurrencyUtils.getCurrencySymbol(ca.currencyCode) + (int) ca.amount);
            holder.titleView.setText(fareData.formatFlight(fareFlight));

            setTripTypeText(holder.messageView);

            if (holder instanceof FareViewHolder) {
                bindPolicyBanner(holder, position);
            }
        }

        /**
         * Called on recycle so a radio reused by another row is not treated as the selected one.
         */
        public void clearRecycledSelection(BaseFareViewHolder holder) {
            if (null != selectedRadio && selectedRadio == holder.radioButton)
                selectedRadio = null;
        }

        @Override
        public BaseFareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseFareViewHolder result;

            // View type 11 gets the prohibited-policy layout and the policy click listener. Any
            // other type gets the fare line layout, with the radio listener attached to the whole
            // row.
            if(viewType != 11) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.flight_fare_line, parent, false);
                result = new FareViewHolder(view);
                com.appdynamics.eumagent.runtime.c.B(result.itemView, radioClickListener);
            }
            else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.flight_fare_prohib_policy_line, parent, false);
                result = new ProhibitedPolicyViewHolder(view);

                com.appdynamics.eumagent.runtime.c.B(result.itemView, policyClickListener);
            }

            return result;
        }

        View.OnClickListener policyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener sits on the row view, so the description is looked up inside it by
                // id.
                TextView textView = v.findViewById(R.id.prohibited_policy_description);

                if (textView != null && textView.getText() != null) {
                    String str = textView.getText().toString().toLowerCase();

                    // Opens the dialog only when the shown text contains the localized view-details
                    // text, ignoring case. The position is the Integer tag set on the description
                    // during binding.
                    if (str.contains(getResources().getString(R.string.flight_booking_view_details).toLowerCase())) {
                        Integer position = (Integer) textView.getTag();
                        showPoliciesDialog(position);
                    }
                }
            }
        };

        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no Integer tag is found for the clicked view.
                Integer position = ViewHelper.getTagOfType(v, Integer.class);
                if (position != null) {
                    // The sibling count chooses which description list to read, and the row
                    // position picks the entry from it. For example, with 3 package flights and
                    // row 1, the id is read from getFareRecords(3) at index 1. A null entry
                    // becomes an empty string.
                    int siblings = CollectionUtils.sizeOf(resultsProvider.getPackageFlights(flightPackageWrapper));
                    final FareListAdapter adapter = getFareAdapter();
                    ArrayList<String> records = adapter.getFareRecords(siblings);
                    String strippedFareRecordId = StringUtils.nullToEmpty(CollectionUtils.getOrNull(records, position));
                    flightPackageWrapper.setSelectedFare(position, strippedFareRecordId);

                    // Select is enabled before the radio states are updated. It stays enabled even
                    // when no radio view is found.
                    selectButton.setEnabled(true);
                    RadioButton radio = BaseFareViewHolder.findRadioButton(v);
                    // If no radio is found, every row is rebound, and the checked states are taken
                    // again from the wrapper's index.
                    if (null == radio)
                        notifyDataSetChanged();
                    else if (radio.isChecked() && radio == selectedRadio)
                        ; // already selected
                    else {
                        // Swaps the checked radio directly, unchecking the previous one, so no
                        // rebind is needed.
                        RadioButton oldSelected = selectedRadio;
                        selectedRadio = radio;
                        if (null != oldSelected && radio != oldSelected)
                            oldSelected.setChecked(false);
                        radio.setChecked(true);
                    }
                }
            }
        };

        /**
         * Shows the banner only when some of the fare's policy ids differ from the banner view's;
         * a null or empty result hides it. It casts to FareViewHolder, so it is only called for
         * fare rows.
         */
        private void bindPolicyBanner(RecyclerView.ViewHolder holder, int position) {
            FareSegmentPair flight = fareData.getItemOrThrow(position);
            ArrayList<String> diffPolicies = getFaresViewModel().diffPolicyIds(flight, policyBannerView == null ? new ArrayList<>() : policyBannerView.getFlightPolicies());

            if (diffPolicies != null && diffPolicies.size() > 0) {
                FareViewHolder h = (FareViewHolder)holder;
                h.bannerView.setVisibility(View.VISIBLE);
                h.bannerView.bindFareAlert(policyItems, diffPolicies, getFragmentManager());
            }
            else {
                ((FareViewHolder)holder).bannerView.setVisibility(View.GONE);
            }
        }

        private void setTripTypeText(TextView destinationView) {

            // oneWayFlight is inherited from the base fragment.
            if (oneWayFlight) {
                destinationView.setText(R.string.one_way);
            } else {
                destinationView.setText(R.string.round_trip);
            }
        }

        private void showNoFareInfoDialog() {

            getDialogsHelper().showMessageDialog(getString(R.string.no_fare_info_text),
                    getString(R.string.fare_details_not_available),
                    getString(R.string.dialog_button_ok), false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button finishes the activity and then resets the flag that
                            // stopped the dialog from repeating.
                            getBaseActivity().finish();
                            noFareInfoShown = false;
                        }
                    });
        }

        private void bindBaggageInfo(BaggageHelper baggageHelper, LinearLayout baggageInfo, FareSegmentPair seg) {
            TextView baggageTextView = baggageInfo.findViewById(R.id.baggage_textview);
            ImageView baggageIcon = baggageInfo.findViewById(R.id.baggage_icon);
            View baggageLayout = baggageInfo.findViewById(R.id.baggage_info);

            // The inner baggage_info view is hidden first; the code below only sets the text and
            // the icon.
            baggageLayout.setVisibility(View.GONE);

            if (CollectionUtils.isNotEmptyIntArray(seg.fare.baggagePolicyIds)) {
                final int bagCount = baggageHelper.getBaggageCountForItem(seg);

                // A count of -1 leaves the text and icon unchanged. Zero shows the not-included
                // text with the no-suitcase icon. Any other count, such as 2, shows the free
                // checked bags label followed by ": 2".
                if (bagCount != -1) {
                    if (bagCount != 0) {
                        baggageTextView.setText(getString(R.string.free_checked_bags) + ": " + bagCount);
                        baggageTextView.setTextColor(getContext().getResources().getColor(R.color.t93));
                        baggageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_suitcase));

                    } else {
                        baggageTextView.setText(R.string.checked_bags_not_included);
                        baggageTextView.setTextColor(getContext().getResources().getColor(R.color.t93));
                        baggageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_suitcase));
                    }
                }
            } else {
                // baggage is "vary"
                baggageTextView.setText(R.string.baggage_allowance_varies);
                baggageTextView.setTextColor(getContext().getResources().getColor(R.color.t93));
                baggageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_suitcase));
            }
        }

        private void showPoliciesDialog(int position) {
            // A null fare line for the position ends the method without showing a dialog.
            FareSegmentPair seg = getFareAdapter().getFareLine(position);

            if (seg == null)
                return;

            ArrayList<String> diffPolicies = getFaresViewModel().diffPolicyIds(seg, policyBannerView == null ? new ArrayList<>() : policyBannerView.getFlightPolicies());
            ArrayList<String> resultList = new ArrayList();

            // The descriptions follow the order of the differing ids. Each id is matched against
            // every policy by fieldReferenceId.
            for (String id : diffPolicies) {
                for (DorroVikPolicy policy : policyItems) {
                    if (policy.fieldReferenceId.equals(id)) {
                        resultList.add(policy.description);
                    }
                }
            }

            // Removes repeated descriptions, so two ids with the same description show it only
            // once.
            resultList = ItineraryCityUtils.distinct(resultList);

            if (getFragmentManager() != null) {
                Bundle args = new Bundle();

                // With no matching descriptions the dialog is still shown, but with empty
                // arguments.
                if (!resultList.isEmpty()) {
                    args.putStringArrayList("BUNDLE_POLICIES_KEY", resultList);
                    args.putString("BUNDLE_TITLE_KEY", getResources().getString(R.string.flight_booking_policy_blocked_dialog_title));
                    args.putString("BUNDLE_HEADER_KEY", getResources().getString(R.string.flight_booking_policy_blocked_dialog_header));
                }

                FlightBookingPoliciesDialogFragment.newInstance(args)
                        .show(getFragmentManager(), "policiesPopup");
            }
        }
    }

    private FareListAdapter createFareAdapter() {
        FareSelectionViewModel model = getFaresViewModel();
        // The policies must be set on the model before the fare list is built from it.
        model.setPolicies(policyItems);
        FareSelectionViewModel.FareItemList list = model.createFareItemList();
        return new FareListAdapter(list);
    }

    private FareSelectionViewModel getFaresViewModel() {
        // Each call returns the same activity-scoped instance, so the fragment, the adapter and
        // the listeners all share one model's state.
        return ViewModelProviders.of(getActivity()).get(FareSelectionViewModel.class);
    }
}
