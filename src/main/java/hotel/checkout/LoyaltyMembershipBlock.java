/*
 * Builds and manages the loyalty-membership section of the hotel checkout form. The section
 * appears only for rate plans whose booking channel is GDS or EXPEDIA. It then either shows a
 * no-loyalty-points notice or reveals the add-loyalty form, prefilled from the first matched
 * membership when one is found. Tapping the chain-name field opens a membership picker or the
 * add-membership activity, or fetches all memberships first; picks come back under request code 87
 * through onLoyaltyActivityResult. The checkout reads the choice back through getLoyaltyInfo,
 * validateFields and getValidationError, which require a loyalty number for member rates.
 */
package hotel.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

import hotel.memberships.AddNewMembershipActivity;
import hotel.memberships.AllMembershipsRequest;
import hotel.memberships.AllMembershipsResponse;
import hotel.memberships.MatchedMembershipsFragment;
import hotel.pojo.LoyaltyInfo;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelRatePlan;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

class LoyaltyMembershipBlock {

    /**
     * memberships comes from the constructor; fetchedMemberships caches the first fetched list so
     * later taps open the add-membership screen without another request.
     */
    private AllMembershipsResponse memberships, fetchedMemberships;
    private TextInputLayout chainNameLayout, cardNumberLayout;
    private TextInputEditText chainNameInput, cardNumberInput;
    private ImageView clearButton;
    private RootFragment fragment;
    /**
     * Set by prefillLoyalty when the first option has a card number, or by a picked result;
     * cleared by clearLoyalty. getLoyaltyInfo returns null while it is null.
     */
    private LoyaltyInfo selectedLoyalty;
    private HotelRatePlan ratePlan;
    private HotelBookingRulesResponse bookingRules;
    private final String gdsChannelName = "GDS";
    private final String expediaChannelName = "EXPEDIA";
    /**
     * Becomes true only when the add-loyalty form is made visible.
     */
    private boolean hasLoyaltyBlock = false;
    private List travelers;

    /**
     * Binds the views at once, so parent must already hold the loyalty layout; the input fields
     * stay null when bindView leaves the form hidden.
     */
    public LoyaltyMembershipBlock(AllMembershipsResponse memberships, List travelers, HotelRatePlan ratePlan, HotelBookingRulesResponse bookingRules, RootFragment fragment, View parent) {
        this.memberships = memberships;
        this.travelers = travelers;
        this.ratePlan = ratePlan;
        this.bookingRules = bookingRules;
        this.fragment = fragment;

        bindView(parent);
    }

    /**
     * The picker and this activity both use request code 87, so their results meet in
     * onLoyaltyActivityResult; the activity is started from the fragment.
     */
    private void openAddMembership(AllMembershipsResponse memberships) {
        Intent intent = new Intent(fragment.getActivity(), AddNewMembershipActivity.class);
        intent.putExtra("KEY_ALL_MEMBERSHIPS", memberships);

        fragment.startActivityForResult(intent, 87);
    }

    /**
     * Only member rates are checked. A blank field gets the card-number or chain-name error and a
     * filled one has its error cleared. A null layout makes the call a no-op, as happens before
     * the form is shown.
     */
    private void validateLoyaltyField(TextInputEditText text, TextInputLayout layout, boolean isCardNumber) {
        if (ratePlan.isMemberRate() && layout != null) {
            if (text != null && StringUtils.isBlank(text.getText())) {
                layout.setErrorEnabled(true);
                layout.setError(fragment.getString(isCardNumber ? R.string.enter_valid_loyalty_plan_number : R.string.this_rate_requires_a_valid_loyalty_plan));
            } else {
                layout.setErrorEnabled(false);
                layout.setError("");
            }
        }
    }

