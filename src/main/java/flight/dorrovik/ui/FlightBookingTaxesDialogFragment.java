/*
 * Shows the taxes of a DorroVikPrice passed in the arguments as rows of description and amount,
 * followed by a total, all converted into the booking currency. onViewReady builds the rows and
 * the total. initViews sets up a gesture detector that dismisses the dialog on a single tap on
 * either the root or the taxes container.
 */
package flight.dorrovik.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootDialogFragment;

import flight.dorrovik.apigateway.DorroVikPrice;
import flight.dorrovik.apigateway.DorroVikPriceTaxes;

/**
 * Dialog listing the taxes of a booking price, created through the static newInstance() method.
 */
public class FlightBookingTaxesDialogFragment extends RootDialogFragment implements View.OnTouchListener {

    /**
     * The taxes price info object which holds all the taxes info data.
     */
    private DorroVikPrice taxesPrice;

    /**
     * Detects taps on the dialog, so a single tap dismisses it.
     */
    private GestureDetector gestureDetector;

    /**
     * Get a newInstance of {@link FlightBookingTaxesDialogFragment} using a single static
     * method, which takes the price object as argument inside a {@link Bundle} object.
     */
    public static FlightBookingTaxesDialogFragment newInstance(Bundle args) {
        FlightBookingTaxesDialogFragment fragment = new FlightBookingTaxesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_booking_taxes_dialog_fragment;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected void initViews(View root) {
        getActionBar();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The detector is created before the touch listeners are set, since onTouch forwards every
        // event to it.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                FlightBookingTaxesDialogFragment.this.dismiss();
                return true;
            }
        });
        // Both the container and the root forward touches, so a tap on the tax rows also dismisses
        // the dialog.
        root.findViewById(R.id.flight_booking_taxes_container).setOnTouchListener(this);
        root.setOnTouchListener(this);
    }

    @Override
    protected void onViewReady(View root) {
        Bundle args = getArguments();
        taxesPrice = args.getParcelable("TAXES_DIALOG_PRICE_KEY");
        // The total is the converted taxAmount of the price, not the sum of the rows, so taxes
        // skipped below still count in it.
        ConvertedAmount overallTotal = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToBookingCurrency(root.getContext(), taxesPrice.taxAmount, taxesPrice.currency);

        View taxesContainer = root.findViewById(R.id.flight_booking_taxes_container);
        // The symbol of the converted total's currency is reused for every row amount.
        String currencySymbol = CurrencyUtils.getSymbol(overallTotal.currencyCode, true);
        for (DorroVikPriceTaxes taxes : this.taxesPrice.taxes) {
            // Taxes with an empty description get no row.
            if (!taxes.desc.isEmpty()) {
                ConvertedAmount tax = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertToBookingCurrency(root.getContext(), taxes.amount, taxesPrice.currency);
                View row = LayoutInflater.from(getContext()).inflate(R.layout.flight_booking_tax_details, (ViewGroup) taxesContainer, false);
                TextView taxType = (TextView) row.findViewById(R.id.flight_booking_tax_row_description);
                TextView taxAmount = (TextView) row.findViewById(R.id.flight_booking_tax_row_ammount);
                taxType.setText(taxes.desc);
                // Amounts show two decimals after the symbol. For example, a converted 12.5 with
                // symbol $ prints as $12.50 in a locale that uses a dot.
                taxAmount.setText(String.format("%s%.2f", currencySymbol, tax.amount));
                ((ViewGroup) taxesContainer).addView(row);
            }
        }
        ((TextView) root.findViewById(R.id.flight_booking_taxes_total)).setText(String.format("%s%.2f", currencySymbol, overallTotal.amount));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Every event is passed to the gesture detector and reported as consumed.
        return true;
    }
}
