/*
 * Builds the dynamic CDR form and reads it back. Each Cdr becomes a field: a free-text field when
 * it has no possible values, a spinner when it has at most seven, and an autocomplete field when
 * it has more. Past entries are kept per cdr id in SharedPreferences history stores, and each
 * suffixed store name is recorded in a names store so that clearHistory can erase it later.
 * collectValuesFull walks the field views, validates them, writes values into the Cdr objects of
 * cdrResponse and saves history, using label-to-value maps registered while the fields were built.
 * setCdrResponse must come before collecting because findCdr dereferences cdrResponse, and
 * setHistorySuffix must come before the first history access because the store is opened only
 * once.
 */
package beldezo.cdr.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import beldezo.cdr.response.AccountsResponse;
import beldezo.cdr.response.CdrResponse;
import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.Cdr;
import beldezo.cdr.response.json.PossibleValues;
import beldezo.cdr.response.json.ValidationFormat;
import beldezo.cdr.response.json.Values;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.MockFlags;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.customviews.EditTextColorful;
import com.welderel.utils.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CdrFormController {

    /**
     * Used for resources and preferences, and to launch the autocomplete screen when it is a
     * BaseActivity.
     */
    private final Context context;
    /**
     * Read only when the history store is first opened, so changing it afterwards does not switch
     * the open store.
     */
    private String historySuffix;

    /**
     * Holds every suffixed history file name, as both key and value, so that clearHistory can find
     * those files.
     */
    private SharedPreferencesWrapper dbNamesStore;
    /**
     * Maps a cdr id to the last text entered for it; created lazily by ensureStores.
     */
    private SharedPreferencesWrapper historyStore;

    private String cdrFilter;
    private CdrResponse cdrResponse;
    private AccountsResponse accountsResponse;
    /**
     * Maps either a driving-factor value or an account name to a position in accountsResponse's
     * array. It is non-null only after one of the two indexing methods succeeded, and both account
     * getters require that.
     */
    private Map<String, Integer> accountIndex;
    /**
     * Maps each cdr id to its own label-to-value map; filled by registerValueMap while fields are
     * built and read by lookupValue.
     */
    private Map<String, HashMap<String, String>> valueMaps;

    /**
     * Notified with null after an autocomplete result is applied and after every text change in a
     * validated free-text field; it is also handed to the spinner and autocomplete factories.
     */
    public ValueListener listener;

    public interface ValueListener {
        void onValueChanged(@Nullable String value);
    }

    public CdrFormController(@NonNull Context context) {
        this.context = context;
    }

    public void setAccountsResponse(@Nullable AccountsResponse response) {
        accountsResponse = response;
    }

    public void setCdrResponse(@Nullable CdrResponse response) {
        cdrResponse = response;
    }

    /**
     * Suffix appended to the history file name.
     */
    public void setHistorySuffix(@Nullable String suffix) {
        historySuffix = suffix;
    }

    /**
     * Opens the stores on first use and passes a null value to the wrapper unchanged.
     */
    public void putHistoryValue(@NonNull String cdrKey, @Nullable String value) {
        ensureStores();
        historyStore.putString(cdrKey, value);
    }

    public void setCdrFilter(@Nullable String filter){
        cdrFilter = filter;
    }

    /**
     * The names store is created first because a suffixed history path is registered in it.
     * Without a suffix the bare resource name is used and is not registered; clearHistory clears
     * that file separately.
     */
    private void ensureStores() {
        if (dbNamesStore == null) {
            dbNamesStore = new SharedPreferencesWrapper("TRAVEL_ARRANGER_DB_NAMES", context);
        }
        if (historyStore == null) {
            String path = context.getString(R.string.cdr_history_file);
            if (historySuffix != null) {
                path = ExtrasHelper.getSafeFileName(path + historySuffix, null);
                dbNamesStore.putString(path, path);
            }
            historyStore = new SharedPreferencesWrapper(path, context);
        }
    }

    /**
     * Clears the default history file and every history file registered in the names store.
     */
    public static void clearHistory(Context context) {
        // The default file is never registered in the names store, so it is cleared directly.
        new SharedPreferencesWrapper(context.getString(R.string.cdr_history_file), context).clear();
        SharedPreferencesWrapper dbNames = new SharedPreferencesWrapper("TRAVEL_ARRANGER_DB_NAMES", context);
        // The keys of the names store are the history file names, because ensureStores stores each
        // name as its own key.
        Map<String, ?> all = dbNames.getPreferences().getAll();
        if (all.size() > 0) {
            for (String name : all.keySet()) {
                new SharedPreferencesWrapper(name, context).clear();
            }
        }
        // The names store is cleared last, after its keys have been read.
        dbNames.clear();
    }

    /**
     * Applies a value picked on the autocomplete screen. The cdr id extra is the one
     * bindAutocomplete put on the launching intent. Nothing happens if either extra is missing or
     * primary is null.
     */
    public void onAutocompleteResult(@Nullable Intent data, @Nullable View primary, @Nullable View fallback) {
        if (data == null) {
            return;
        }
        String result = data.getStringExtra("CDR_AUTOCOMPLETE_RESULT_VALUE");
        String cdrId = data.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY");
        if (cdrId == null || result == null) {
            return;
        }
        if (primary == null) {
            return;
        }
        // The tagged view is searched in primary first, then in fallback. The listener is notified
        // only when an EditText was found and its text was set.
        View view = primary.findViewWithTag(cdrId);
        if (view == null && fallback != null) {
            view = fallback.findViewWithTag(cdrId);
        }
        if (view != null && view instanceof EditText) {
            ((EditText) view).setText(result);
            notifyChanged();
        }
    }

    /**
     * Fills Cdrs whose source is "Client" or blank from history; Cdrs from any other source are
     * skipped. A stored label that matches a possible value is replaced by that option's value;
     * for example, stored "Sales" with an option labelled "Sales" whose value is "S01" gives
     * "S01". The value is set even when history returns null, which clears it, and the Cdr is then
     * marked as "Client".
     */
    public void populateClientValues(@Nullable Cdr[] cdrs) {
        if (cdrs == null || cdrs.length <= 0) {
            return;
        }
        for (Cdr cdr : cdrs) {
            if (!"Client".equals(cdr.getValuePopulatedFrom()) && !StringUtils.isBlank(cdr.getValuePopulatedFrom())) {
                continue;
            }
            String value = getStoredValue(cdr.getCdrId());
            if (StringUtils.isNotBlank(value)) {
                PossibleValues pv = cdr.getPossibleValues();
                if (pv != null && pv.getValues() != null) {
                    for (Values item : pv.getValues()) {
                        if (value.equals(item.getLabel())) {
                            value = item.getValue();
                            break;
                        }
                    }
                }
            }
            cdr.setValue(value);
            cdr.setValuePopulatedFrom("Client");
        }
    }

    /**
     * Validates and collects without saving history on failure and without recording empty fields.
     */
    public boolean collectValues(ViewGroup spinners,
            ViewGroup fields, Map<String, Cdr> cdrMap, boolean showErrors) {
        return collectValuesFull(spinners, fields, cdrMap, showErrors, false, false);
    }

    /**
     * Full collection with explicit history + empty-entry policy.
     *
     * @param showErrors when true, invalid fields are marked with an error
     * @param saveHistory when true, collected values are written to history even if some field is invalid
     * @param includeEmpty when true, empty text fields are written to history as {@code cdrId -> ""}
     */
    public boolean collectValuesFull(ViewGroup spinners,
            ViewGroup fields, Map<String, Cdr> cdrMap, boolean showErrors,
            boolean saveHistory, boolean includeEmpty) {

        // Pending pairs of cdr id and text. They are written only after the walk, so a failed
        // validation saves nothing unless saveHistory is set.
        List<String[]> kvps = new ArrayList<String[]>();

        // Overall validity. A failing field clears it, but the walk goes on so every invalid field
        // can be marked.
        boolean next = true;

        // If both groups are hidden nothing is checked, the result is true and no history is
        // written, because kvps stays empty.
        if (spinners.getVisibility() == View.VISIBLE || fields.getVisibility() == View.VISIBLE) {

            // validateGroup marks its error whatever showErrors says. When it fails, no field is
            // read, so no Cdr value is updated.
            if (spinners.getVisibility() == View.VISIBLE && !validateGroup(spinners)) {
                // not ready, let spinner stay as error
                next = false;
            } else {

                int count = fields.getChildCount();
                for (int i = 0; i < count; i++) {
                    // Each child of fields must be a ViewGroup that contains one of the three
                    // field ids; they are tried in the order free text, autocomplete, spinner.
                    ViewGroup layout = (ViewGroup) fields.getChildAt(i);
                    View view = layout.findViewById(R.id.cdr_free_text_edit);
                    if (view == null) {
                        view = layout.findViewById(R.id.cdr_autocomplete_view);
                        if (view == null) {
                            view = layout.findViewById(R.id.cdr_spinner_view);
                        }
                    }

                    // The autocomplete view is matched by id first because it is also an EditText
                    // and would otherwise fall into the free-text branch.
                    if (view.getId() == R.id.cdr_autocomplete_view) {
                        String text = ((EditText) view).getText().toString();
                        if (text.equalsIgnoreCase("")) {
                            next = false;
                            if (showErrors) {
                                ((EditText) view).setError(context.getString(R.string.cdr_cdr_validation_message));
                            }
                            if (includeEmpty) {
                                kvps.add(new String[] { (String) view.getTag(), "" });
                            }
                        } else {
                            kvps.add(new String[] { (String) view.getTag(), text });
                            // The Cdr gets the value mapped from the typed label, or null if the
                            // label is not in its map. A Cdr with this id must exist in
                            // cdrResponse, since findCdr's result is used directly.
                            findCdr(view.getTag().toString()).setValue(lookupValue(view.getTag().toString(), text));
                        }
                    } else if (view instanceof Spinner) {
                        Spinner spin = (Spinner) view;
                        int position = spin.getSelectedItemPosition();
                        // An invalid selection fails the whole form; the spinner is updated
                        // through selectPosition only when errors are to be shown.
                        if (!CdrUiUtils.SpinnerFieldFactory.isValidPosition(spin, position)) {
                            next = false;
                            if (showErrors) {
                                CdrUiUtils.SpinnerFieldFactory.selectPosition(spin, position);
                            }
                        } else {
                            String selected = (String) spin.getSelectedItem();
                            kvps.add(new String[] { (String) view.getTag(), selected });
                            // The history keeps the visible label, while the Cdr keeps the mapped
                            // value; createCdrField later matches the stored label against the
                            // spinner items.
                            findCdr(view.getTag().toString()).setValue(lookupValue(view.getTag().toString(), selected));
                        }
                    } else if (view instanceof EditText) {
                        EditText edit = (EditText) view;
                        // Free text fails when it is empty, when it already shows an error from
                        // bindValidation, or when it is shorter than the minLength of the Cdr
                        // found in cdrMap under this tag. For example, with minLength 4 the text
                        // "abc" fails. cdrMap needs an entry for every free-text tag.
                        if (edit.getText().toString().equalsIgnoreCase("") || edit.getError() != null
                                || edit.getText().toString().length() < cdrMap.get(view.getTag().toString()).getValidationFormat().getMinLength()) {
                            next = false;
                            if (showErrors) {
                                edit.setError(context.getString(R.string.cdr_cdr_validation_message));
                            }
                            if (includeEmpty) {
                                kvps.add(new String[] { (String) view.getTag(), "" });
                            }
                        } else {
                            String value = edit.getText().toString();
                            kvps.add(new String[] { (String) view.getTag(), value });
                            // Free text is stored as typed, with no label lookup.
                            findCdr(view.getTag().toString()).setValue(value);
                        }
                    }

                    // Every walked field is marked as client-populated, valid or not, so
                    // populateClientValues may later overwrite it from history.
                    findCdr(view.getTag().toString())
                            .setValuePopulatedFrom("Client");
                }
            }
        }
        // saveHistory allows a partly invalid form to be saved; with includeEmpty, the empty
        // entries overwrite earlier history with "".
        if (next || saveHistory) {
            for (String[] kvp : kvps) {
                putHistoryValue(kvp[0], kvp[1]);
            }
        }
        return next;
    }

    /**
     * Adds the account picker and a separator below it to spinners, which must be a LinearLayout.
     * Seven or fewer items give a spinner and more give an autocomplete field that passes
     * "account" where Cdr fields pass their id. accountDivider must be non-null. The inner spinner
     * or autocomplete view is returned.
     */
    public View createAccountField(@Nullable View accountDivider, @Nullable View spinners, @NonNull ArrayList<String> items, boolean animate, boolean saveHistory, @Nullable String accountPlaceholder) {
        String hint = accountPlaceholder == null ? context.getResources().getString(R.string.hotel_finalize_account_name_hint) : accountPlaceholder;
        View layout = CdrUiUtils.createSeparatorView(context);
        View view;
        if (items.size() <= 7) {
            view = new CdrUiUtils.SpinnerFieldFactory().createView(context, items, hint, "", "", null);
            ((LinearLayout) spinners).addView(view);
            ((LinearLayout) spinners).addView(layout); // add the divider
            if (animate) {
                // The divider and the field's parent container fade in together.
                animateViews(accountDivider, view);
            } else {
                accountDivider.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            return view.findViewById(R.id.cdr_spinner_view);
        } else {
            view = new CdrUiUtils.AutocompleteFieldFactory().createView(context, items, hint, "", "account", null);
            bindAutocomplete(view, items);
            ((LinearLayout) spinners).addView(view);
            ((LinearLayout) spinners).addView(layout); // add the divider
            if (animate) {
                animateViews(accountDivider, view);
            } else {
                accountDivider.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            return view.findViewById(R.id.cdr_autocomplete_view);
        }
    }

    @NonNull
    public String formatDisplayText(@Nullable ValidationFormat validationFormat, @Nullable String display) {
        // A zero minimum is shown as 1; for example, display "ABC" with minLength 0 and maxLength
        // 10 formats the resource with "ABC", 1 and 10. A null format gives "".
        return validationFormat != null ? String.format(context.getString(R.string.cdr_display_text), StringUtils.nullToEmpty(display), validationFormat.getMinLength() == 0 ? 1 : validationFormat.getMinLength(), validationFormat.getMaxLength()) : "";
    }

    /**
     * Builds a view for each Cdr through createCdrField and skips Cdrs that get no view. topView
     * is revealed once any field is created. The count of added fields is returned, and spinners
     * is revealed even when that count is zero.
     */
    public int addCdrFields(@NonNull Cdr[] cdrs, @NonNull ViewGroup spinners, boolean animate, @Nullable View topView) {
        int fieldCount = 0;
        View view;
        for (int j = 0; j < cdrs.length; j++) {
            Cdr data = cdrs[j];
            view = createCdrField(data);
            if (view != null) {
                if (topView != null && !topView.isShown()) {
                    topView.setVisibility(View.VISIBLE);
                }
                fieldCount++;
                tagView(data, view);
                spinners.addView(view);
            }
        }
        if (animate) {
            Animator anim = CdrViewAnimations.fadeIn(spinners);
            anim.start();
        } else {
            spinners.setVisibility(View.VISIBLE);
        }
        return fieldCount;
    }

    /**
     * A non-empty value gives no field. A null value without possible values gives free text,
     * while "" without possible values gives none. With possible values, a null array gives none,
     * at most seven entries give a spinner and more give an autocomplete field.
     */
    public View createCdrField(Cdr cdr) {
        View field = null;
        if (cdr.getValue() == null || cdr.getValue().equalsIgnoreCase("")) {

            if (cdr.getPossibleValues() == null && cdr.getValue() == null) {

                String text = cdr.getLabel();
                // The validation format must be non-null here because its display text is read
                // directly.
                String hint = formatDisplayText(cdr.getValidationFormat(), cdr.getValidationFormat().getDisplay());
                field = new CdrUiUtils.FreeTextFieldFactory().createView(context, null, text, hint, cdr.getCdrId(), null);
                EditTextColorful mEditText = (EditTextColorful) field.findViewById(R.id.cdr_free_text_edit);
                // The stored text is set before bindValidation attaches its listeners, so
                // restoring it neither validates the field nor notifies the listener.
                String stored = getStoredValue(cdr.getCdrId());
                if (stored != null) {
                    mEditText.setText(stored);
                }
                bindValidation(mEditText, cdr.getValidationFormat());
            } else if (cdr.getPossibleValues() != null) {

                // The label map is registered before the view is built so that collectValuesFull
                // can translate the chosen label later.
                registerValueMap(cdr);

                String label = cdr.getLabel();
                ArrayList<String> items = cdr.getPossibleValues().getValues() != null ? CdrUiUtils.getPossibleValueLabels(
                        cdr.getPossibleValues()) : new ArrayList<String>();

                if (cdr.getPossibleValues().getValues() == null || cdr.getPossibleValues().getValues().length <= 7) {
                    if (cdr.getPossibleValues().getValues() != null) {
                        field = new CdrUiUtils.SpinnerFieldFactory().createView(context, items, label, "", cdr.getCdrId(), listener);
                        String stored = getStoredValue(cdr.getCdrId());
                        if (stored != null) {
                            // The stored label is matched case-insensitively against the items. A
                            // match at items[2] selects row 3; a miss gives -1, which becomes 0
                            // and is rejected, so the selection stays unchanged.
                            int position = indexOfValue(items, stored);
                            Spinner mField = (Spinner) field.findViewById(R.id.cdr_spinner_view);
                            // position 0 of the spinner is the empty hint item
                            if (++position >= 1 && position < mField.getCount()) {
                                mField.setSelection(position);
                            }
                        }
                    }
                } else {
                    field = new CdrUiUtils.AutocompleteFieldFactory().createView(context, items, label, "", cdr.getCdrId(), listener);
                    bindAutocomplete(field, items);
                }
            }
        }
        return field;
    }

    /**
     * Clicking the autocomplete field opens CdrAutocompleteActivity with request code 124, passing
     * the field's tag as the cdr id; the result comes back through onAutocompleteResult.
     */
    private void bindAutocomplete(final View autocompleteWrapper, final ArrayList<String> items) {
        final EditText autocomplete = (EditText) autocompleteWrapper.findViewById(R.id.cdr_autocomplete_view);
        com.appdynamics.eumagent.runtime.c.B(autocomplete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing opens unless the context is a BaseActivity, because
                // startActivityForResult is called on it.
                if (context != null) {
                    if (context instanceof BaseActivity) {
                        final BaseActivity baseActivity = (BaseActivity) context;
                        // The items are handed over through a static cache on
                        // CdrAutocompleteActivity, not in the intent.
                        CdrAutocompleteActivity.setCachedResults(items);
                        Intent intent = new Intent(baseActivity, CdrAutocompleteActivity.class);
                        intent.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY", (String) autocomplete.getTag());
                        intent.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_HINT_KEY", context.getString(R.string.autocomplete_search));
                        baseActivity.startActivityForResult(intent, 124);
                    }
                }
            }
        });
    }

    /**
     * Returns true as soon as any Cdr has a null or empty value. A null array gives false, while
     * an empty array gives true, because the flag starts true and the loop never runs.
     */
    public static boolean hasEmptyValues(Cdr[] cdrs) {
        boolean empty = false;
        if (cdrs != null) {
            empty = true;
            for (Cdr cdr : cdrs) {
                if (cdr.getValue() == null || cdr.getValue().length() <= 0) {
                    return true;
                }
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Plays both fades together; the field's parent is faded rather than the field itself.
     */
    private void animateViews(View account, View spinner) {
        Animator[] animators = new Animator[] { CdrViewAnimations.fadeIn(account),
                CdrViewAnimations.fadeIn((View) spinner.getParent()) };
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    /**
     * Checks only the first spinner or autocomplete view found in the group, which must contain
     * one, and marks the error unconditionally.
     */
    private boolean validateGroup(ViewGroup spinners) {
        boolean isValid = true;
        View spinner = spinners.findViewById(R.id.cdr_spinner_view);
        if (spinner == null) {
            spinner = spinners.findViewById(R.id.cdr_autocomplete_view);
        }
        if (spinner.getId() == R.id.cdr_autocomplete_view) {
            EditText edit = ((EditText) spinner);
            if (edit.getText().toString().equalsIgnoreCase("")) {
                edit.setError(context.getString(R.string.cdr_cdr_validation_message));
                isValid = false;
            }
        } else if (spinner instanceof Spinner) {
            Spinner spin = (Spinner) spinner;
            int position = spin.getSelectedItemPosition();
            if (!CdrUiUtils.SpinnerFieldFactory.isValidPosition(spin, position)) {
                CdrUiUtils.SpinnerFieldFactory.selectPosition(spin, position);
                isValid = false;
            }
        }
        return isValid;
    }

    private void tagView(Cdr cdr, View view) {
        if (cdr != null && cdr.getLabel() != null) {
            // Only spaces are replaced; for example, "Cost Center" becomes the description
            // "CDR_field_Cost_Center".
            String tag = cdr.getLabel().replaceAll(" ", "_");
            AccessibilityUtils.setDescriptionText(view, "CDR_field_" + tag);
        }
    }

    /**
     * Keeps only accounts that have a driving factor, replaces the response's array with them and
     * indexes each factor value to its new position. For example, A without a factor, B with "x"
     * and C with "y" give [B, C] with x→0 and y→1. When a factor value repeats, the later account
     * wins. With no accounts, nothing changes and the result is false.
     */
    public boolean filterAccountsByDrivingFactor() {
        if (accountsResponse != null && !CollectionUtils.isEmptyArray(accountsResponse.getAccounts())) {
            accountIndex = new HashMap<String, Integer>();
            List<Account> accounts = Arrays.asList(accountsResponse.getAccounts());
            List<Account> filtered = new ArrayList<Account>();
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                if (account.getDrivingFactor() != null) {
                    // index into the filtered array that replaces the accounts below
                    accountIndex.put(account.getDrivingFactor().getValue(), filtered.size());
                    filtered.add(account);
                }
            }

            Account[] result = new Account[filtered.size()];
            for (int i = 0; i < filtered.size(); i++) {
                result[i] = filtered.get(i);
            }
            accountsResponse.setAccounts(result);

            return true;
        }
        return false;
    }

    /**
     * Maps each name to its position without changing the array; when a name repeats, the later
     * position wins.
     */
    public boolean indexAccountsByName() {
        if (accountsResponse != null && !CollectionUtils.isEmptyArray(accountsResponse.getAccounts())) {
            accountIndex = new HashMap<String, Integer>();
            List<Account> accounts = Arrays.asList(accountsResponse.getAccounts());
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                accountIndex.put(account.getName(), i);
            }
            return true;
        }
        return false;
    }

    /**
     * accountIndex only serves as proof that indexing ran; index is used directly as an array
     * position.
     */
    public Account getAccountByIndex(int index) {
        if (accountIndex != null && CollectionUtils.isValidArrayIndex(accountsResponse.getAccounts(), index)) {
            return accountsResponse.getAccounts()[index];
        }
        return null;
    }

    /**
     * After filterAccountsByDrivingFactor the keys are driving-factor values, so the argument is
     * matched against those instead of names.
     */
    public Account getAccountByName(String name) {
        if (accountIndex != null && accountsResponse.getAccounts() != null && accountIndex.get(name) != null) {
            return accountsResponse.getAccounts()[accountIndex.get(name)];
        }
        return null;
    }

    /**
     * Returns the first Cdr whose id matches case-insensitively, or null; cdrResponse and its
     * array must be non-null.
     */
    public Cdr findCdr(String cdrId) {
        Cdr[] arr = cdrResponse.getCdrs();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].getCdrId().equalsIgnoreCase(cdrId)) {
                return arr[i];
            }
        }
        return null;
    }

    public CdrResponse getCdrResponse() {
        return cdrResponse;
    }

    /**
     * Returns null when no maps exist, when this cdr id has no map, or when the label is absent.
     */
    public String lookupValue(@NonNull String cdrId, @Nullable String label) {
        if (valueMaps == null) {
            return null;
        }
        HashMap<String, String> values = valueMaps.get(cdrId);
        if (values == null) {
            return null;
        }
        return values.get(label);
    }

    public int getAccountCount() {
        Account[] data = accountsResponse == null ? null : accountsResponse.getAccounts();
        return data == null ? 0 : data.length;
    }

    /**
     * Returns history only while MockFlags.isSavedCdrsUsed() is true; otherwise callers behave as
     * if nothing was stored, though the stores are still opened.
     */
    public String getStoredValue(String cdrId) {
        ensureStores();
        if (MockFlags.isSavedCdrsUsed()) {
            return historyStore.getString(cdrId, null);
        }
        return null;
    }

    /**
     * When buildValueMap rejects the Cdr, false is returned and any map registered earlier for
     * that id stays in place.
     */
    public boolean registerValueMap(Cdr cdr) {
        if (valueMaps == null) {
            valueMaps = new HashMap<String, HashMap<String, String>>();
        }
        HashMap<String, String> map = (HashMap<String, String>) buildValueMap(cdr);
        if (map == null) {
            return false;
        }
        valueMaps.put(cdr.getCdrId(), map);
        return true;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onValueChanged(null);
        }
    }

    /**
     * Maps every possible-value label to its value; when labels repeat, the later value wins. A
     * missing PossibleValues, a missing array or any null label yields null for the whole Cdr.
     */
    private Map<String, String> buildValueMap(Cdr cdr) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (cdr.getPossibleValues() != null && cdr.getPossibleValues().getValues() != null) {
            Values[] values = cdr.getPossibleValues().getValues();
            if (cdr.getPossibleValues() == null && cdr.getValue() != null) {
                map.put(cdr.getValue(), cdr.getValue());
                return null;
            } else {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].getLabel() == null || values[i].getLabel() == null) {
                        return null;
                    }
                    map.put(values[i].getLabel(), values[i].getValue());
                }
                return map;
            }
        }
        return null;
    }

    /**
     * A minLength of -1 turns the minimum check off, and empty input skips it. Each character
     * index must be below maxLength, and where regExpByIndex covers it, the character must fully
     * match the selected expression. For example, maxLength 3 rejects "abcd" at index 3. Indices
     * beyond regExpByIndex are accepted, and empty input passes. The error is set or cleared to
     * match.
     */
    private boolean validateInput(String input, EditText edit, int maxLength, int[] regExpByIndex, String[] regExps, int minLength) {
        boolean isValid = true;
        if (minLength != -1 && input != null && input.length() > 0) {
            if (input.length() < minLength) {
                isValid = false;
            }
        }
        if (isValid) {
            // each character is checked against the expression selected for its position
            for (int i = 0; i < input.length(); i++) {
                if (i >= maxLength || (regExpByIndex != null && regExpByIndex.length > i && regExps != null &&
                        !Pattern.matches(regExps[regExpByIndex[i]], input.subSequence(i, i + 1)))) {
                    isValid = false;
                    break;
                }
            }
        }
        if (!isValid) {
            edit.setError(context.getString(R.string.cdr_cdr_validation_message));
        } else {
            edit.setError(null);
        }
        return isValid;
    }

    /**
     * The format's values are captured once here, so later changes to the format are not seen;
     * format must be non-null. The field is validated on focus loss and on every text change.
     */
    public void bindValidation(final EditTextColorful edit, final ValidationFormat format) {

        final String[] regExpWhileTyping = format.getRegExps();
        final int[] regExpByIndex = format.getRegExpByIndex();
        final int maxLength = format.getMaxLength();
        final int minLength = format.getMinLength();

        edit.setFocusChangeImplListener(new EditTextColorful.FocusListener() {

            @Override
            public void onFocusChanged(EditTextColorful editText, Boolean hasFocus) {
                if (!hasFocus && editText.getText() != null) {
                    validateInput(editText.getText().toString(), editText, maxLength, regExpByIndex, regExpWhileTyping, minLength);
                }
            }

        });

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInput(s.toString(), edit, maxLength, regExpByIndex, regExpWhileTyping, minLength);
                // Fires on every keystroke, valid or not.
                notifyChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the position of the first case-insensitive match, or -1.
     */
    private int indexOfValue(List<String> options, String value) {
        int index = 0;
        for (String string : options) {
            if (value.equalsIgnoreCase(string)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