    /**
     * Used when more than one membership matched; the picker gets the full response and targets
     * the fragment with code 87. This and the next two helpers each pass a listener for
     * chainNameInput to c.B, and only one of them runs per binding, chosen in
     * showAddNewLoyaltyBlock and prefillLoyalty.
     */
    private void setupMultiMembershipPicker() {

        c.B(chainNameInput, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.addProperty("Loyalty Membership Edited", "Yes");
                MatchedMembershipsFragment membershipsFragment = new MatchedMembershipsFragment();
                membershipsFragment.setResponse(memberships);
                membershipsFragment.setTargetFragment(fragment, 87);
                membershipsFragment.show(fragment.getFragmentManager(), membershipsFragment.getTag());
            }
        });
    }

    /**
     * Used when no match was found; the click marks the membership as edited and opens the add
     * screen with the original list.
     */
    private void setupAddMembershipClick() {
        c.B(chainNameInput, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.addProperty("Loyalty Membership Edited", "Yes");
                openAddMembership(memberships);
            }
        });
    }

    /**
     * Used with a single match; the click goes through fetchAllMemberships, which requests the
     * full list once.
     */
    private void setupFetchClick() {
        c.B(chainNameInput, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.addProperty("Loyalty Membership Edited", "Yes");
                fetchAllMemberships();
            }
        });
    }

    /**
     * Other channels return before any view lookup, leaving hasLoyaltyBlock false and every input
     * field null.
     */
    private void bindView(View parent) {
        if (!isGdsOrExpedia()) {
            return;
        }
        TextView loyaltyBody = parent.findViewById(R.id.tv_loytalty_program_body);
        if (bookingRules.isNoLoyaltyPoints()) {
            showNoLoyaltyMessage(loyaltyBody);
        } else {
            showAddNewLoyaltyBlock(parent);
        }
    }

    /**
     * Nothing is shown when memberships or its topLoyaltyOptions is null. Otherwise the form is
     * revealed, its title switches to the required wording for member rates, and the clear button
     * stays hidden until a value is filled.
     */
    private void showAddNewLoyaltyBlock(View parent) {
        if (memberships != null && memberships.topLoyaltyOptions != null) {
            View loyaltyContainer = parent.findViewById(R.id.add_new_loyalty_container);
            loyaltyContainer.setVisibility(View.VISIBLE);
            hasLoyaltyBlock = true;
            TextView titleTxt = loyaltyContainer.findViewById(R.id.add_new_loyalty_title);
            titleTxt.setText(fragment.getText(ratePlan.isMemberRate() ? R.string.hotel_booking_loyalty_plan_required : R.string.add_new_loyalty_title));
            chainNameInput = loyaltyContainer.findViewById(R.id.add_new_loyalty_membership_block_edit_text);
            chainNameLayout = loyaltyContainer.findViewById(R.id.add_new_loyalty_membership_block_wrap);
            cardNumberInput = loyaltyContainer.findViewById(R.id.add_new_loyalty_membership_number_block_edit_text);
            cardNumberLayout = loyaltyContainer.findViewById(R.id.add_new_loyalty_membership_number_block_wrap);
            clearButton = loyaltyContainer.findViewById(R.id.clear_loyalty);
            clearButton.setVisibility(View.GONE);
            c.B(clearButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearLoyalty();
                }
            });
            parent.findViewById(R.id.hotel_reservation_loyalty_gradient).setVisibility(View.VISIBLE);
            HashMap<String, Object> loyaltyAnalyics = new HashMap<>();

            // A found match with a non-null first option prefills the form; otherwise the chain
            // field opens the add-membership screen.
            if (memberships.matchFound && memberships.topLoyaltyOptions.get(0) != null) {
                prefillLoyalty();
                loyaltyAnalyics.put("membershipChainCode", memberships.topLoyaltyOptions.get(0).getChainCode());
                loyaltyAnalyics.put("membershipNumber", memberships.topLoyaltyOptions.get(0).getCardNum());

            } else {
                setupAddMembershipClick();
            }

        }
    }

    /**
     * If the first option has a blank card number, its chain name is shown only when it is the
     * sole option, and nothing is selected. For example, two options with the first lacking a
     * number leave both fields empty and install the picker. With a number, both fields are filled
     * and that option becomes selectedLoyalty.
     */
    private void prefillLoyalty() {
        if (StringUtils.isBlank(memberships.topLoyaltyOptions.get(0).getCardNum())) {
            if (memberships.topLoyaltyOptions.size() == 1) {
                chainNameInput.setText(memberships.topLoyaltyOptions.get(0).getChainName());
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            chainNameInput.setText(memberships.topLoyaltyOptions.get(0).getChainName());
            clearButton.setVisibility(View.VISIBLE);

            cardNumberInput.setText(memberships.topLoyaltyOptions.get(0).getCardNum());
            selectedLoyalty = memberships.topLoyaltyOptions.get(0);
        }

        // More than one option gets the picker; exactly one gets the fetch-then-add click.
        if (memberships.topLoyaltyOptions.size() > 1) {
            setupMultiMembershipPicker();
        } else {
            setupFetchClick();
        }
    }

    private void showNoLoyaltyMessage(TextView tvLoyaltyProgramBody) {
        tvLoyaltyProgramBody.setVisibility(View.VISIBLE);
        // Puts the uppercased title and the body on two lines of a single TextView.
        tvLoyaltyProgramBody.setText(String.format("%s\n%s", fragment.getString(R.string.loyalty_program_title).toUpperCase(), fragment.getString(R.string.loyalty_program_body)));
    }

    /**
     * True for member rates, or when errorCode is 43 even on a non-member rate.
     */
    public static boolean isLoyaltyRequired(HotelRatePlan ratePlan, int errorCode) {
        return (ratePlan.isMemberRate() || 43 == errorCode);
    }

    /**
     * Reports an error shown on the reservation screen; trackErrorAction below adds the name of
     * the clicked action.
     */
    public static void trackError(String errorCode, String errorMessage, BaseActivity activity) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Error Code", errorCode);
        properties.put("Error Message", errorMessage);
        activity.trackEvent("Hotel Reservation Error Displayed", properties);
    }

    public static void trackErrorAction(String errorCode, String errorMessage, String actionName, BaseActivity activity) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Error Code", errorCode);
        properties.put("Error Message", errorMessage);
        properties.put("Action clicked", actionName);
        activity.trackEvent("Hotel Reservation Error Action Clicked", properties);
    }

    /**
     * The first call builds an OkBodyRequest to the environment base URL carrying the booking
     * channel type, the GDS chain code, a null third argument and the travelers, then shows a
     * progress dialog. Success caches the response and opens the add screen; an error hides
     * progress and shows the message. Later calls reuse the cached list at once.
     */
    private void fetchAllMemberships() {
        if (fetchedMemberships == null) {
            String envBaseUrl = ServerEnvironments.getInstance().getEnvBaseUrl();
            AllMembershipsRequest allLoyaltiesRequestBody = new AllMembershipsRequest(
                    bookingRules.getBookingChannelType(),
                    bookingRules.getGdsChainCode(),
                    null,
                    travelers);
            OkBodyRequest request = new OkBodyRequest();
            ((OkBodyRequest) request.setUrl(envBaseUrl)).body(allLoyaltiesRequestBody).build();
            request.setJsonCallback(new ObjectCallback() {
                @Override
                public void onError(Throwable error, HappyBaseError happyError, String errorMessage, ResponseBody body) {
                    hideProgress();
                    fragment.getDialogsHelper().showErrorDialog(errorMessage);
                }

                @Override
                public void onObject(Object result) {
                    AllMembershipsResponse response = (AllMembershipsResponse) result;
                    handleResponse(response);
                }

                public void handleResponse(AllMembershipsResponse response) {
                    hideProgress();
                    fetchedMemberships = response;
                    openAddMembership(fetchedMemberships);
                }

                private void hideProgress() {
                    fragment.hideProgress();
                }
            }, AllMembershipsResponse.class);

            fragment.showProgressDialog("", fragment.getString(R.string.flight_booking_fare_rules_message), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling hides the dialog only when getBaseActivity returns an activity.
                    if (fragment.getBaseActivity() != null)
                        fragment.getBaseActivity().hideProgressDialog();
                }
            });
        } else {
            openAddMembership(fetchedMemberships);
        }
    }


    /**
     * Case-insensitive match on the rate plan's channel name; a blank name counts as neither.
     */
    private boolean isGdsOrExpedia() {
        return !StringUtils.isBlank(ratePlan.getBookingChannelTypeName()) && (ratePlan.getBookingChannelTypeName().equalsIgnoreCase(gdsChannelName) || ratePlan.getBookingChannelTypeName().equalsIgnoreCase(expediaChannelName));
    }

    public void validateFields() {
        validateLoyaltyField(chainNameInput, chainNameLayout, false);
        validateLoyaltyField(cardNumberInput, cardNumberLayout, true);
    }

    /**
     * Needs the form bound; resets the selection, both fields and the clear button.
     */
    public void clearLoyalty() {
        selectedLoyalty = null;
        chainNameInput.setText("");
        cardNumberInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Passes false so checking records no edit; on a member rate, a missing selection or an empty
     * card number yields the message.
     */
    public String getValidationError() {
        if (ratePlan.isMemberRate() && getLoyaltyInfo(false) == null) {
            return fragment.getString(R.string.hotel_booking_required_valid_loyalty);
        }
        return null;
    }

    /**
     * Starts from DataStreams.copyParcelableOrNull of selectedLoyalty, then takes the card number
     * from the input field. With trackSelection, a typed number that differs from the selected one
     * records an edit. An empty number returns null: a selection with card 123 whose field was
     * cleared gives null and fails getValidationError on member rates.
     */
    public LoyaltyInfo getLoyaltyInfo(boolean trackSelection){
        LoyaltyInfo selectedInfo = (LoyaltyInfo) DataStreams.copyParcelableOrNull(selectedLoyalty, LoyaltyInfo.CREATOR);
        if (null != selectedInfo) {
            selectedInfo.setCardNum(cardNumberInput.getText().toString());
            if (trackSelection && !com.utils.common.utils.StringUtils.equalsNullable(selectedInfo.getCardNum(),selectedLoyalty.getCardNum()))
                fragment.addProperty("Loyalty Membership Edited", "Yes");
            if(StringUtils.isEmpty(selectedInfo.getCardNum()))
                selectedInfo = null;
        }
        return selectedInfo;
    }
    public boolean isLoyaltyShown() {
        return hasLoyaltyBlock;
    }

    /**
     * The hosting fragment must forward results here. Code 87 with RESULT_OK selects the
     * parcelable under KEY_SELECTED_MEMBERSHIP and shows its chain. It fills or empties the card
     * field depending on whether that membership has a number. Result code 313 starts
     * fetchAllMemberships instead.
     */
    public void onLoyaltyActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 87) {
            if (resultCode == Activity.RESULT_OK) {
                HashMap<String, Object> data2 = new HashMap<>();
                selectedLoyalty = data.getParcelableExtra("KEY_SELECTED_MEMBERSHIP");
                chainNameInput.setText(selectedLoyalty.getChainName());
                clearButton.setVisibility(View.VISIBLE);

                data2.put("membershipChainCode", selectedLoyalty.getChainCode());
                if (!StringUtils.isBlank(selectedLoyalty.getCardNum())) {
                    cardNumberInput.setText(selectedLoyalty.getCardNum());
                    data2.put("membershipNumber", selectedLoyalty.getCardNum());
                } else {
                    cardNumberInput.setText("");
                }
            } else if (resultCode == 313) {
                fetchAllMemberships();
            }
        }
    }

    /**
     * Requires the form to be bound.
     */
    public void focusCardNumber(){
        cardNumberInput.requestFocus();
    }


}
