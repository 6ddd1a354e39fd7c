/*
 * Lets the user search for a home city, pick one and save it as a setting. The screen switches
 * between a form view (logo, email, read-only home field, done button, footer) and a search view
 * where the autocomplete panel shows and the form fades and slides away. A tap on the read-only
 * field calls hideAutocomplete, which brings the search panel in and opens the keyboard. Picking a
 * city or pressing cancel calls showAutocomplete, which brings the form back. Done saves the
 * chosen city through SettingsManager and reports success to the registered ResultListener.
 */
package valnelio.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.schemas.CityRecord;
import com.galletix.utils.views.EditTextWithError;
import com.galletix.utils.views.SearchFieldState;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.app.SettingsManager;
import com.utils.common.ServerEnvironments;
import com.welderel.json.CityListAdapter;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashMap;

public class ValneLioEnterHomeLocationFragment extends RootFragment
{
    /**
     * Passed to the callback together with result -1 (the platform's RESULT_OK value) once a city
     * is saved.
     */
    private static final int REQUEST_CODE_SET_HOME_CITY = 10;
    protected View footerView;
    RelativeLayout containerLayout;
    protected EditTextWithError homeLocationField;
    private EditTextWithError autocompleteField;
    protected TextView emailText;
    private View autocompleteCancel;
    private View autocompleteContainer;
    private ListView autocompleteList;
    private EditText autocompleteEditText;
    private View emailTitleView;
    protected ImageView logoImage;
    private String email;
    private View closeButton;
    private View editFieldAutocompleteContainer;
    private ResultListener callback;
    private Button doneButton;
    /**
     * Stays null until a city is picked, and while it is null, Done shows an error instead of
     * saving.
     */
    private CityRecord selectedCity;

