/*
 * Lists the reason codes passed in its arguments as a single-choice list, under a description
 * built from a cap amount converted into the booking currency. The continue button starts
 * disabled. Each click on it tracks the screen and then hands the checked position to the hosting
 * activity, if that activity implements ReasonCodeListener. The arguments bundle must carry
 * "REASON_CODE_CAP_AMOUNT", "REASON_CODE_CAP_CURRENCY" and "intent_reason_code_list", and it also
 * feeds the action bar setup.
 */
package hotel.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.common.chatmenu.ui.ChatMenuViews;
import com.common.interfaces.ReasonCodeListener;
import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootFragment;

public class HotelBookingReasonCodeFragment extends RootFragment {

    /**
     * Kept as a field because submitSelectedReasonCode reads its checked position after initViews
     * has run.
     */
    private ListView reasonCodeList;

    /**
     * The bundle is stored as the fragment's arguments, so it is available again when the fragment
     * is re-created.
     */
    public static HotelBookingReasonCodeFragment newInstance(Bundle args) {
        final HotelBookingReasonCodeFragment fragment = new HotelBookingReasonCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldTrackOnPause() { return false; }

    @Override
    public String getTrackingScreenName() {
        return "Hotel Reason codes Displayed";
    }

    @Override
    public String getModuleName() { return ReportingConstants.modules.hotelBooking.toString(); }

    @Override
    public String getScreenName() {
        return "Hotel Reason Codes";
    }

    @Override
    public String getViewName() { return ReportingConstants.views.hotelBookingReasonCodeScreen.toString(); }

    @Override
    protected int getOptionsMenuId() {
        // Action bar arguments are applied here, while the menu id is being asked for, using the
        // same bundle that initViews reads.
        applyActionBarArguments(getArguments());
        return R.menu.hotel_default_menu;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reason_code_layout;
    }

    /**
     * Does nothing when the host is not a ReasonCodeListener. The position passed on is the index
     * into the reason code array; in single choice mode, -1 means nothing is checked, and a prompt
     * is shown instead.
     */
    private void submitSelectedReasonCode(){
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(baseActivity instanceof ReasonCodeListener) {
            ReasonCodeListener listener = (ReasonCodeListener)baseActivity;
            int selected = reasonCodeList.getCheckedItemPosition();
            if(selected!=-1) {
                listener.onReasonCodeSelected(selected);
            }
            else{
                baseActivity.getDialogsHelper().showMessage("please select reason code");
            }
        }
    }

    @Override
    protected void initViews(View view) {
        Bundle args = getArguments();
        // The cap is converted through the booking currency service. A missing amount key reads as
        // 0.0 from Bundle.getDouble.
        ConvertedAmount cap = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(getContext(), args.getDouble("REASON_CODE_CAP_AMOUNT"),args.getString("REASON_CODE_CAP_CURRENCY"));

        // The feature flag picks between two description strings, each formatted with a currency
        // symbol and a whole number.
        int descriptionResId = PreferredHotelLogic.isPreferredHotelLogicEnforced() ? R.string.citi_exceeds_allowance_daily_description : R.string.exceeds_allowance_daily_description;
        // The amount is cast to int, which truncates the fraction: a converted cap of 149.99 shows
        // as 149.
        String description = String.format(
                getString(descriptionResId),
                CurrencyUtils.getSymbol(cap.currencyCode, true),
                (int)cap.amount);

        ((TextView)view.findViewById(R.id.reason_code_description)).setText(description);
        final Button continueButton = (Button)view.findViewById(R.id.out_in_details_select_btn);
        continueButton.setText(getText(R.string.dialog_button_continue));
        continueButton.setEnabled(false);
        c.B(continueButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking runs before submission on every click, including one that ends with the
                // prompt.
                trackScreen();
                submitSelectedReasonCode();
            }
        });

        String[] reasonCodes = args.getStringArray("intent_reason_code_list");

        reasonCodeList = (ListView)view.findViewById(R.id.reason_code_list);
        // Single choice mode keeps exactly one row checked, which getCheckedItemPosition reads on
        // submit.
        reasonCodeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Each code string becomes one row with the custom single-choice layout, so row position
        // equals the array index.
        ArrayAdapter arrayAdapter =
                new ArrayAdapter<String>(getContext(),
                        R.layout.select_dialog_singlechoice_custom,
                        reasonCodes);
        reasonCodeList.setAdapter(arrayAdapter);

        // The continue button is enabled once a reason code is picked
        c.D(reasonCodeList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // Nothing disables the button again, since a checked row stays checked in single
            // choice mode.
            continueButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Adds the chat menu icon after the inherited menu setup, tagged with this fragment's
        // screen name.
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
    }
}
