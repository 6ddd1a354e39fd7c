/*
 * Converts an amount between three currency slots: slot 1 (source) and slots 2 and 3 (targets).
 * Typing in any slot converts from that slot into the other two using CurrencyRateCache, and the
 * results are written back to the other fields. Each TextWatcher converts only while its own field
 * has focus, so when the code sets a field's text it does not start a further conversion. Chosen
 * currencies are saved per slot in SettingsManager (slot n uses key n-1) and reloaded at start.
 * setupViews must run after initViews because it reads the bound views, and rates are refreshed on
 * start and from the menu.
 */
package com.welderel.ui.fragments.currencyconverter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.currency.Currency;
import com.galletix.currency.RateUpdateCallback;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.SearchDialog;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.NetworkUtils;
import com.welderel.SettingsWrapperActivity;
import com.welderel.ViewHelper;
import com.welderel.services.CurrencyRateCache;
import com.welderel.ui.CurrencyAdapter;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.fragments.RootFragment;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CurrencyConverterFragment extends RootFragment implements View.OnFocusChangeListener {
    /**
     * Formatted time of the last rate update; it stays null when the cache has no timestamp and is
     * reported as such in reportScreenView.
     */
    private String lastUpdate;
    private Currency sourceCurrency;
    private Currency targetCurrency1;
    private Currency targetCurrency2;
    private EditText sourceAmountField;
    private EditText targetAmount1Field;
    private EditText targetAmount2Field;
    private TextView sourceTitle;
    private TextView sourceSubtitle;
    private TextView targetTitle1;
    private TextView targetSubtitle1;
    private TextView targetTitle2;
    private TextView currencySubtitle3;
    private TextView updateTimeText;
    private View currencyView1;
    private View currencyView2;
    private View currencyView3;
    private View wrapper1;
    private View wrapper2;
    private View wrapper3;
    private CurrencyRateCache converter;
    private MenuItem refreshMenuItem;
    private ImageView refreshIcon;
    private ObjectAnimator refreshAnimator;

    /**
     * Parses the typed amount and converts it into both other currencies, shown with two decimals,
     * for example 2.5 becomes "2.50". Text that is empty or not a number counts as 0, so the other
     * fields show "0.00".
     */
    private void convertAmount(EditText textView, String source, final EditText target1, String convertTo1, final EditText target2, String convertTo2) {
        String amount = textView.getText().toString();
        double amountValue = 0;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // invalid input converts as 0
        }

        final double targetAmount1 = converter.convert(AppContext.getContext(), amountValue, source, convertTo1);
        final double targetAmount2 = converter.convert(AppContext.getContext(), amountValue, source, convertTo2);

        final DecimalFormat formatter = new DecimalFormat("0.00");

        // The results are set through a posted Runnable, so the target fields change after this
        // method returns.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                target1.setText(formatter.format(targetAmount1));
                target2.setText(formatter.format(targetAmount2));
            }
        });
    }

    /**
     * Each slot takes the stored key for its index, then the fallback noted below; setCurrency
     * ignores a slot that is still null, leaving its earlier currency and labels in place.
     */
    private void loadDefaultCurrencies() {
        ViewHelper.setSansTypeface(sourceTitle, Typeface.BOLD);
        ViewHelper.setSansTypeface(sourceSubtitle, Typeface.NORMAL);
        ViewHelper.setSansTypeface(targetTitle1, Typeface.BOLD);
        ViewHelper.setSansTypeface(targetSubtitle1, Typeface.NORMAL);
        ViewHelper.setSansTypeface(targetTitle2, Typeface.BOLD);
        ViewHelper.setSansTypeface(currencySubtitle3, Typeface.NORMAL);

        SettingsManager manager = SettingsManager.getInstance(getActivity());
        Currency currency1 = converter.getCurrency(AppContext.getContext(), manager.getCurrencyKey(0), true);
        Currency currency2 = converter.getCurrency(AppContext.getContext(), manager.getCurrencyKey(1), false);
        Currency currency3 = converter.getCurrency(AppContext.getContext(), manager.getCurrencyKey(2), false);

        if (currency1 == null) {
            // Slots missing a stored currency fall back to the keys "USD", "EUR" and "GBP". If "GBP"
            // is missing as well, slot 3 repeats slot 2's currency.
            currency1 = converter.getCurrency(AppContext.getContext(), "USD", false);
        }
        if (currency2 == null) {
            currency2 = converter.getCurrency(AppContext.getContext(), "EUR", false);
        }
        if (currency3 == null) {
            currency3 = converter.getCurrency(AppContext.getContext(), "GBP", false);
            if (currency3 == null) {
                currency3 = currency2;
            }
        }

        setCurrency(1, currency1);
        setCurrency(2, currency2);
        setCurrency(3, currency3);

        updateLastUpdateText();
        updateContentDescriptions();
    }

    /**
     * Builds a refresh icon that spins from 0 to 359 degrees every 500 ms, repeating until it is
     * cancelled, at an even speed.
     */
    private void initRefreshAnimation() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshIcon = (ImageView) inflater.inflate(R.layout.menu_item_refresh_layout, null);
        refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0.0F, 359.0F);
        refreshAnimator.setDuration(500);
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Maps the edited slot to its field and currency and names the other two as targets; any index
     * other than 1 to 3 does nothing. All three currencies must be set, or getCode fails.
     */
    private void convertFrom(int sourceIndex) {
        switch (sourceIndex) {
            case 1:  convertAmount(sourceAmountField, sourceCurrency.getCode(), targetAmount1Field, targetCurrency1.getCode(), targetAmount2Field, targetCurrency2.getCode());
                break;
            case 2: convertAmount(targetAmount1Field, targetCurrency1.getCode(), sourceAmountField, sourceCurrency.getCode(), targetAmount2Field, targetCurrency2.getCode());
                break;
            case 3: convertAmount(targetAmount2Field, targetCurrency2.getCode(), sourceAmountField, sourceCurrency.getCode(), targetAmount1Field, targetCurrency1.getCode());
                break;
        }
    }

    /**
     * A null currency leaves the slot and its labels unchanged; slots outside 1 to 3 set no field
     * but still update slot 1's labels through the default case.
     */
    private void setCurrency(int index, Currency currency) {
        if (currency == null) {
            return;
        }

        switch (index) {
            case 1:
                sourceCurrency = currency;
                break;
            case 2:
                targetCurrency1 = currency;
                break;
            case 3:
                targetCurrency2 = currency;
                break;
        }
        updateCurrencyLabels(index, currency);
    }

    /**
     * An unknown index falls to the default and writes slot 1's labels.
     */
    private void updateCurrencyLabels(int index, Currency currency) {
        TextView title = null, subtitle = null;

        switch (index) {
            case 1:
            default:
                title = sourceTitle;
                subtitle = sourceSubtitle;
                break;
            case 2:
                title = targetTitle1;
                subtitle = targetSubtitle1;
                break;
            case 3:
                title = targetTitle2;
                subtitle = currencySubtitle3;
                break;
        }

        if (currency != null) {
            title.setText(currency.getTitle());
            // The subtitle reads "name (code)", for example "Euro (EUR)".
            subtitle.setText(String.format("%s (%s)",currency.getName(), currency.getCode()));
        }
    }

    private void updateLastUpdateText() {
        String text = null;
        long lastUpdated = converter.getLastUpdated();
        // Without a stored timestamp the text shows the "no last update" string and lastUpdate
        // keeps its old value.
        if (converter.hasTimestamp(lastUpdated)) {
            Calendar calendar = DateUtils.currentCalendar();
            calendar.setTimeInMillis(converter.getLastUpdated());
            final ResourceDatePattern dateFormatKey;
            if (!DateFormat.is24HourFormat(AppContext.getContext())) {
                dateFormatKey = ResourceDatePattern.MONTH_DAY_YEAR_12H;
            } else {
                dateFormatKey = ResourceDatePattern.MONTH_DAY_YEAR_24H;
            }
            // The formatter starts in GMT and is switched to the device time zone, so the update
            // time shows as local time, with a 12h or 24h pattern to match the device setting.
            final DateFormatter dateFormat = DateUtils.createGmtFormatter(AppContext.getContext(), dateFormatKey);
            dateFormat.setTimeZone(TimeZone.getDefault());
            lastUpdate = dateFormat.format(calendar.getTime());
            text = getString(R.string.currency_converter_last_update_format, lastUpdate);
        } else {
            text = getString(R.string.currency_converter_no_last_update);
        }

        updateTimeText.setText(text);
    }

    /**
     * Opens a searchable list of all currencies; a pick replaces that slot's currency, saves its
     * key to settings slot index-1 and recomputes. Dismissing with no object changes nothing.
     */
    private void showCurrencyPicker(final int index) {
        final SettingsManager manager = SettingsManager.getInstance(getActivity());
        SearchDialog.SuggestionPickListener listener = new SearchDialog.SuggestionPickListener() {
            @Override
            public void onSuggestionPicked(DialogInterface selectCurrencyDialog, int pos, Object object) {
                selectCurrencyDialog.dismiss();
                if (object != null) {
                    Currency currency = (Currency) object;
                    switch (index) {
                        case 1:
                            sourceCurrency = currency;
                            manager.setCurrencyKey(0, sourceCurrency.getKey());
                            break;
                        case 2:
                            targetCurrency1 = currency;
                            manager.setCurrencyKey(1, targetCurrency1.getKey());
                            break;
                        case 3:
                            targetCurrency2 = currency;
                            manager.setCurrencyKey(2, targetCurrency2.getKey());
                            break;
                        default:
                            break;
                    }

                    if (index != -1) {
                        updateCurrencyLabels(index, currency);
                        // Always recomputes from the source amount, even when a target slot was
                        // changed, so both targets reflect the new currency.
                        convertFrom(1);
                    }
                }
            }
        };
        CurrencyAdapter adapter = new CurrencyAdapter(getActivity(), converter.getCurrencies(AppContext.getContext()), null);
        SearchDialog dialog = new SearchDialog(getActivity(), adapter, listener, getString(R.string.choose_currency));
        dialog.show();
        dialog.attachScrollListener();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the refresh item; otherwise the rotating
     * icon replaces the item's view.
     */
    private void startRefreshAnimation() {
        if (refreshMenuItem != null) {
            MenuItemCompat.setActionView(refreshMenuItem, refreshIcon);
            refreshAnimator.start();
        }
    }

    private void stopRefreshAnimation() {
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }

        // Clearing the action view puts back the plain refresh icon.
        if (refreshMenuItem != null && MenuItemCompat.getActionView(refreshMenuItem) != null) {
            MenuItemCompat.setActionView(refreshMenuItem, null);
        }
    }

    /**
     * Sends currencies, amounts and the last update time as one tracking event. If any amount
     * fails to parse, all three amounts are reported as -1, overwriting any already stored.
     */
    private void reportScreenView() {
        Map params = new HashMap<String, Object>();
        params.put("Last Updated", lastUpdate);
        params.put("Source Currency", sourceCurrency.getCode());
        params.put(" Target Currency 1", targetCurrency1.getCode());
        params.put(" Target Currency 2", targetCurrency2.getCode());
        try {
            params.put("Source Amount", Double.valueOf(ViewHelper.getTextIfNotEmpty(sourceAmountField)));
            params.put("Target Amount 1", Double.valueOf(ViewHelper.getTextIfNotEmpty(targetAmount1Field)));
            params.put("Target Amount 2", Double.valueOf(ViewHelper.getTextIfNotEmpty(targetAmount2Field)));
        } catch (Exception e) {
            params.put("Source Amount", -1);
            params.put("Target Amount 1", -1);
            params.put("Target Amount 2", -1);
        }
        trackEvent3("Currency Converter Screen Displayed", params);
    }

    private void updateContentDescriptions() {
        updateTimeText.setContentDescription(updateTimeText.getText().toString());
        // Descriptions join amount, title and subtitle with no separator and are refreshed after
        // every text change.
        wrapper1.setContentDescription(sourceAmountField.getText().toString() + sourceTitle.getText().toString() + sourceSubtitle.getText().toString());
        wrapper2.setContentDescription(targetAmount1Field.getText().toString() + targetTitle1.getText().toString() + targetSubtitle1.getText().toString());
        wrapper3.setContentDescription(targetAmount2Field.getText().toString() + targetTitle2.getText().toString() + currencySubtitle3.getText().toString());
        currencyView1.setContentDescription(sourceTitle.getText().toString() + sourceSubtitle.getText().toString() + "change currency");
        currencyView2.setContentDescription(targetTitle1.getText().toString() + targetSubtitle1.getText().toString() + "change currency");
        currencyView3.setContentDescription(targetTitle2.getText().toString() + currencySubtitle3.getText().toString() + "change currency");
    }

    /**
     * With no network only a toast is shown and no spinner starts. Otherwise completion is passed
     * through postSafely to onRatesRefreshed, which updates the label and stops the spinner
     * whether or not the rates changed.
     */
    private void refreshRates() {
        Context context = AppContext.getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        startRefreshAnimation();
        converter.updateRates(getContext(), new RateUpdateCallback() {
            @Override
            public void onComplete(boolean updated) {
                postSafely(new Runnable() {
                    @Override
                    public void run() {
                        onRatesRefreshed();
                    }
                });
            }
        });
    }

    @Override
    protected int getOptionsMenuId() {
        return R.menu.menu_currency_converter;
    }

    /**
     * Visible within the package, and called when a rate update completes.
     */
    void onRatesRefreshed() {
        updateLastUpdateText();
        stopRefreshAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_currency_converter;
    }

    @Override
    protected void initViews(View view) {
        sourceAmountField = (EditText) view.findViewById(R.id.edit_currency1);
        targetAmount1Field = (EditText) view.findViewById(R.id.edit_currency2);
        targetAmount2Field = (EditText) view.findViewById(R.id.edit_currency3);
        sourceTitle = (TextView) view.findViewById(R.id.currency_title1);
        sourceSubtitle = (TextView) view.findViewById(R.id.currency_subtitle1);
        targetTitle1 = (TextView) view.findViewById(R.id.currency_title2);
        targetSubtitle1 = (TextView) view.findViewById(R.id.currency_subtitle2);
        targetTitle2 = (TextView) view.findViewById(R.id.currency_title3);
        currencySubtitle3 = (TextView) view.findViewById(R.id.currency_subtitle3);
        updateTimeText = (TextView) view.findViewById(R.id.update_time_text);
        currencyView1 = view.findViewById(R.id.view_currency1);
        currencyView2 = view.findViewById(R.id.view_currency2);
        currencyView3 = view.findViewById(R.id.view_currency3);
        wrapper1 = view.findViewById(R.id.wrapper1);
        wrapper2 = view.findViewById(R.id.wrapper2);
        wrapper3 = view.findViewById(R.id.wrapper3);
    }

    /**
     * The animator is built before refreshRates, which may start it, and the converter is fetched
     * before loadDefaultCurrencies reads from it.
     */
    @Override
    protected void setupViews() {
        initRefreshAnimation();
        converter = CurrencyRateCache.getInstance(AppContext.getContext());
        loadDefaultCurrencies();
        refreshRates();
    }

    @Override
    protected void setupData() {
        // Attach listeners
        final View.OnClickListener currencyPickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden against slot 1's field by default, or against the field
                // of the slot that was tapped.
                View editText = getView().findViewById(R.id.edit_currency1);
                if (view.getId() == R.id.view_currency1) {
                    showCurrencyPicker(1);
                } else if (view.getId() == R.id.view_currency2) {
                    showCurrencyPicker(2);
                    editText = getView().findViewById(R.id.edit_currency2);
                } else if (view.getId() == R.id.view_currency3) {
                    showCurrencyPicker(3);
                    editText = getView().findViewById(R.id.edit_currency3);
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        };
        c.B(currencyView1, currencyPickListener);
        c.B(currencyView2, currencyPickListener);
        c.B(currencyView3, currencyPickListener);

        c.C(sourceAmountField, this);
        c.C(targetAmount1Field, this);
        c.C(targetAmount2Field, this);

        sourceAmountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check ensures only user edits in this field convert; text set by
                // convertAmount on an unfocused field stops here.
                if (sourceAmountField.isFocused()) {
                    convertFrom(1);
                }
                updateContentDescriptions();
            }
        });

        targetAmount1Field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (targetAmount1Field.isFocused()) {
                    convertFrom(2);
                }
                updateContentDescriptions();
            }
        });

        targetAmount2Field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (targetAmount2Field.isFocused()) {
                    convertFrom(3);
                }
                updateContentDescriptions();
            }
        });

        // Posted so it runs after the view is attached: puts "1" in the source field, places the
        // cursor after it and converts. The explicit convertFrom covers the case where the field
        // is not focused and its watcher skips conversion.
        sourceAmountField.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(sourceAmountField, 0);
                sourceAmountField.setText("1");
                sourceAmountField.setSelection(1);
                convertFrom(1);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
    }

    /**
     * The tracking event is sent as the fragment is destroyed, using the last amounts and
     * currencies shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        reportScreenView();
    }

    /**
     * Gaining focus clears the field and converts from it, so the other two fields show "0.00"
     * until a number is typed.
     */
    @Override
    public void onFocusChange(View view, boolean behaved) {
        if (behaved) {
            if (view.equals(sourceAmountField)) {
                sourceAmountField.setText("");
                convertFrom(1);
            } else if (view.equals(targetAmount1Field)) {
                targetAmount1Field.setText("");
                convertFrom(2);
            } else if (view.equals(targetAmount2Field)) {
                targetAmount2Field.setText("");
                convertFrom(3);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            hideKeyboard();
            Intent intent = new Intent(getActivity(), SettingsWrapperActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_about) {
            hideKeyboard();
            Intent intent = new Intent(getActivity(), AboutRootActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_refresh) {
            refreshRates();
        }


        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
