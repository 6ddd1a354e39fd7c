/*
 * Shows a dialog with three bar graphs and captions that compare weekly price changes from a price
 * alert response. The caller must set the response and mode first, because onViewReady reads both.
 * It loads this week's and next week's percentages, then labels, sizes and colours the bars, fills
 * the headline texts and places the percent labels. Mode 1 captions the bars past, this and next
 * week, and mode 2 captions them this week, next week and two weeks. Any other mode leaves the
 * captions empty and adds no colours or percent labels.
 */
package flight.dorrovik.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.customviews.GraphView;
import com.welderel.ui.fragments.RootDialogFragment;

import flight.dorrovik.network.FlightBookingPriceAlertResponse;

public class PriceChangesGraphDialogFragment extends RootDialogFragment
{
    /**
     * Baseline bar height in pixels, converted from 65 dp; the bars grow or shrink from it
     * according to their percentage.
     */
    private static final int GRAPH_BASE_HEIGHT = DisplayUtils.dpToPxApp(65f);
    private GraphView firstGraph;
    private GraphView secondGraph;
    private GraphView thirdGraph;
    private TextView aboveGraph2Percent;
    private TextView aboveGraph3Percent;
    private int mode;
    private FlightBookingPriceAlertResponse response;
    private double nextWeekPercent;
    private double thisWeekPercent;
    /**
     * True only when thisWeekPercent strictly exceeds nextWeekPercent; mode 2 uses it to decide
     * whether the third bar is coloured and labelled.
     */
    private boolean thisWeekHigher;

    private void bindGraphLabels(View view)
    {
        TextView graph1Text = (TextView) view.findViewById(R.id.graph1_under_text);
        TextView graph2Text = (TextView) view.findViewById(R.id.graph2_under_text);
        TextView graph3Text = (TextView) view.findViewById(R.id.graph3_under_text);
        String graph1 = "";
        String graph2 = "";
        String graph3 = "";

        // The bold caption marks the current week: the middle bar in mode 1 and the first bar in
        // mode 2.
        if (mode == 1)
        {
            graph1 = getString(R.string.flight_booking_graph_past_week);
            graph2 = getString(R.string.flight_booking_graph_this_week);
            graph3 = getString(R.string.flight_booking_graph_next_week);
            graph2Text.setTypeface(null, Typeface.BOLD);
        }
        else if (mode == 2)
        {
            graph1 = getString(R.string.flight_booking_graph_this_week);
            graph2 = getString(R.string.flight_booking_graph_next_week);
            graph3 = getString(R.string.flight_booking_graph_two_weeks);
            graph1Text.setTypeface(null, Typeface.BOLD);
        }

        graph1Text.setText(graph1);
        graph2Text.setText(graph2);
        graph3Text.setText(graph3);
    }

    private void bindPriceTexts(View view)
    {
        TextView bookFastText = (TextView) view.findViewById(R.id.graph_view_book_fast);
        TextView goingUpText = (TextView) view.findViewById(R.id.graph_view_going_up);

        bookFastText.setText(String.format(getString(R.string.flight_booking_graph_better_book_fast), SettingsManager.getInstance(getActivity()).getFirstName()));

        // The predicted price is converted to the booking currency. Both numbers are truncated: a
        // percent of 0.157 shows as 15 and an amount of 230.6 as 230.
        ConvertedAmount convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(getContext(), response.predictedChange.getPrice().getAmount(), response.predictedChange.getPrice().getCurrency());
        goingUpText.setText(String.format(getString(R.string.flight_booking_graph_price_going_up), (int) (response.predictedChange.getPercent() * 100.0),
                CurrencyUtils.getSymbol(convertedAmount.currencyCode, true), (int) convertedAmount.amount));
    }

    /**
     * Requires weeklyChange to hold at least two entries; entry 0 feeds thisWeekPercent and entry
     * 1 feeds nextWeekPercent.
     */
    private void loadWeeklyChanges()
    {
        nextWeekPercent = response.weeklyChange.get(1).percent;
        thisWeekPercent = response.weeklyChange.get(0).percent;

        thisWeekHigher = thisWeekPercent > nextWeekPercent;
    }

