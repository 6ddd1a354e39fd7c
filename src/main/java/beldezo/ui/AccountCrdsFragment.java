/*
 * Screen where the user picks a travel account and fills in that account's CDR fields before
 * continuing. initViews reads the account list and any preselected account from the arguments.
 * showAccounts then either builds a selector, a spinner or a text field, or selects the only
 * account straight away. Picking an account starts a CDR download. Its result is posted to the
 * handler, builds cdrMap and the form fields through CdrFormController, and ends loading; when the
 * fade-out ends, the continue button and the no-information message are refreshed. Continue
 * validates with errors shown and passes the account, CDRs and PNR NSI to the activity if it
 * implements AccountSelectionListener.
 */
package beldezo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import beldezo.cdr.CdrDownloader;
import beldezo.cdr.response.AccountsResponse;
import beldezo.cdr.response.CdrResponse;
import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.Cdr;
import beldezo.cdr.response.json.PnrNsi;
import beldezo.cdr.ui.CdrFormController;
import beldezo.cdr.ui.CdrUiUtils;
import beldezo.cdr.ui.CdrViewAnimations;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountCrdsFragment extends RootFragment implements CdrFormController.ValueListener {
    /**
     * Argument keys for the parcelled AccountsResponse and the preselected Account.
     */
    private static final String PARAM_ACCOUNTS = "ACCOUNT_CDR_FRAGMENT_PARAM_ACCOUNTS";
    private static final String PARAM_SELECTED_ACCOUNT = "ACCOUNT_CDR_FRAGMENT_PARAM_SELECTED_ACCOUNT";
    private LinearLayout accountLayout;
    private Account selectedAccount;
    private Button continueButton;
    protected View continueContainer;
    private TextView noInfoText;
    private ImageView noInfoIcon;
    private String telneTiaGuid;
    /**
     * Both GUIDs are sent with every CDR download; the main one is also the controller's history
     * suffix.
     */
    private String telneTiaSubGuid;
    protected View cdrContainer;
    private LinearLayout cdrViewsLayout;
    private View cdrWrapperLayout;
    /**
     * Null until a download succeeds, and again while a new account loads or after an error;
     * updateContinueButton treats null as not ready.
     */
    protected CdrResponse cdrResponse;
    /**
     * CDRs keyed by id, rebuilt from each response that has CDRs and passed to every value check.
     */
    private Map cdrMap;
    private WaitingIndicator waitingIndicator;
    private View selectorView;
    private CdrFormController controller;
    private SimpleJsonDownloader.SimpleJsonDownloaderListener downloaderListener;

    public interface AccountSelectionListener {
        void onAccountAndCdrSelected(Account account, Cdr[] cdrArr, PnrNsi pnrNsi);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.accounts_cdrs_fragment;
    }

    @Override
    protected boolean usesLayoutListener() {
        return true;
    }

    @Override
    protected int getOptionsMenuId() {
        // Besides giving the menu id, this applies the action-bar settings from the arguments.
        applyActionBarArguments(getArguments());
        return R.menu.menu_empty;
    }

    @Override
    protected void initViews(View view) {
        // initViews needs the fragment arguments to be set, because getArguments is dereferenced
        // directly.
        this.telneTiaGuid = getArguments().getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");
        this.telneTiaSubGuid = getArguments().getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID");
        AccountsResponse accountsResponse = (AccountsResponse) getArguments().getParcelable(PARAM_ACCOUNTS);
        this.selectedAccount = (Account) getArguments().getParcelable(PARAM_SELECTED_ACCOUNT);
        this.cdrContainer = view.findViewById(R.id.cdr_container);
        this.cdrViewsLayout = (LinearLayout) view.findViewById(R.id.cdr_views_layout);
        this.cdrWrapperLayout = view.findViewById(R.id.cdr_wrapper_layout);
        this.accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);
        this.continueButton = (Button) view.findViewById(R.id.out_in_details_select_btn);
        this.continueContainer = view.findViewById(R.id.out_in_details_select_btn_container);
        this.noInfoText = (TextView) view.findViewById(R.id.no_further_information_text);
        this.noInfoIcon = (ImageView) view.findViewById(R.id.no_further_information_icon);
        this.waitingIndicator = (WaitingIndicator) view.findViewById(R.id.waiting_indicator_layout);
        this.controller = new CdrFormController(getActivity());
        this.controller.setHistorySuffix(this.telneTiaGuid);
        // Value changes in the controller's fields come back through onValueChanged and re-check
        // the continue button.
        this.controller.listener = this;
        this.downloaderListener = new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
            @Override
            public void onJsonResult(BaseJsonResponse bjr, boolean wasRun) {
                onCdrResult((CdrResponse) bjr, wasRun);
            }

            @Override
            public void onError(int status) {
                // A download error is treated as a null response, which shows the account-data
                // failure message.
                AccountCrdsFragment.this.onCdrResponse(null);
            }

            public void onCdrResult(CdrResponse bjr, boolean wasRun) {
                AccountCrdsFragment.this.onCdrResponse(bjr);
            }
        };
        // Must run after controller and downloaderListener exist, because with a single account it
        // starts a download at once.
        showAccounts(accountsResponse);
        com.appdynamics.eumagent.runtime.c.B(this.continueButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountCrdsFragment.this.onContinueClicked();
            }
        });
        this.continueButton.setText(getString(R.string.dialog_button_continue));
        // Starts disabled; updateContinueButton enables it only once an account and its CDRs are
        // loaded and the values pass.
        this.continueButton.setEnabled(false);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void onKeyboardShown() {
        if (this.continueContainer != null) {
            // The button bar is hidden while the keyboard is up and fades back in over
            // 300 ms after it hides.
            this.continueContainer.setAlpha(0.0f);
            this.continueContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onKeyboardHidden() {
        // Moving focus to the container takes it away from the field that was being edited.
        this.cdrContainer.requestFocus();
        if (this.continueContainer != null) {
            this.continueContainer.setVisibility(View.VISIBLE);
            this.continueContainer.animate().setDuration(300).alpha(1.0f);
        }
    }

    private void onContinueClicked() {
        // Validates with errors shown and only continues if every check passes.
        if (validateSelection(true, false, false)) {
            continueWithSelection();
        }
    }

    /**
     * Does nothing unless the activity implements AccountSelectionListener; cdrs and pnrNsi stay
     * null when the controller holds no response.
     */
    protected void continueWithSelection() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AccountSelectionListener) {
            Cdr[] cdrs = null;
            PnrNsi pnrNsi = null;
            if (this.controller.getCdrResponse() != null) {
                cdrs = this.controller.getCdrResponse().getCdrs();
                pnrNsi = this.controller.getCdrResponse().getPnrNsi();
            }
            ((AccountSelectionListener) activity).onAccountAndCdrSelected(this.selectedAccount, cdrs, pnrNsi);
        }
    }

    protected boolean validateSelection(boolean showErrors, boolean requireAllVisible, boolean skipCdrFields) {
        return this.controller.collectValuesFull(this.accountLayout, this.cdrViewsLayout, this.cdrMap, showErrors, requireAllVisible, skipCdrFields);
    }

    public void updateContinueButton() {
        // The values are collected with errors hidden, so this check only decides the button
        // state.
        if (this.selectedAccount == null || this.cdrResponse == null || !this.controller.collectValues(this.accountLayout, this.cdrViewsLayout, this.cdrMap, false)) {
            this.continueButton.setEnabled(false);
        } else {
            this.continueButton.setEnabled(true);
        }
    }

    /**
     * Clearing cdrResponse first disables continue while loading. If fields are showing, they fade
     * out and are removed before the download starts, so old fields never mix with new ones.
     */
    private void selectAccount(final SimpleJsonDownloader.SimpleJsonDownloaderListener downloaderListener, final Account account) {
        setLoading(true, true);
        this.selectedAccount = account;
        this.cdrResponse = null;
        updateContinueButton();
        if (this.cdrViewsLayout.getVisibility() == View.VISIBLE) {
            Animator animator = CdrViewAnimations.fadeOut(this.cdrViewsLayout);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AccountCrdsFragment.this.cdrViewsLayout.removeAllViews();
                    CdrDownloader.downloadCdrs(downloaderListener, account, AccountCrdsFragment.this.telneTiaGuid, AccountCrdsFragment.this.telneTiaSubGuid, null);
                }
            });
            animator.start();
            return;
        }
        CdrDownloader.downloadCdrs(downloaderListener, account, this.telneTiaGuid, this.telneTiaSubGuid, null);
    }

    /**
     * With no accounts this returns without building a selector or starting a download. With
     * several accounts the selector lists driving-factor values, labelled with the factor name,
     * when the first account has a driving factor, and account names otherwise. A single account
     * is selected directly, and its selector row is hidden.
     */
    private void showAccounts(AccountsResponse accounts) {
        if (this.controller != null) {
            Account[] accountsArray = null;
            if (accounts != null) {
                accountsArray = accounts.getAccounts();
            }
            if (accountsArray == null || accountsArray.length <= 0) {
                return;
            }
            this.controller.setAccountsResponse(accounts);
            if (accounts.getAccounts().length > 1) {
                if (accountsArray[0].getDrivingFactor() != null) {
                    ArrayList<String> drivingFactorValues = CdrUiUtils.getDrivingFactorValues(accountsArray);
                    int selectedAccountIndex = CdrUiUtils.getDrivingFactorIndex(accountsArray, this.selectedAccount);
                    this.controller.filterAccountsByDrivingFactor();
                    addAccountSelector(drivingFactorValues, accountsArray[0].getDrivingFactor().getName(), selectedAccountIndex);
                    return;
                }
                ArrayList<String> accountNames = CdrUiUtils.getAccountNames(accountsArray);
                int selectedIndex = CdrUiUtils.getAccountNameIndex(accountsArray, this.selectedAccount);
                this.controller.indexAccountsByName();
                addAccountSelector(accountNames, null, selectedIndex);
                return;
            }
            this.controller.setCdrFilter(accountsArray[0].getName());
            this.controller.indexAccountsByName();
            this.accountLayout.setVisibility(View.GONE);
            selectAccount(this.downloaderListener, accountsArray[0]);
        }
    }

    /**
     * The controller returns either a Spinner or an EditText; any non-Spinner view is handled as
     * an EditText.
     */
    private void addAccountSelector(ArrayList availableAccounts, String fieldName, int selectedIndex) {
        this.selectorView = this.controller.createAccountField(this.cdrWrapperLayout, this.accountLayout, availableAccounts, true, false, fieldName);
        if (this.selectorView instanceof Spinner) {
            final Spinner spinner = (Spinner) this.selectorView;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    CdrUiUtils.SpinnerFieldFactory.resetSpinner(spinner);
                    // Position 0 is not mapped to an account, so position 3 selects account index
                    // 2 and position 0 is ignored.
                    int accountIndex = position - 1;
                    if (accountIndex >= 0) {
                        Account selectedAccount = AccountCrdsFragment.this.controller.getAccountByIndex(accountIndex);
                        if (selectedAccount != null) {
                            // The selector stays disabled until onCdrResponse enables it again,
                            // which blocks a second pick during loading.
                            AccountCrdsFragment.this.selectorView.setEnabled(false);
                            AccountCrdsFragment.this.selectAccount(AccountCrdsFragment.this.downloaderListener, selectedAccount);
                            if (selectedAccount.getDrivingFactor() != null) {
                                AccountCrdsFragment.this.controller.setCdrFilter(selectedAccount.getDrivingFactor().getValue());
                            } else {
                                AccountCrdsFragment.this.controller.setCdrFilter(selectedAccount.getName());
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // A preselected index of 1 becomes position 2; the selection fires onItemSelected and
            // so starts the download.
            if (selectedIndex >= 0) {
                int position = selectedIndex + 1;
                if (position < spinner.getCount()) {
                    spinner.setSelection(position);
                }
            }
            return;
        }
        final EditText editText = (EditText) this.selectorView;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int Remove) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change looks the account up by the full current text.
                Account selectedAccount = AccountCrdsFragment.this.controller.getAccountByName(s.toString());
                editText.setEnabled(false);
                AccountCrdsFragment.this.selectAccount(AccountCrdsFragment.this.downloaderListener, selectedAccount);
                if (selectedAccount.getDrivingFactor() != null) {
                    AccountCrdsFragment.this.controller.setCdrFilter(selectedAccount.getDrivingFactor().getValue());
                } else {
                    AccountCrdsFragment.this.controller.setCdrFilter(selectedAccount.getName());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // -1 means nothing is preselected; setting the text fires onTextChanged, which selects
        // that account.
        if (selectedIndex != -1) {
            editText.setText((CharSequence) availableAccounts.get(selectedIndex));
        }
    }

    private void onCdrResponse(final CdrResponse response) {
        // Results are handled through getHandler2 and skipped if the fragment is destroyed or no
        // longer added by then.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (!AccountCrdsFragment.this.isDestroyed() && AccountCrdsFragment.this.isAdded()) {
                    boolean show = false;
                    if (AccountCrdsFragment.this.selectorView != null) {
                        AccountCrdsFragment.this.selectorView.setEnabled(true);
                    }
                    AccountCrdsFragment.this.cdrResponse = response;
                    if (AccountCrdsFragment.this.controller != null) {
                        // show becomes true only when the controller adds at least one field; if
                        // the response is null or has no CDRs and there is exactly one account,
                        // the whole CDR wrapper is hidden.
                        if (AccountCrdsFragment.this.cdrResponse != null && AccountCrdsFragment.this.cdrResponse.getCdrs() != null) {
                            Cdr[] cdrs = AccountCrdsFragment.this.cdrResponse.getCdrs();
                            AccountCrdsFragment.this.cdrMap = new HashMap();
                            for (Cdr cdr : cdrs) {
                                AccountCrdsFragment.this.cdrMap.put(cdr.getCdrId(), cdr);
                            }
                            AccountCrdsFragment.this.controller.setCdrResponse(AccountCrdsFragment.this.cdrResponse);
                            if (AccountCrdsFragment.this.controller.addCdrFields(cdrs, AccountCrdsFragment.this.cdrViewsLayout, true, AccountCrdsFragment.this.cdrWrapperLayout) > 0) {
                                show = true;
                            }
                        } else if (AccountCrdsFragment.this.controller.getAccountCount() == 1) {
                            AccountCrdsFragment.this.cdrWrapperLayout.setVisibility(View.GONE);
                        }
                    }
                    AccountCrdsFragment.this.setLoading(false, show);
                }
            }
        });
    }

    /**
     * Loading hides the message and icon and starts the indicator. Finishing plays the disappear
     * animation, and its end refreshes the button and the message, with allMissing true when no
     * response arrived.
     */
    private void setLoading(boolean loading, final boolean cdrsFound) {
        Animation.AnimationListener listener;
        if (loading) {
            updateNoInfoText(true, false);
            this.waitingIndicator.setVisibility(View.VISIBLE);
            this.waitingIndicator.start();
            return;
        }
        this.waitingIndicator.stop();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear);
        listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AccountCrdsFragment.this.waitingIndicator.setVisibility(View.GONE);
                AccountCrdsFragment.this.updateContinueButton();
                AccountCrdsFragment.this.updateNoInfoText(cdrsFound, AccountCrdsFragment.this.cdrResponse == null);
            }
        };
        animation.setAnimationListener(listener);
        this.waitingIndicator.startAnimation(animation);
    }

    /**
     * cdrsFound hides both text and icon. Without CDRs, a response gives the
     * no-further-information text with no icon, while a null response gives the failure text
     * together with the icon.
     */
    private void updateNoInfoText(boolean cdrsFound, boolean allMissing) {
        this.noInfoText.setText(getText(allMissing ? R.string.cdr_sorry_your_account_data : R.string.cdr_no_further_information_requred));
        this.noInfoText.setVisibility(cdrsFound ? View.GONE : View.VISIBLE);
        this.noInfoIcon.setVisibility((cdrsFound || !allMissing) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 124 go to the controller's autocomplete handling.
        if (requestCode == 124) {
            this.controller.onAutocompleteResult(data, this.cdrViewsLayout, this.accountLayout);
        }
    }

    @Override
    public void onValueChanged(String errorMessage) {
        // The error message is not used; the button is simply re-checked.
        updateContinueButton();
    }
}
