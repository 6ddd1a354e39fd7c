/*
 * Base for trip item detail screens. It fills screen-tracking properties from the shown item and
 * its trip, and binds a contact-agent block whose form depends on whether a corporate travel agent
 * is used. When no agent phone is stored, the call button opens the phone number screen with
 * request 666, and results for 667 reload items and close the activity. Share clicks are recorded
 * as a property that defaults to false at report time. Items made by provisioning or a booking
 * creator count as eligible and are not editable.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.StartEndDatedItem;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryHelper;
import com.galletix.schemas.itinerary.ItineraryInfo;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.AppPreferences;
import com.welderel.CWTPhoneNumberActivity;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.ViewHelper;
import com.welderel.ui.fragments.itemview.ItemViewRootFragment;

public abstract class ItemViewBaseFragment extends ItemViewRootFragment {
    /**
     * Started on the activity with code 666, so the result goes to the activity's
     * onActivityResult.
     */
    private void startPhoneNumberActivity(Activity activity) {
        Intent phoneNumberActivity = new Intent(activity, CWTPhoneNumberActivity.class);
        activity.startActivityForResult(phoneNumberActivity, 666);
    }

    /**
     * Dials through PhoneDialer with an install-Skype action label and a number-unavailable
     * message.
     */
    private void showSkypeUnavailableDialog(Activity activity, String phoneNumber) {
        String action = activity.getString(R.string.install_skype);
        String message = activity.getString(R.string.travel_counselor_number_unavailable_text);
        PhoneDialer.dial(activity, phoneNumber, action, message);
    }

    private void addTripItemProperties(ItineraryItemBase tripItem) {
        if (tripItem != null) {
            // Trip fields are added only when the lookup by itinerary id finds a trip with info.
            // The item type and the item's own reporting properties are added either way.
            Itinerary trip = ItineraryStore.ItineraryQueries.findItineraryById(tripItem.getItineraryId());
            addProperty("Trip Item Type", tripItem.getInternalDisplayName());
            if (trip != null && trip.getInfo() != null) {
                ItineraryInfo itineraryInfo = trip.getInfo();
                addProperty("Trip Name", itineraryInfo.getName());
                addProperty("Trip Start Date", trip.getOwnStartDate());
                addProperty("Trip End Date", trip.getOwnEndDate());
                addProperty("Trip Destination City", itineraryInfo.getCity());
                addProperty("Trip Destination State", itineraryInfo.getStateCode());
                addProperty("Trip Destination Country", itineraryInfo.getCountryName());
                addProperty("Trip Length In Nights", trip.getNumberOfNights());
                addProperty("Trip Type", itineraryInfo.getType());
                addProperty("Confirmation Number", tripItem.getConfirmationNumber());
            }
            // Only items with a start and end give UTC start and end times.
            if (tripItem instanceof StartEndDatedItem) {
                addProperty("Start Date Time", ((StartEndDatedItem) tripItem).getDatedItemStartDateUTC());
                addProperty("End Date Time", ((StartEndDatedItem) tripItem).getDatedItemEndDateUTC());
            }
            addAllProperties(tripItem.getReportingProperties());
        }
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    protected void onItemChanged(ItineraryItemBase obj) {
        addTripItemProperties(obj);
        trackScreen();
    }

    @Override
    public String getTrackingScreenName() {
        return "Trip Item Details Screen Displayed";
    }

    @Override
    protected void requestShareReadPermission() {
        // Pairs with the false default that onReportPrepared adds for the same property.
        addProperty("Share Button Clicked", true);
        super.requestShareReadPermission();
    }

    @Override
    public String getScreenName() {
        return "Trip Item Details";
    }

    /**
     * With no corporate agent, the common call block is used, and it is hidden unless flagForShow
     * is true and manual agent phone entry is enabled. With a corporate agent, the contact-agent
     * button block is used and shown when flagForShow is true. A missing block makes the method
     * return with nothing changed.
     */
    public void bindContactAgentButton(View rootView, boolean flagForShow, String itemPhoneNumber) {
        final FragmentActivity activity = requireActivity();
        boolean isCorporateTravelAgentUsed = SettingsManager.getInstance(activity).isCorporateTravelAgentUsed();
        View blockToContactAgent = null;
        boolean showContactAgent = flagForShow;
        if (!isCorporateTravelAgentUsed) {
            blockToContactAgent = rootView.findViewById(R.id.optional_item_view_common_call_lyt);
            if (blockToContactAgent != null && !MainVariantProvider.getMainVariant().getClientConfigVariant().isAddManualCorporateTravelAgentPhoneNumberEnabled(activity))
                showContactAgent = false;
        } else {
            blockToContactAgent = rootView.findViewById(R.id.optional_contact_agent_button_layout_item_view);
        }
        if (blockToContactAgent == null) return;
        if (showContactAgent == false) {
            blockToContactAgent.setVisibility(View.GONE);
            return;
        }
        blockToContactAgent.setVisibility(View.VISIBLE);
        Context context = AppContext.getContext();
        // The phone is read once here and captured by the click listeners, so a later change is
        // seen only after this method runs again.
        final String phoneNumber = AppPreferences.from(context).getCorporateAgentPhone();

        if (isCorporateTravelAgentUsed) {
            // This branch dials the stored phone on click and logs show and click events.
            blockToContactAgent.setVisibility(View.VISIBLE);
            logContactEvent(ReportingConstants.events.show.toString());

            c.B(blockToContactAgent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneDialer.dial(getActivity(), phoneNumber,
                            getString(R.string.install_skype),
                            getString(R.string.travel_counselor_number_unavailable_text));

                    logContactEvent(ReportingConstants.events.click.toString());
                }
            });
        } else {
            final View btnContactAgentCall = blockToContactAgent.findViewById(R.id.optional_item_view_call_btn);
            final TextView txtPhoneNumber = ViewHelper.findTextViewById(blockToContactAgent,R.id.optional_btn_bookin_tv_right);
            // If either child view is missing, the whole block is hidden rather than shown half
            // bound.
            if (btnContactAgentCall == null || txtPhoneNumber == null) {
                blockToContactAgent.setVisibility(View.GONE);
                return;
            }

            // A stored phone is shown and dialled on click. With none, the text shows the
            // add-phone string and a click opens the phone number screen.
            if (ItineraryCityUtils.notBlank(phoneNumber)) {
                txtPhoneNumber.setText(phoneNumber);
                c.B(btnContactAgentCall,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSkypeUnavailableDialog(getActivity(), phoneNumber);
                    }
                });
            }
            else {
                txtPhoneNumber.setText(R.string.add_phone);
                c.B(btnContactAgentCall,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPhoneNumberActivity(getActivity());
                    }
                });
            }
        }
    }

    private void logContactEvent(String action) {
    }

    public boolean isItemEligible(ItineraryItemBase item) {
        return ItineraryHelper.isProvisioningOrBookingCreator(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The condition reduces to request code 667, since 667 always differs from 666. Items then
        // reload and the activity finishes whatever the result code; other codes only reach the
        // superclass.
        if ((666 != requestCode || resultCode != Activity.RESULT_OK) && requestCode == 667) {
            reloadItems();
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean canEditItem(ItineraryItemBase item) {
        // The opposite of isItemEligible: eligible items cannot be edited.
        return !ItineraryHelper.isProvisioningOrBookingCreator(item);
    }

    @Override
    public void onReportPrepared() {
        super.onReportPrepared();
        addDefaultValueProperty("Share Button Clicked", false);
    }
}
