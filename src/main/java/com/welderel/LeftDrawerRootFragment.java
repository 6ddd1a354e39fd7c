package com.welderel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.utils.FeatureFlags;
import com.utils.common.utils.log.AppLog;
import com.welderel.home.services.ItemAdapter;
import com.welderel.home.services.ItemSource;
import com.welderel.policyguidance.PolicyGuidanceUtils;
import com.welderel.ui.activities.ContactCounslerActivity;
import com.welderel.ui.fragments.RootFragment;

import java.util.List;

import org.json.JSONObject;

/**
 * A subclass must assign drawerLayout, drawerView, drawerListView and container before setupViews
 * runs. Item clicks are delivered to onDrawerItemSelected only after DrawerCallback confirms the
 * drawer motion.
 */
public abstract class LeftDrawerRootFragment extends RootFragment {

    /**
     * Listener for changes in drawer mode
     */
    protected final DrawerCallback drawerCallback = new DrawerCallback();

    /**
     * View containing drawer widgets
     */
    protected View drawerView;

    /**
     * Main ListView in drawerView, containing all menu items
     */
    protected ListView drawerListView;

    /**
     * Wrapper for the full screen UI consisting of {@link #drawerView}
     */
    protected DrawerLayout drawerLayout;

    /**
     * Button that shows/hides drawer
     */
    protected View menuButton;

    /**
     * Parent layout, contains the menu button
     */
    protected ViewGroup container;

    /**
     * App bar of the screen
     */
    protected AppBarLayout appBarLayout;

    /**
     * Provides data for {@link #drawerListView}
     */
    protected ItemAdapter homeServicesAdapter;

    /**
     * Lock mode of {@link #drawerView}, read in {@link #setupDrawer()}
     */
    protected int drawerMode = DrawerLayout.LOCK_MODE_UNDEFINED;

    /**
     * Create setupAdapter that provides data for {@link #drawerListView}
     */
    protected abstract ItemAdapter createHomeServicesAdapter();

    /**
     * Create the secondary ItemSource
     */
    protected abstract ItemSource createSecondaryAdapter();

    /**
     * App specific id of menu button, see {@link #menuButton}
     *
     * @return resource id of menu button
     */
    protected abstract int getMenuButtonId();

    /**
     * Handle selection of drawer menu item
     *
     * @param position       id of the selected menu item
     */
    protected abstract void onDrawerItemSelected(int position);