    /**
     * Each percentage point adds one pixel. With nextWeekPercent 0.12 the second bar is base + 12
     * px, and with thisWeekPercent -0.05 the third is base - 5 px. The first bar always stays at
     * the baseline.
     */
    private void sizeGraphs()
    {
        int base = GRAPH_BASE_HEIGHT;
        firstGraph.setHeight(base);
        secondGraph.setHeight(base + (int)(nextWeekPercent * 100.0));
        thirdGraph.setHeight(base + (int)(thisWeekPercent * 100.0));
    }

    /**
     * Mode 1 always colours the third bar green. Mode 2 colours the second bar when next week's
     * change is positive, and the third only when this week's change is positive and larger. For
     * example, this 0.08 and next 0.05 colour both bars, while this 0.03 and next 0.05 colour only
     * the second.
     */
    private void colorGraphs()
    {
        int green = ContextCompat.getColor(getActivity(), R.color.wpc01);
        if (mode == 1)
        {
            thirdGraph.setGraphColor(green);
        }
        else if (mode == 2)
        {
            if (nextWeekPercent > 0.0)
            {
                secondGraph.setGraphColor(green);
            }
            if (thisWeekPercent > 0.0)
            {
                if (thisWeekHigher)
                {
                    thirdGraph.setGraphColor(green);
                }
            }
        }
    }

    /**
     * In mode 2 the labels follow the same conditions as the colours. In mode 1 the third label
     * shows the predicted change's percent, and it appears only when nextWeekPercent is positive.
     */
    private void showPercentLabels()
    {
        if (mode == 1)
        {
            if (nextWeekPercent > 0.0)
            {
                setPercentLabel(aboveGraph3Percent, response.predictedChange.getPercent());
            }
        }
        else if (mode == 2)
        {
            if (nextWeekPercent > 0.0)
            {
                setPercentLabel(aboveGraph2Percent, nextWeekPercent);
            }
            if (thisWeekPercent > 0.0)
            {
                if (thisWeekHigher)
                {
                    setPercentLabel(aboveGraph3Percent, thisWeekPercent);
                }
            }
        }
    }

    /**
     * Makes the label visible and formats the truncated percent, so 0.087 shows as 8.
     */
    private void setPercentLabel(TextView textView, double percent)
    {
        textView.setVisibility(View.VISIBLE);
        textView.setText(String.format(getString(R.string.flight_booking_above_graph_percent), ((int)(percent * 100.0))));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_dialog_price_changes_graph;
    }

    @Override
    protected int getOptionsMenuId()
    {
        return 0;
    }

    @Override
    protected void initViews(View rootView)
    {
        firstGraph = (GraphView) rootView.findViewById(R.id.graph1);
        secondGraph = (GraphView) rootView.findViewById(R.id.graph2);
        thirdGraph = (GraphView) rootView.findViewById(R.id.graph3);
        aboveGraph2Percent = (TextView) rootView.findViewById(R.id.above_graph2_percent);
        aboveGraph3Percent = (TextView) rootView.findViewById(R.id.above_graph3_percent);
    }

    @Override
    protected void onViewReady(View rootView)
    {
        loadWeeklyChanges();
        bindGraphLabels(rootView);
        sizeGraphs();
        colorGraphs();
        bindPriceTexts(rootView);
        showPercentLabels();
    }

    public void setResponse(FlightBookingPriceAlertResponse response)
    {
        this.response = response;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    @Override
    public void onStart()
    {
        // Fixes the dialog window at 350 × 400 dp, applied before super.onStart runs.
        final int width = DisplayUtils.dpToPx(getActivity(), 350);
        final int height = DisplayUtils.dpToPx(getActivity(), 400);
        getDialog().getWindow().setLayout(width, height);

        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        Dialog dialog = super.onCreateDialog(bundle);
        // requestFeature has to run before the dialog's content is set, so it is called right
        // after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
