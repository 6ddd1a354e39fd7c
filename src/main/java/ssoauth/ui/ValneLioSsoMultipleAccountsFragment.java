/*
 * Lists the SSO accounts from the cached user state and moves the login flow on from whichever one
 * the user picks. initViews loads userState and builds the list, and setupViews creates the
 * ValneLioUiHandler. onItemClick, onClick and onResume all rely on both of those, so the two setup
 * methods must run first. Each user action sets screenEvent through setScreenEvent, which reports
 * it at once, and getTrackingScreenName turns that key into the reported name.
 */
package ssoauth.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.welderel.Refreshable;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.FeedbackEmailBody;

import java.util.ArrayList;
import java.util.Arrays;

import valnelio.ui.ValneLioEmailSentFragment;

import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.ValneLioUiHandler;
import ssoauth.helpers.SsoMultipleAccountsAdapter;
import ssoauth.models.MobileSsoDetail;
import ssoauth.models.UserStateResponse;

/**
 * Lists the SSO accounts from the cached user state. Picking one stores it as chosenSSOUser and
 * hands the choice to ValneLioUiHandler, which reports back through the SsoFlowListener methods.
 */
public class ValneLioSsoMultipleAccountsFragment extends RootFragment implements SsoMultipleAccountsAdapter.ItemClickListener, View.OnClickListener, SsoFlowListener {

    /**
     * Given to the handler through setCallbacks just before a redirect popup or an authorization
     * starts; stays null until setListener is called.
     */
    private Refreshable listener;
    private RecyclerView accountsList;
    private TextView loginLink, cantLoginLink;
    private View footerLayout;
    private ImageView closeImage;
    private ValneLioUiHandler ssoHelper;
    private UserStateResponse userState;
    /**
     * Key that getTrackingScreenName maps to a readable name; it must be set before each
     * trackScreen call so the report names the right event.
     */
    private String screenEvent;

    /**
     * Reports as soon as the key changes, so callers set the event before navigating away.
     */
    private void setScreenEvent(String screenEvent) {
        this.screenEvent = screenEvent;
        trackScreen();
    }

