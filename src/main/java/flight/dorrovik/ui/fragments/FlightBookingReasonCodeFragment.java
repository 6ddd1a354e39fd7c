/*
 * Shows a policy-violation screen where the violations from the arguments are listed, only the
 * first three visible at first, and the user must pick one reason code before continuing.
 * setupViews wires the Continue button, fills the reason list and then adds the violations, all
 * using the views found in initViews. The see-more row expands or collapses the violation list by
 * animating its height from values that measureListHeight computes. Continue records analytics
 * properties, tracks the screen and hands the chosen reason index to the host activity when it
 * implements ReasonCodeListener.
 */
package flight.dorrovik.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.interfaces.ReasonCodeListener;
import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.animations.ViewAnimations;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikFlowStats;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;

/**
 * reason code, Enterprise Policy violation
 */
public class FlightBookingReasonCodeFragment extends RootFragment {

    public static final String logTag = FlightBookingReasonCodeFragment.class.getName();

    private LinearLayout violationListContainer;
    private LinearLayout seeMoreLayout;
    private ListView reasonCodeListView;
    private Button continueButton;
    private DorroVikFlowStats flowStats;

    /** number of violations shown while the list is collapsed */
    private final int maxVisibleItems = 3;
    /**
     * Number of strings in the violations argument, blank ones included; reported in onLeave.
     */
    private int policyCount = 0;


    public FlightBookingReasonCodeFragment() {
    }

    /**
     * Returns the container height for one state. Collapsed sums the first three children and
     * updates the hidden-count label; expanded makes every child visible, sums them all and sets
     * the label to Hide. The collapsed branch needs at least three children, which setupSeeMore
     * ensures before any call.
     */
    private int measureListHeight(boolean isExpanded) {
        int totalHeight = 0;
        if (!isExpanded) {

            for (int i = 0; i < maxVisibleItems; i++) {

                View listItem = violationListContainer.getChildAt(i);
                ViewGroup parent = (ViewGroup) listItem.getParent();
                // measure the width so the string length is calculated and understands how many rows/lines the TextView has from the beginning
                int parentWidth = parent.getWidth();
                listItem.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int cellHeight = listItem.getMeasuredHeight();
                totalHeight += cellHeight;
            }

            TextView hiddenItemsLabel = seeMoreLayout.findViewById(R.id.tv_reason_code);
            // Example: five violations put 2 on the label; exactly three give 0 and the label is
            // hidden.
            int hiddenItemsNumber = violationListContainer.getChildCount() - maxVisibleItems;
            if (hiddenItemsNumber > 0) {
                hiddenItemsLabel.setVisibility(View.VISIBLE);
                hiddenItemsLabel.setText(String.format(getString(R.string.flight_booking_reason_code_hidden_items_text), hiddenItemsNumber));
            } else {
                hiddenItemsLabel.setVisibility(View.GONE);
            }

        } else {

            for (int i = 0; i < violationListContainer.getChildCount(); i++) {

                View listItem = violationListContainer.getChildAt(i);
                listItem.setVisibility(View.VISIBLE);
                ViewGroup parent = (ViewGroup) listItem.getParent();
                int parentWidth = parent.getWidth();
                listItem.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int cellHeight = listItem.getMeasuredHeight();
                totalHeight += cellHeight;
            }

            TextView viewLabel = (TextView) seeMoreLayout.findViewById(R.id.tv_reason_code);
            viewLabel.setText("Hide");

        }

        return totalHeight;
    }

