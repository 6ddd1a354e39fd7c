/*
 * Hosts the search form. onCreateView inflates the main layout and two alternate switcher layouts,
 * and wraps the switcher layouts as Scenes that share the switcher container. onViewCreated then
 * fetches the activity-scoped SearchViewModel and subscribes to three streams. Screen-type events
 * rebind the form to the chosen SearchScreen, one boolean flag moves the two location rows past
 * each other while rotating the swap button, and another flips between the two switcher Scenes.
 * Anything that touches viewModel, including applyCarSegment, works only after onViewCreated has
 * run, because the field is set there.
 */
package com.welderel.newsearch.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.databinding.ContentViewBinding;
import com.welderel.databinding.SearchRailBinding;
import com.welderel.databinding.SwitcherTabLayoutSwitchedBinding;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;
import com.welderel.ui.fragments.RootFragment;

import java.text.ParseException;

public class NewSearchFragment extends RootFragment {

    /**
     * Built in onCreateView from the switched layout; animateDirection moves between this scene
     * and locationScene1.
     */
    Scene locationScene2;
    Scene locationScene1;
    /**
     * A private instance, so the scene-pair transitions registered in animateDirection stay local
     * to this fragment.
     */
    private final TransitionManager transitionManager = new TransitionManager();
    /**
     * ChangeBounds shared by the scene switches and the location-row moves.
     */
    private final Transition boundsTransition = new ChangeBounds();
    SearchRailBinding mainBinding;
    ContentViewBinding switcherBinding;
    SwitcherTabLayoutSwitchedBinding switchedBinding;
    ConstraintLayout location1Layout;
    ConstraintLayout location2Layout;
    private SearchViewModel viewModel;
    /**
     * Emitted values must be non-null Booleans, because the handlers branch on them directly.
     */
    Observer locationSwapObserver =  value -> updateLocationLayout((Boolean) value);
    Observer directionObserver =  value -> animateDirection((Boolean) value);

    @Override
    protected void setupViews() {
    }

