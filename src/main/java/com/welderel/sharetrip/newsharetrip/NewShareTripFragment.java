/*
 * Shows a screen for sharing one itinerary, either with typed email recipients or with the user
 * alone through a tappable link. onViewReady loads the itinerary from the fragment arguments and
 * sets up the recipient field, the self-share link and the two channel switches. A share tap
 * checks the network and parses the field into validEmails, then shows a waiting overlay and calls
 * ShareTripManager. Each server callback is re-posted to the main thread, where the result is
 * shown or tracked and the overlay is removed.
 */
package com.welderel.sharetrip.newsharetrip;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Rfc822Tokenizer;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.utils.AppContext;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.welderel.ItineraryStore;
import com.welderel.PastTripsManager;
import com.welderel.sharetrip.ShareTripManager;
import com.welderel.sharetrip.pojo.response.MultiAccount;
import com.welderel.sharetrip.pojo.response.NotFound;
import com.welderel.sharetrip.pojo.response.ShareResponse;
import com.welderel.ui.fragments.DotWaitingFragment;
import com.welderel.ui.fragments.RootDialogFragment;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NewShareTripFragment extends RootDialogFragment {
  /**
   * Filled only by loadItinerary; its id is sent with every share request, so it must be set
   * before either share path runs.
   */
  protected Itinerary itinerary;

  protected ItineraryItemBase itineraryData;

  private RecipientEditTextView recipientsField;
  private TextView commentField;
  private TextView titleView;
  private TextView addButton;
  private TextView shareButton;
  private Switch emailSwitch;
  private Switch appSwitch;
  private TextView shareYourselfView;

  /**
   * Shared state: validateRecipients clears and refills it on each share tap, and the same list
   * goes to shareTrip and later to trackShareResult.
   */
  private final ArrayList validEmails = new ArrayList<>();

  /**
   * Looks in the active itinerary store first and falls back to past trips. With no arguments or
   * no id, itinerary keeps its current value.
   */
  private void loadItinerary(View view) {
    if (getArguments() != null) {
      String id = getArguments().getString("ITINERARY_ID_KEY");
      if (id != null) {
        Itinerary i = ItineraryStore.ItineraryQueries.findItineraryById(id);
        i = i != null ? i : PastTripsManager.getInstanceWithContext(getActivity()).getItinerary(id, 1);
        itinerary = i;
      }
    }
  }


  /**
   * Centered toast; the invalid-address error uses the long duration so the user can read the
   * rejected address.
   */
  private static void showToast(Context context, String msg, boolean isLongMessage) {
    Toast toast = Toast.makeText(context, msg, isLongMessage ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  @Override
  public void onPreTrack() {
    super.onPreTrack();
    addProperty("Share via app enabled", ShareTripManager.getInstance().isShareTripEnabled());
  }

  /**
   * Works on a copy so validEmails is left unchanged. For recipients [a, b, c] with multi-account
   * [a] and not-found [c], it records 1 multiple-profile recipient and 1 unique one (b). The
   * multiple count is the response list size, not the number of recipients actually removed.
   */
  private void trackShareResult(ShareResponse response, ArrayList recipients) {
    addProperty("Share via email clicked", emailSwitch.isChecked());
    addProperty("Share via app clicked", appSwitch.isChecked());


    ArrayList filteredRecipients = new ArrayList<>(recipients);

    int multipleAccountsCount = 0;
    if (response != null && response.getData() != null && response.getData().getRejected() != null) {

      if (response.getData().getRejected().getMultiAccounts() != null) {
        multipleAccountsCount = response.getData().getRejected().getMultiAccounts().size();
        for (MultiAccount multiAccount : response.getData().getRejected().getMultiAccounts()) {
          filteredRecipients.remove(multiAccount.getEmail());
        }
      }


      if (response.getData().getRejected().getNotFound() != null) {
        for (NotFound notFound : response.getData().getRejected().getNotFound()) {
          filteredRecipients.remove(notFound.getEmail());
        }
      }
    }

    addProperty("Number of recipients - multiple profiles", multipleAccountsCount);
    addProperty("Number of recipients - unique profile", filteredRecipients.size());
  }

  @Override
  public String getScreenName() {
    return "Share Trip Screen Displayed";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_share_trip_new;
  }

  @Override
  protected int getOptionsMenuId() {
    return 0;
  }

  @Override
  protected void initViews(View parentView) {
    commentField = parentView.findViewById(R.id.edittxt_comment);
    titleView = parentView.findViewById(R.id.tvShareTripTitle);
    recipientsField = parentView.findViewById(R.id.retv_contact);
    shareButton = parentView.findViewById(R.id.tvShareTrip);
    addButton = parentView.findViewById(R.id.tvAdd);
    emailSwitch = parentView.findViewById(R.id.switchEmail);
    appSwitch = parentView.findViewById(R.id.switchApp);
    shareYourselfView = parentView.findViewById(R.id.tvShareYourself);
  }

  /**
   * The share button is enabled when at least one channel, app or email, is switched on.
   */
  private void updateShareButtonState() {
    shareButton.setEnabled(appSwitch.isChecked() || emailSwitch.isChecked());
  }

  /**
   * loadItinerary runs before the title is built, because the title reads the itinerary name. The
   * self-share link reads itinerary only when it is tapped.
   */
  @Override
  protected void onViewReady(View parentView) {
    loadItinerary(parentView);
    setupSelfShareText();
    recipientsField.setTokenizer(new Rfc822Tokenizer());
    recipientsField.setAdapter(new BaseRecipientAdapter(getActivity()) {
    });
    if (itinerary != null && itinerary.getInfo().getName() != null) {
      titleView.setText(getString(R.string.text_share_transportation) + " " + itinerary.getInfo().getName());
    }

    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the suggestion dropdown sizes itself to its
    // rows.
    recipientsField.setDropDownHeight(-2);

    appSwitch.setOnCheckedChangeListener(this::onAppSwitchChanged);
    emailSwitch.setOnCheckedChangeListener(this::onEmailSwitchChanged);
  }

  /**
   * Joins two strings and makes only the second part tappable and blue. If the first string is 12
   * characters long, both spans cover index 12 to the end.
   */
  private void setupSelfShareText() {
    String text = getString(R.string.recipients_will) + getString(R.string.send_yourself_this);
    Spannable spanText = new SpannableString(text);
    spanText.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
          String msg = AppContext.getContext().getString(R.string.error_no_network);
          Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
          return;
        }
        hideKeyboard();
        // The overlay shown here is removed in handleSelfShareResponse, whatever the status code.
        showWaitingDialog(true);
        ShareTripManager.getInstance().sendComment(commentField.getText().toString().trim(), itinerary.getId(),
            response -> {
              postSelfShareResponse(response);
            });
      }

      private void postSelfShareResponse(final ShareResponse response) {
        // The callback can arrive after the fragment has left its activity. In that case it is
        // dropped; otherwise it is moved to the main thread, because the handler changes views.
        if (NewShareTripFragment.this.getActivity() == null) return;
        new Handler(Looper.getMainLooper()).post(() -> handleSelfShareResponse(response));
      }

      private void handleSelfShareResponse(final ShareResponse response) {
        String message = response.getMessage();

        // On 200 the link is disabled so the trip is not sent again, and the server message is
        // replaced with the local success text. On any other status, the server's own message is
        // shown.
        if (response.getStatusCode() == 200) {
          shareYourselfView.setEnabled(false);
          message = getResources().getString(R.string.share_trip_shared_trip_success);
        }
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        dismissWaitingDialog();
      }


      @Override
      public void updateDrawState(TextPaint ds) {
        // Removes the default link underline; the blue color comes from the ForegroundColorSpan
        // below.
        ds.setUnderlineText(false);
      }

    }, getString(R.string.recipients_will).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanText.setSpan(new ForegroundColorSpan(Color.BLUE), getString(R.string.recipients_will).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    shareYourselfView.setText(spanText);
    // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod. The
    // transparent highlight hides the pressed-state background.
    shareYourselfView.setMovementMethod(LinkMovementMethod.getInstance());
    shareYourselfView.setHighlightColor(Color.TRANSPARENT);

  }

  private void onAppSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    updateShareButtonState();
  }

  private void onEmailSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
    updateShareButtonState();
  }

  @Override

  public void onConfigurationChanged(Configuration newConfig)

  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onAfterViewSetup() {
    // Each lambda forwards the view to the matching click handler below.
    com.appdynamics.eumagent.runtime.c.B(shareButton, v -> onShareClicked(v));
    com.appdynamics.eumagent.runtime.c.B(addButton, v -> onAddClicked(v));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action bar up arrow acts like the back key, and the item still reaches super
      // afterwards.
      case android.R.id.home: {
        getActivity().onBackPressed();
        break;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  private void onAddClicked(View v) {
    recipientsField.J();
  }

  /**
   * Checks run in this order: network, then a loaded itinerary, then address parsing, which stops
   * with its own toast at the first bad address. The last check catches a field that holds only
   * blanks or commas and so yields no addresses.
   */
  private void onShareClicked(View v) {
    if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
      String msg = AppContext.getContext().getString(R.string.error_no_network);
      Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
      return;
    }
    if (itinerary == null && itineraryData == null) {
      return;
    }
    if (!validateRecipients()) return;
    if (validEmails.size() == 0) {
      Toast.makeText(AppContext.getContext(), getString(R.string.share_trip_email_format_message), Toast.LENGTH_SHORT).show();
      return;
    }
    hideKeyboard();
    showWaitingDialog(true);
    // The two switch states pick the delivery channels. The onShareClicked checks on the switches
    // guarantee at least one is on, because the button is disabled otherwise.
    ShareTripManager.getInstance().shareTrip(commentField.getText().toString().trim(), validEmails, appSwitch.isChecked(), emailSwitch.isChecked(), itinerary.getId(),
        response -> {
          postShareResponse(response);
        });

  }

  /**
   * The same detachment guard and main-thread hop are used for the self-share callback.
   */
  private void postShareResponse(final ShareResponse response) {
    //We do this to avoid a null pointer crash
    if (getActivity() == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).post(() -> handleShareResponse(response));
  }

  private void handleShareResponse(final ShareResponse response) {
    // On success the result is tracked, the manager's loading flag is posted, collaborators are
    // refreshed and the screen is closed. The overlay is dismissed in both branches.
    if (response.getStatusCode() == 200) {
      ArrayList recipients = validEmails;
      trackShareResult(response, recipients);
      ShareTripManager.getInstance().loadingLiveData.postValue(true);
      ShareTripManager.getInstance().refreshCollaborators(itinerary.getId());
      getActivity().onBackPressed();
    } else {
      Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
    }
    dismissWaitingDialog();
  }

  private boolean validateRecipients() {
    validEmails.clear();
    StringTokenizer tokenizer = new StringTokenizer(recipientsField.getText().toString(), ",");
    while (tokenizer.hasMoreElements()) {
      String token = tokenizer.nextToken();
      if (com.welderel.common.utils.StringUtils.isBlank(token)) {
        continue;
      }

      // For entries like "Name <address>", take the address part
      StringTokenizer emailTokenizer = new StringTokenizer(token, "<>");
      String email = emailTokenizer.nextToken();
      // The delimiters < and > are not returned as pieces. When more pieces follow the first, the
      // second replaces it, and a third, if present, replaces that.
      if (emailTokenizer.hasMoreTokens()) {
        email = emailTokenizer.nextToken();
        if (emailTokenizer.hasMoreTokens()) {
          email = emailTokenizer.nextToken();
        }
      }
      // The entries are typed as "a, b": the address is sent without the spaces around it.
      email = email.trim();
      if (StringUtils.isValidEmail(email)) {
        validEmails.add(email);
      } else {
        String errorMessage = getString(R.string.share_trip_could_not_send, email);
        showToast(AppContext.getContext(), errorMessage, true);
        return false;
      }
    }
    return true;
  }

  /**
   * Adds the overlay to content_frame, tagged with its class name so dismissWaitingDialog can find
   * it. commitAllowingStateLoss avoids an exception if the activity's state is already saved.
   */
  public void showWaitingDialog(boolean showAnimation) {
    DotWaitingFragment progress = DotWaitingFragment.newInstance(new Bundle());

    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
    if (showAnimation) {
      trans.setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear);
    }
    trans.add(R.id.content_frame, progress, DotWaitingFragment.class.getSimpleName()).commitAllowingStateLoss();
  }

  public void dismissWaitingDialog() {
    FragmentActivity activity = getActivity();
    // Responses can arrive after the activity has finished, so a missing or destroyed activity
    // ends the method.
    if (activity == null || activity.isDestroyed()) return;
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(DotWaitingFragment.class.getSimpleName());
    if (fragment != null) {
      fragmentManager.beginTransaction().remove(fragment).disallowAddToBackStack().commitAllowingStateLoss();
    }
  }

}