    /**
     * Runs the animated value from startAlpha to endAlpha over 500 ms. At value v, the container's
     * top margin is -(top - top*v), where top is the email title's top. The form views take alpha
     * v, and the autocomplete panel takes max(start,end)-v, which is 1-v in both directions.
     * Example: with top 200 and v 0.25, the margin is -150, the form is at 0.25 and the panel at
     * 0.75.
     */
    private ValueAnimator createFadeAnimator(final float startAlpha, final float endAlpha, Animator.AnimatorListener listener)
    {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float newAlpha = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
                // When v is 0 the container is pulled up by the full title offset, and when v is 1
                // the margin is back to 0.
                params.topMargin = (int) -(emailTitleView.getTop() - (emailTitleView.getTop() * newAlpha));
                containerLayout.setLayoutParams(params);
                autocompleteContainer.setAlpha(Math.max(startAlpha, endAlpha) - newAlpha);
                closeButton.setAlpha(newAlpha);
                doneButton.setAlpha(newAlpha);
                logoImage.setAlpha(newAlpha);
                emailText.setAlpha(newAlpha);
                emailTitleView.setAlpha(newAlpha);
                footerView.setAlpha(newAlpha);
            }
        });
        fadeAnimator.setDuration(500L);
        if (listener != null)
        {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }

    /**
     * Sets the edit field's right margin to -(slideDelta*v) over 200 ms, extending the field's
     * right edge by up to slideDelta. Example: with a 120 px cancel button at density 2, 16 dp is
     * 32 px, so slideDelta is 152. At v 0.5 the margin is -76.
     */
    private ValueAnimator createSlideAnimator(float startMargin, float endMargin)
    {
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(startMargin, endMargin);
        // The cancel button's width is read once, when the animator is built, so it needs to be
        // laid out by then or the slide only spans the 16 dp.
        final float slideDelta = autocompleteCancel.getWidth() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float newMargin = (float) animation.getAnimatedValue();
                setEditFieldRightMargin((int) -(slideDelta * newMargin));
            }
        });
        slideAnimator.setDuration(200L);
        return slideAnimator;
    }

    /**
     * The footer is made visible first so it can fade in with the form. When the fade ends, the
     * panel is set to GONE, which is the state the field's tap handler checks before reopening
     * search.
     */
    private void showAutocomplete()
    {
        hideKeyboard();
        footerView.setVisibility(View.VISIBLE);
        ValueAnimator fadeAnimator = createFadeAnimator(0, 1, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                autocompleteContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        ValueAnimator slideAnimator = createSlideAnimator(0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        // The 200 ms slide runs first and the 500 ms fade starts when it ends, about 700 ms in
        // total.
        animatorSet.play(fadeAnimator).after(slideAnimator);
        animatorSet.start();
    }

    public static ValneLioEnterHomeLocationFragment newInstance(Bundle args)
    {
        ValneLioEnterHomeLocationFragment instance = new ValneLioEnterHomeLocationFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Both the form field and the search field show the city's UI-format name before the form
     * returns.
     */
    private void onCitySelected(CityRecord item)
    {
        selectedCity = item;
        homeLocationField.setText(item.getUiFormatName());
        autocompleteField.setText(selectedCity.getUiFormatName());
        showAutocomplete();
    }

    /**
     * The Done click is tracked on every tap, even when no city has been picked.
     */
    private void onDoneClicked()
    {
        trackEvent3("\"Set Home City\" \"Done\" Click", new HashMap<>());
        if (selectedCity != null)
        {
            SettingsManager.getInstance(getContext()).setHomeCity(selectedCity, true);
            if (callback != null)
            {
                callback.onResult(REQUEST_CODE_SET_HOME_CITY, -1);
            }
        }
        else
        {
            homeLocationField.showError(getString(R.string.ping_auth_please_set_home_location));
        }
    }

    /**
     * The panel is made visible at alpha 0 so the fade can raise it from nothing. Here the fade (1
     * to 0) comes before the slide (1 to 0). The keyboard, footer and close button change only
     * when the slide ends, after the form has left.
     */
    private void hideAutocomplete()
    {
        autocompleteField.setText("");
        autocompleteContainer.setAlpha(0);
        autocompleteContainer.setVisibility(View.VISIBLE);
        ValueAnimator fadeAnimator = createFadeAnimator(1, 0, null);
        ValueAnimator slideAnimator = createSlideAnimator(1, 0);
        slideAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                RootFragment.showKeyboard(autocompleteEditText);
                footerView.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator).before(slideAnimator);
        animatorSet.start();
    }

    /**
     * setLayoutParams is called only when the margin changes, so frames with the same value do not
     * ask for a new layout.
     */
    private void setEditFieldRightMargin(int margin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editFieldAutocompleteContainer.getLayoutParams();
        if (params.rightMargin != margin)
        {
            params.rightMargin = margin;
            editFieldAutocompleteContainer.setLayoutParams(params);
        }
    }

    @Override
    public String getTrackingScreenName()
    {
        return "\"Set Home City\" Screen Displayed";
    }

    @Override
    public String getScreenName()
    {
        return "Set Home City Screen";
    }

    @Override
    protected int getOptionsMenuId()
    {
        return 0;
    }

    public void setCallback(ResultListener callback)
    {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ping_auth_enter_home_location_fragment_layout;
    }

    @Override
    protected void initViews(View rootView)
    {
        closeButton = rootView.findViewById(R.id.ping_auth_close_btn);
        Bundle arguments = getArguments();
        email = arguments.getString("PING_AUTH_EMAIL_KEY", "");
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.enter_home_location_container);
        logoImage = (ImageView) rootView.findViewById(R.id.icon_logo);
        emailText = (TextView) rootView.findViewById(R.id.enter_home_location_email_tv);
        emailText.setText(email);
        emailTitleView = rootView.findViewById(R.id.enter_home_location_email_title);
        footerView = rootView.findViewById(R.id.ping_auth_footer);
        autocompleteCancel = rootView.findViewById(R.id.enter_home_location_autocomplete_cancel);
        editFieldAutocompleteContainer = rootView.findViewById(R.id.enter_home_location_edit_field_autocomplete_container);
        View noResultsView = rootView.findViewById(R.id.enter_home_location_autocomplete_no_results);
        doneButton = (Button) rootView.findViewById(R.id.enter_home_location_btn);
        c.B(doneButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDoneClicked();
            }
        });

        homeLocationField = (EditTextWithError) rootView.findViewById(R.id.enter_home_location_edit_field_container);
        homeLocationField.setPrefs(new SearchFieldState(getString(R.string.ping_auth_search_city), null, false, R.drawable.edit_text_with_error_location, 0, false));
        EditText editText = homeLocationField.getWrappedEditText();
        // The home field cannot take focus or typing, so all typing goes to the search field. A
        // tap opens search only while the panel is GONE, which means only after a full return to
        // the form.
        editText.setClickable(false);
        editText.setFocusable(false);
        c.B(editText, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (autocompleteContainer.getVisibility() == View.GONE)
                {
                    hideAutocomplete();
                }
            }
        });
        // Cancel clears the query and returns to the form without changing selectedCity.
        c.B(autocompleteCancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                autocompleteField.setText("");
                showAutocomplete();
            }
        });
        autocompleteContainer = rootView.findViewById(R.id.enter_home_location_autocomplete_container);
        autocompleteList = (ListView) rootView.findViewById(R.id.enter_home_location_autocomplete_list_view);
        autocompleteField = (EditTextWithError) rootView.findViewById(R.id.enter_home_location_edit_field_autocomplete);
        autocompleteField.setPrefs(new SearchFieldState(getString(R.string.ping_auth_search_city), null, false, R.drawable.edit_text_with_error_location, 0, false));
        autocompleteEditText = autocompleteField.getWrappedEditText();
        // The search adapter is built around the city list, the no-results view and the search
        // field, and its listener casts each selected item to CityRecord and passes it to
        // onCitySelected.
        new LocationSearchAdapter(getActivity(), new CityListAdapter(ServerEnvironments.getInstance().getLocationUrl()),
                autocompleteList, noResultsView, autocompleteEditText, new JsonAdapter.SelectionListener()
        {
            public void selectCity(CityRecord item)
            {
                onCitySelected(item);
            }

            @Override
            public void onItemSelected(Object item)
            {
                selectCity((CityRecord) item);
            }
        });
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideKeyboard();
    }

}