    private void setupReasonCodeList(Bundle arguments) {
        // Descriptions are copied in list order, so checked position i maps to reasonCodeList
        // index i.
        ArrayList<ReasonCode> reasonCodeList = ExtrasHelper.getArrayList(arguments, "intent_reason_code_list", ReasonCode.class);
        String[] reasonCodeOptions = new String[reasonCodeList.size()];
        for (int i = 0; i < reasonCodeList.size(); i++) {
            reasonCodeOptions[i] = reasonCodeList.get(i).getReasonCodeDescription();
        }
        reasonCodeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The empty footer sits after the options, so its position lies past the last reason.
        reasonCodeListView.addFooterView(new View(getContext()));
        ArrayAdapter<String> reasonsAdapter = new ArrayAdapter<String>(getContext(), R.layout.select_dialog_singlechoice_custom, reasonCodeOptions);
        reasonCodeListView.setAdapter(reasonsAdapter);
        // The click listener given here only enables Continue; which row is checked is read later
        // in submitSelection.
        com.appdynamics.eumagent.runtime.c.D(reasonCodeListView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                continueButton.setEnabled(true);
            }
        });
    }

    private void addViolations(Bundle arguments) {
        String[] violationsList = arguments.getStringArray("INTENT_VIOLATIONS_LIST");
        // Counts every entry, so a blank string still counts although createViolationView makes no
        // row for it: "a", "" and "b" give a count of 3 and two rows.
        policyCount = violationsList != null ? violationsList.length : 0;
        if (violationsList != null && violationsList.length > 0) {
            for (int i = 0; i < violationsList.length; i++) {
                View view = createViolationView(violationsList[i]);
                if (view != null) {
                    violationListContainer.addView(view);
                } else {
                    AppLog.debug(logTag, "Violation of reason code could not be created. item index is: " + i + ". value is: " + violationsList[i]);
                }
            }
            // Sized from the rows actually added, not from policyCount.
            setupSeeMore(violationListContainer.getChildCount());
        } else {
            seeMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for blank text so the caller can skip it and log; otherwise an inflated
     * policy_violation_item showing the text.
     */
    private View createViolationView(String violationItem) {

        View view = null;
        if (StringUtils.isNotBlank(violationItem)) {
            view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.policy_violation_item, null);
            TextView violationValue = (TextView) view.findViewById(R.id.tv_reason_code);
            violationValue.setText(violationItem);
        }
        return view;
    }

    private void setupSeeMore(int violationItemCount) {

        // Fewer than three rows hide see-more entirely; with three or more it is shown with its
        // dot hidden and a bold count of rows beyond three.
        if (violationItemCount < maxVisibleItems) {
            seeMoreLayout.setVisibility(View.GONE);
        } else {
            seeMoreLayout.findViewById(R.id.icon_dot).setVisibility(View.INVISIBLE);
            TextView hiddenItemsLabel = (TextView) seeMoreLayout.findViewById(R.id.tv_reason_code);
            hiddenItemsLabel.setText(String.format(getString(R.string.flight_booking_reason_code_hidden_items_text), violationListContainer.getChildCount() - maxVisibleItems));
            hiddenItemsLabel.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.wic02));
            hiddenItemsLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // When adding the view items - the height is 0, it seems to calculate layout slow, so the height will not grow in a layout listener
            // calc the height after the TextViews are created with their content to estimate their proper height
            // child item height should be > 0
            ExtrasHelper.addOnGlobalLayoutListener(violationListContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Sets the container to the summed height of the first three rows after
                    // layout, then asks ExtrasHelper to remove this listener.
                    int totalHeight = measureListHeight(false);
                    ViewGroup.LayoutParams layoutParams = violationListContainer.getLayoutParams();
                    layoutParams.height = totalHeight;
                    violationListContainer.setLayoutParams(layoutParams);
                    ExtrasHelper.removeOnGlobalLayoutListener(getView(), this);
                }
            });

            com.appdynamics.eumagent.runtime.c.B(seeMoreLayout, new View.OnClickListener() {
                // Toggle state kept per listener: false means collapsed, so the first click
                // measures the expanded height.
                boolean isExpanded = false;
                @Override
                public void onClick(View v) {
                    // The animation gets the current height and the difference to the target; for
                    // example 300 now and 520 expanded gives a difference of 220, and collapsing
                    // back gives -220.
                    int curHeight = violationListContainer.getMeasuredHeight();
                    int measuredHeight = isExpanded ? measureListHeight(false) : measureListHeight(true);
                    int diff = measuredHeight - curHeight;
                    ViewAnimations.animateHeight(violationListContainer, curHeight, diff, 300);
                    isExpanded = !isExpanded;
                }
            });
        }
    }


    private void submitSelection() {

        // Does nothing when the host activity is not a ReasonCodeListener.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity instanceof ReasonCodeListener) {
            ReasonCodeListener listener = (ReasonCodeListener)baseActivity;
            int selectedOption = reasonCodeListView.getCheckedItemPosition();
            // With no checked row the position is INVALID_POSITION, and a message asks for a
            // reason instead of notifying the listener.
            if (selectedOption != AdapterView.INVALID_POSITION) {
                listener.onReasonCodeSelected(selectedOption);
            } else {
                baseActivity.getDialogsHelper().showMessage("please select reason code");
            }
        }

    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    @Override
    public String getTrackingScreenName() {
        return "Flight Reason codes Displayed";
    }

    /* Analytics */
    @Override
    public String getModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getScreenName() {
        return ReportingConstants.views.flightBookingReasonCodeScreen.toString();
    }

    @Override
    public String getViewName() {
        return ReportingConstants.views.flightBookingReasonCodeScreen.toString();
    }

    public void setFlowStats(DorroVikFlowStats stats) {
        flowStats = stats;
    }
    /* Analytics END */

    @Override
    protected int getOptionsMenuId() {
        // Returns 0 as the menu id; the call applies the action bar arguments.
        applyActionBarArguments(getArguments());
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_booking_reason_code;
    }

    @Override
    protected void initViews(View view) {
        violationListContainer = (LinearLayout) view.findViewById(R.id.violation_list_container);
        seeMoreLayout = (LinearLayout) view.findViewById(R.id.see_more);
        reasonCodeListView = (ListView) view.findViewById(R.id.list_view_reason_codes);
        continueButton = (Button) view.findViewById(R.id.out_in_details_select_btn);
    }


    public int getSoftInputMode() {
        return 1;
    }

    @Override
    protected void setupViews() {

        Bundle arguments = getArguments();

        continueButton.setText(R.string.dialog_button_continue);
        continueButton.setEnabled(false);
        com.appdynamics.eumagent.runtime.c.B(continueButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLeave adds the analytics properties before trackScreen is called, and only
                // then is the selection submitted.
                onLeave();
                trackScreen();
                submitSelection();
            }
        });

        // The reason list is set up before the violations are added; both read the same arguments
        // bundle.
        setupReasonCodeList(arguments);

        addViolations(arguments);
    }

    @Override
    public void onLeave() {
        // Personalization parameters are added only after setFlowStats has been given non-null
        // stats.
        if (flowStats != null) {
            addAllProperties(FlightHelper.getPersonalizationParams(flowStats, true));
        }

        addProperty("Number of policies", policyCount);

        boolean isNewAirPlatformCached = NewAirPlatformHelper.isNewAirPlatformCached();
        addBooleanProperty("Is using AirHub", isNewAirPlatformCached);
    }
}