    public static ValneLioSsoMultipleAccountsFragment newInstance(Bundle bundle) {
        ValneLioSsoMultipleAccountsFragment fragment = new ValneLioSsoMultipleAccountsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    /**
     * Builds a mailto URI whose body comes from the last typed identifier; the HTML body is
     * flattened to plain text, and subject and body are URI-encoded so spaces or ampersands in
     * them do not split the query string.
     */
    public void openEmailSupport() {
        Resources res = getResources();
        String subject = res.getString(R.string.feedback_topics_array_item_login);
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        String body = FeedbackEmailBody.buildFeedbackBody(getBaseActivity(), SettingsManager.getInstance(getBaseActivity()).getLastTypedIdentifier());

        emailIntent.setData(Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&to=" + res.getString(R.string.feedback_email)
                + "&cc=" + res.getString(R.string.feedback_email_cc) + "&body=" + Uri.encode(Html.fromHtml(body).toString())
        ));

        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            getBaseActivity().startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), R.string.email_client_not_found, Toast.LENGTH_LONG).show();
        }
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mobileSSODetails directly, because initViews filled the adapter from
        // that same array in the same order.
        userState.chosenSSOUser = userState.mobileSSODetails[position];
        // Saved so the stored state already carries the chosen account before the handler picks
        // the popup.
        AuthenticationManager.getInstance().saveUserState(userState, getBaseActivity());
        addProperty("Flow", userState.flowId);
        addBooleanProperty("SSO Only", userState.chosenSSOUser.ssoOnlyMobile);

        setScreenEvent("SsoMultipleAccountsScreenCompanyClicked");
        // The popup type is derived from the state that was just updated, so it reflects the
        // picked account.
        String popupType = ssoHelper.getPopupType(userState);
        ssoHelper.showPopup(this, popupType, userState);
    }


    @Override
    public void onSsoLoginReady(String popupType, UserStateResponse state) {
        // Marks and saves the SSO login flow and closes this list. The listener is handed over
        // before the redirect popup opens, so authorization started from that popup reports to the
        // same Refreshable.
        state.ssoLoginFlow = true;
        AuthenticationManager.getInstance().saveUserState(state, getBaseActivity());
        navigateBack();
        ssoHelper.setCallbacks(listener);
        ssoHelper.showRedirectPopup(popupType, state);
    }

    @Override
    public void onRegistrationEmailRequested() {
        // Uses the username from this screen's cached state, not from a state passed in by the
        // handler.
        ssoHelper.showEmailSentScreen(userState.username, ValneLioEmailSentFragment.EmailSentMessageType.EmailSentRegistration);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ping_auth_sso_multiple_accounts_layout;
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    /**
     * userState is loaded here and later used without checks by onItemClick, onClick and
     * onResume. mobileSSODetails must be non-null, since Arrays.asList throws on a null array.
     */
    @Override
    protected void initViews(View root) {
        closeImage = root.findViewById(R.id.sso_multiple_close_img);

        userState = AuthenticationManager.getInstance().getCachedUserState(getContext());
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
        // array.
        ArrayList<MobileSsoDetail> ssoAccounts = new ArrayList(Arrays.asList(userState.mobileSSODetails));

        SsoMultipleAccountsAdapter adapter = new SsoMultipleAccountsAdapter();
        adapter.setItems(ssoAccounts, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());

        accountsList = root.findViewById(R.id.sso_multiple_list_accounts);
        accountsList.setLayoutManager(linearLayoutManager);
        accountsList.setAdapter(adapter);

        loginLink = root.findViewById(R.id.sso_multiple_login_link);
        cantLoginLink = root.findViewById(R.id.sso_multiple_cant_login_link);
        footerLayout = root.findViewById(R.id.sso_multiple_ping_auth_footer_layout);
    }

    @Override
    protected void setupViews() {
        // Created here rather than in initViews; every click path and onItemClick use it.
        ssoHelper = new ValneLioUiHandler(getBaseActivity());

        c.B(closeImage, this);
        c.B(loginLink, this);
        c.B(cantLoginLink, this);
        c.B(footerLayout.findViewById(R.id.ping_auth_link_customer_support), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sso_multiple_close_img:
                setScreenEvent("SsoMultipleAccountsScreenCloseClicked");
                navigateBack();
                break;
            case R.id.sso_multiple_login_link:
                setScreenEvent("SsoMultipleAccountsScreenLoginManuallyClicked");
                // The listener must be handed over before authorization starts so the outcome
                // reaches it.
                ssoHelper.setCallbacks(listener);
                ssoHelper.startAuthorization(userState, true);
                break;
            case R.id.sso_multiple_cant_login_link:
                setScreenEvent("SsoMultipleAccountsScreenCantFindYourCompanyClicked");
                // Opens the troubleshooting page and then closes this list.
                ssoHelper.openTroubleshootPage();
                navigateBack();
                break;
            case R.id.ping_auth_link_customer_support:
                setScreenEvent("SsoMultipleAccountsScreenCustomerSupportClicked");
                openEmailSupport();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set directly instead of through setScreenEvent, so the screen is reported only once,
        // after the account count property has been added.
        screenEvent = "SsoMultipleAccountsScreenDisplayed";
        addProperty("numOfAccounts", userState.mobileSSODetails.length);
        trackScreen();
    }

    @Override
    public String getTrackingScreenName() {
        // Any key not listed falls back to the same name as the displayed event.
        switch (screenEvent) {
            case "SsoMultipleAccountsScreenDisplayed":
                return "SSO Multiple Accounts screen displayed";
            case "SsoMultipleAccountsScreenCompanyClicked":
                return "SSO Multiple Accounts screen company clicked";
            case "SsoMultipleAccountsScreenLoginManuallyClicked":
                return "SSO Multiple Accounts screen \"Login manually\" clicked";
            case "SsoMultipleAccountsScreenCantFindYourCompanyClicked":
                return "SSO Multiple Accounts screen \"Can't find your company\" clicked";
            case "SsoMultipleAccountsScreenCustomerSupportClicked":
                return "SSO Multiple Accounts screen \"Customer Support\" clicked";
            case "SsoMultipleAccountsScreenCloseClicked":
                return "SSO Multiple Accounts screen Close clicked";
            case "SsoMultipleAccountsScreenIntercomClicked":
                return "SSO Multiple Accounts screen Intercom clicked";
            default:
                return "SSO Multiple Accounts screen displayed";
        }
    }

    @Override
    public String getScreenName() {
        return "SSO Multiple Accounts Screen";
    }
}