    /**
     * Runs only when the current screen equals the car search screen. It keeps the other margins
     * and sets the second location row's top margin, in pixels, to the current item's
     * getItemCount() value.
     */
    private void applyCarMargins() {
        if (viewModel.getCurrentSearchItem().equals(viewModel.getSearchItem("CAR_SEARCH_SCREEN"))) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) location2Layout.getLayoutParams();
            params.setMargins(
                    params.leftMargin,
                    viewModel.getCurrentSearchItem().getItemCount(),
                    params.rightMargin,
                    params.bottomMargin);
            location2Layout.setLayoutParams(params);
        }
    }

    private void updateLocationLayout(Boolean o) {
        // When true, the swap button turns to 180 degrees and row 1 is anchored below
        // layout_location_2. When false, the rotation returns to 0 and row 2 is anchored below
        // layout_location_1.
        if (o) {
            mainBinding.swapButton.animate().rotation(180).start();
            placeLocationLayout(location1Layout, location2Layout, R.id.layout_location_2);
        } else {
            mainBinding.swapButton.animate().rotation(0).start();
            placeLocationLayout(location2Layout, location1Layout, R.id.layout_location_1);
        }
    }

    private void animateDirection(Boolean o) {
        if (o) {
            // Registering the scene pair before transitionTo makes the change animate with
            // ChangeBounds rather than the manager's default transition.
            transitionManager.setTransition(locationScene2, locationScene1, boundsTransition);
            transitionManager.transitionTo(locationScene1);
        } else {
            transitionManager.setTransition(locationScene1, locationScene2, boundsTransition);
            transitionManager.transitionTo(locationScene2);
        }
    }

    private void updateSearchSummary(final String screenName) {
        // The new screen and its model are bound first; the car margins and accessibility text are
        // applied afterwards.
        SearchScreen item = viewModel.getSearchItem(screenName);
        mainBinding.setScreen(item);
        mainBinding.setModel(item.getModel());

        applyCarMargins();

        LocationViewContract location1 = item.getPrimaryLocation();
        LocationViewContract location2 = item.getSecondaryLocation();

        // Each screen switch resets both locations' accessible text to their title plus the
        // not-set string, replacing text from any earlier selection.
        location1.setSelectedText(AppContext.getString(location1.getTitle()) + " " + AppContext.getString(R.string.accessibility_not_set));
        location2.setSelectedText(AppContext.getString(location2.getTitle()) + " " + AppContext.getString(R.string.accessibility_not_set));
    }

    public static NewSearchFragment newInstance() {
        return new NewSearchFragment();
    }

    /**
     * scn1 is anchored below anchorId; scn2 goes below the round-trip switch with a 1 dp top
     * margin, converted to pixels.
     */
    private void placeLocationLayout(ConstraintLayout scn1, ConstraintLayout scn2, int anchorId) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scn1.getLayoutParams();
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) scn2.getLayoutParams();
        params.topToBottom = anchorId;
        params2.topToBottom = R.id.roundtrip_one_way_switch;
        params2.topMargin = DisplayUtils.dpToPxApp(1.0F);
        scn1.setLayoutParams(params);
        scn2.setLayoutParams(params2);
        // Animates the new constraints with the shared ChangeBounds when the root is next laid
        // out.
        TransitionManager.beginDelayedTransition((ViewGroup) mainBinding.getRoot(), boundsTransition);
    }

    public void dismissSearch() {
        applyArguments();
    }

    public void applyCarSegment(Bundle arguments) {
        // Replaces the fragment's arguments; the null check below covers a null bundle being
        // passed in.
        setArguments(arguments);
        if (getArguments() != null) {
            CarSegmentDetail carSegmentDetail = getArguments().getParcelable("carSegment");
            if (carSegmentDetail != null) {
                try {
                    // A ParseException is printed and swallowed, so this method returns normally
                    // either way.
                    viewModel.getCurrentSearchItem().setCarDetail(carSegmentDetail);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_search_fragment;
    }

    @Override
    protected void initViews(View root) {
        // Reads from mainBinding, so it must run after inflation in onCreateView.
        location1Layout = mainBinding.location1Layout;
        location2Layout = mainBinding.location2Layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        View root = mainBinding.getRoot();

        // Inflated unattached, so each Scene can place its layout in the switcher container when
        // it is entered.
        switcherBinding = DataBindingUtil.inflate(inflater, R.layout.switcher_tab_layout, mainBinding.switcherContainer, false);
        locationScene1 = new Scene(mainBinding.switcherContainer, switcherBinding.getRoot());

        switchedBinding = DataBindingUtil.inflate(inflater, R.layout.switcher_tab_layout_switched, mainBinding.switcherContainer, false);
        locationScene2 = new Scene(mainBinding.switcherContainer, switchedBinding.getRoot());

        AccessibilityUtils.setRoleDescription(mainBinding.pickUpField.editView,
                AppContext.getString(R.string.accessibility_edit), null);

        AccessibilityUtils.setRoleDescription(mainBinding.dropOffField.editView,
                AppContext.getString(R.string.accessibility_edit), null);

        // initViews runs before setupViews so the location row fields are set first; setupViews
        // does nothing in this class.
        initViews(root);
        setupViews();

        return root;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        CurrencyMenu.addCurrencyItem(menu, getActivity(), this);
        // Adds the currency and chat icons after the superclass has prepared the menu.
        ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(),
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Activity scope shares this ViewModel with other fragments of the same activity, such as
        // the time picker fragment, which fetches it the same way.
        viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
        // Screen-type events follow this fragment's view lifecycle, while the two flag observers
        // follow this fragment's.
        viewModel.observeScreenType(getViewLifecycleOwner(), newScreenEvent -> updateSearchSummary((String) newScreenEvent));
        viewModel.observeHotelFlag(this, locationSwapObserver);
        viewModel.observeCarFlag(this, directionObserver);
        // Shows the first switcher layout initially; the scenes exist because onCreateView ran
        // first.
        locationScene1.enter();
    }
}
