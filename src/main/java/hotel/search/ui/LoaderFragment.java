/*
 * Shows a loading screen. onCreate pushes the primary, timed and secondary texts from the
 * arguments into a SearchDebounceViewModel, and initViews binds the text views and keeps the root.
 * setupViews then observes that view model's texts, starts the looping fade over five images and
 * schedules the text update. setupViews uses the root stored by initViews, so it must run after
 * it.
 */
package hotel.search.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

import hotel.search.viewmodel.SearchDebounceViewModel;

public class LoaderFragment extends RootFragment {

    public TextView messageView;
    public TextView secondaryMessageView;
    /**
     * Read by FadeOutEndListener; while it stays false, each image keeps cycling.
     */
    boolean stopped = false;
    private View rootView;

    /**
     * Created directly rather than from a ViewModelProvider, so each fragment instance gets its
     * own and nothing survives recreation.
     */
    private SearchDebounceViewModel loaderViewModel = new SearchDebounceViewModel ();

    private void setMessageText(String message) {

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    private void setSecondaryMessageText(String message) {

        if (secondaryMessageView != null) {
            secondaryMessageView.setText(message);
        }
    }

    /**
     * Delays by position times 200 ms on the host activity's handler, which must be a
     * BaseActivity; nothing is scheduled once the fragment is detached.
     */
    final void scheduleFadeIn(final View view, int position) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getHandler()
                    .postDelayed(new FadeInStarter(this, view), position * 200);
        }

    }

    /**
     * Positions 0 to 4 give start delays of 0, 200, 400, 600 and 800 ms; restarts use position 0,
     * so the stagger is added only on the first pass.
     */
    private void animateImages(View parentView) {
        ImageView[] imageViews = new ImageView[5];
        imageViews[0] = (ImageView) parentView.findViewById(R.id.iv_first_full);
        imageViews[1] = (ImageView) parentView.findViewById(R.id.iv_second_full);
        imageViews[2] = (ImageView) parentView.findViewById(R.id.iv_third_full);
        imageViews[3] = (ImageView) parentView.findViewById(R.id.iv_fourth_full);
        imageViews[4] = (ImageView) parentView.findViewById(R.id.iv_fifth_full);

        for (int i = 0; i < imageViews.length; i++) {
            scheduleFadeIn(imageViews[i], i);
        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.progress_buildings_layout;
    }

    @Override
    protected void initViews(View rootView) {
        messageView = (TextView) rootView.findViewById(R.id.txt_message);
        secondaryMessageView = rootView.findViewById(R.id.secondary_title);
        this.rootView = rootView;
    }

    @Override
    protected void setupViews() {
        loaderViewModel.observePrimaryText(this, message -> setMessageText((String) message));
        loaderViewModel.observeSecondaryText(this, message -> setSecondaryMessageText((String) message));
        animateImages(rootView);
        loaderViewModel.scheduleTextUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set; the primary text defaults to the please-wait string.
        final String text = getArguments().getString("LOADER_MESSAGE", getString(R.string.please_wait));
        final String timedText = getArguments().getString("LOADER_TIMED_MESSAGE", null);
        final String secondaryText = getArguments().getString("LOADER_SECONDARY_MESSAGE", null);
        final Long millis = getArguments().getLong("LOADER_TIME_IN_MILLIS", -1L);

        loaderViewModel.postPrimaryText(text);

        // The timed text is queued only when it is non-blank and the delay is positive; the
        // default of -1 disables it.
        if(StringUtils.isNotBlank (timedText) && millis > 0) {

            loaderViewModel.setPendingText(timedText, millis);
        }

        if(StringUtils.isNotBlank (secondaryText)) {
            loaderViewModel.postSecondaryText(secondaryText);
        }
    }
}