    /**
     * Configure button that opens the drawer, found by {@link #getMenuButtonId()}
     */
    private void setupMenuButton() {
        // Needs container to be set, and the id from getMenuButtonId must exist in it.
        menuButton = ViewHelper.findViewOfType(container, View.class, getMenuButtonId());
        com.appdynamics.eumagent.runtime.c.B(menuButton,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        drawerLayout.openDrawer(drawerView);
                                    }
                                });
    }

    /**
     * Must run after homeServicesAdapter is created, because each flag change refreshes it.
     */
    private void observePolicyGuidance() {
        String key = FeatureFlags.Companion.getPolicyGuidanceKey();
        ModelsHub.getInstance().observeFeatureFlag(this, key,
                flag -> onPolicyGuidanceFlag((Boolean) flag));
    }

    private void onPolicyListChanged(List list) {
            homeServicesAdapter.refresh(getActivity(), true);
    }

    /**
     * Every flag value refreshes the adapter. Null is handled as false, and only true also
     * observes the unread list.
     */
    private void onPolicyGuidanceFlag(Boolean bool) {
        if (AppLog.isLoggingEnabled()){
            AppLog.debug("@@@ LD", "PolicyGuidanceData FF = "+ bool);
        }
        if (bool != null && bool){
            homeServicesAdapter.refresh(getActivity(),true);
            PolicyGuidanceUtils.instance.getUnreadLiveData().observe(this,
                    list -> onPolicyListChanged((List) list));
        }
        else {
            homeServicesAdapter.refresh(getActivity(),true);
        }
    }


    /**
     * Set up {@link #drawerLayout}, we register listener and extract some state flags from it
     */
    protected void setupDrawer() {

        // Read once at setup; a later lock-mode change is not reflected in drawerMode.
        drawerMode = drawerLayout.getDrawerLockMode(drawerView);

        homeServicesAdapter = createHomeServicesAdapter();

        // refresh for the first time
        homeServicesAdapter.refresh(getActivity(), true);
        drawerListView.setAdapter(homeServicesAdapter);
        drawerLayout.setDrawerListener(drawerCallback);

        com.appdynamics.eumagent.runtime.c.D(drawerListView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                // The id, not the position, is stored, and the long is truncated to int. It is
                // applied later by DrawerCallback, not here.
                drawerCallback.setPendingSelection((int) id);
                drawerLayout.closeDrawer(drawerView);
            }
        });

        observePolicyGuidance();
    }

    /**
     * Opens the contact counselor screen.
     */
    protected void openContactCounsel(boolean animateAndClose) {
        if (animateAndClose) {
            startActivityWithAnim(new Intent(getActivity(), ContactCounslerActivity.class));
        }else{
            startActivity(new Intent(getActivity(), ContactCounslerActivity.class));
        }
    }

    public void closeDrawerOrFinish() {
        boolean didClose = false;
        // Null views fall through to finish(). The activity finishes only when no d call was made.
        if (drawerLayout != null && drawerView != null && drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            didClose = true;
        }

        if(!didClose){
            getActivity().finish();
        }
    }

    /**
     * Overrides the pending activity transition animation
     */
    protected void overrideActivityTransition(){
        getActivity().overridePendingTransition(R.anim.hs_activity_enter, R.anim.hs_activity_exit);
    }

    /**
     * Starts a new activity with an animation.
     */
    public void startActivityWithAnim(final Intent intent) {
        startIntent(intent,true);
    }


    /**
     * Starts new activity
     * @param animateAndClose true - adds an animation
     *                        false - new activity is created without an animation
     */
    protected void startIntent(final Intent intent,boolean animateAndClose) {
        final FragmentActivity activity = getActivity();
        if (animateAndClose) {
            // Only the animated branch passes the enter and exit animations through
            // activityOptions.toBundle().
            final androidx.core.app.ActivityOptionsCompat activityOptions = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.hs_activity_enter, R.anim.hs_activity_exit);

            androidx.core.content.ContextCompat.startActivity(activity, intent, activityOptions.toBundle());
        } else {
            startActivity(intent);
        }
    }


    /**
     * Refreshes the adapter
     */
    protected void refreshAdapter(){
        // Can be called before setupDrawer has created the adapter.
        if (null!=homeServicesAdapter) {
            homeServicesAdapter.refresh(getActivity(), false);
        }
    }

    @Override
    protected void setupViews() {
        // setupDrawer runs first, so the drawer is set up before the menu button.
        setupDrawer();
        setupMenuButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending selection so a late drawer callback does not deliver it.
        drawerCallback.resetPending();
    }

    @Override
    public void onReportPrepared() {
        super.onReportPrepared();
        // Both report values default to false. DrawerCallback.onDrawerOpened sets "Menu Clicked" to true.
        addDefaultValueProperty("Menu Clicked", false);
        addDefaultValueProperty("Assistance Clicked", false);
    }

    /**
     * Holds a selected item until the drawer motion confirms it; it is then delivered at most
     * once.
     */
    final class DrawerCallback implements DrawerLayout.DrawerListener {

        private boolean pendingSelection = false;
        private int selectedPosition = 0;
        private float slideOffset = 0;

        @Override
        public void onDrawerOpened(final View drawerView) {
            // the fragment may no longer be attached
            if (LeftDrawerRootFragment.this.getActivity() != null) {
                trackEvent2("Home Menu Screen Displayed", new JSONObject());
                addBooleanProperty("Menu Clicked", true);
                // Events for other views still count for reporting but leave the pending selection
                // alone.
                if(drawerView == LeftDrawerRootFragment.this.drawerView) {
                    resetPending();
                }
            }
        }

        @Override
        public void onDrawerClosed(final View view) {
            if(view == drawerView){
                applyPendingSelection();
            }
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
        }

        @Override
        public void onDrawerSlide(final View view, final float s) {
            if(view == drawerView && pendingSelection){
                // 0 means no start offset yet, so a first offset of exactly 0 is recorded again on
                // the next call.
                if(slideOffset == 0){
                    slideOffset = s;
                }else if(slideOffset < s){
                    // re-opening so need to cancel
                    resetPending();
                }else if((slideOffset - s) >= 0.95f){
                    // Example: start 1.0, now 0.04, a drop of 0.96, which is at least 0.95, so it
                    // applies.
                    applyPendingSelection();
                }
            }
        }

        private void applyPendingSelection() {

            // State is cleared before the callback. If both d and b fire, the selection is
            // delivered only once.
            final int posToSelect = selectedPosition;
            selectedPosition = 0;
            slideOffset = 0;
            if (pendingSelection) {
                pendingSelection = false;
                onDrawerItemSelected(posToSelect);
            }
        }

        private void setPendingSelection(int position){
            selectedPosition = position;
            pendingSelection = true;
        }

        private void resetPending(){
            pendingSelection = false;
            selectedPosition = 0;
            slideOffset = 0;
        }
    }

}
