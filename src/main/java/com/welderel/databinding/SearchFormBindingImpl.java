/*
 * Binds a scrolling search form to two inputs: a view strategy from setScreen, which supplies
 * location, date and visibility data, and a header model from setModel, which supplies the search
 * button's title, icon and loading flag. Setters and change listeners set bits in mDirtyFlags
 * under a lock. executeBindings takes and clears those bits, re-reads only the values whose mask
 * matches, applies them to the views and to seven included bindings, and then runs those bindings.
 * The strategy and the objects read from it and from the model are registered under local field
 * ids 0 to 7, so their change notices return through onFieldChange as the same bits. Clicks reach
 * onViewClicked through seven callback objects, each carrying an id, and are forwarded to the
 * strategy or to an object it returns at click time.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;

import com.welderel.common.ViewUtils;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.model.SearchHeaderContract;
import com.welderel.newsearch.view.SearchItem;
import com.welderel.newsearch.view.SearchScreen;
import com.welderel.ui.ErrorDrawableUtils;

/**
 * The class itself is the ClickHandler that its seven callback objects report to, each with its
 * own source id.
 */
public class SearchFormBindingImpl extends SearchRailBinding implements com.welderel.generated.callback.ClickListenerCallback.ClickHandler {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 0x800.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root view, taken from slot 0.
     */
    private final android.widget.ScrollView mScrollView;
    /**
     * Included bindings held here rather than in the superclass. Each is attached with
     * setContainedBinding in the constructor, invalidated by invalidateAll, checked by
     * hasPendingBindings and run at the end of executeBindings.
     */
    private final SearchFieldsBinding mDateOnlyOne;
    private final SearchFieldsBinding mDateOnlyTwo;
    private final ContentViewBinding mSwitcherTabs;
    private final SearchDateTimeViewBinding mDateTimeOne;
    private final SearchDateTimeViewBinding mDateTimeTwo;
    /**
     * Each callback wraps this instance and a source id from 1 to 7. Which view gets which id is
     * fixed in the 0x800 block of executeBindings.
     */
    private final android.view.View.OnClickListener mClickCallback5;
    private final android.view.View.OnClickListener mClickCallback6;
    private final android.view.View.OnClickListener mClickCallback2;
    private final android.view.View.OnClickListener mClickCallback1;
    private final android.view.View.OnClickListener mClickCallback7;
    private final android.view.View.OnClickListener mClickCallback3;
    private final android.view.View.OnClickListener mClickCallback4;

    static {
        // 27 slots, as in mapBindings. Each setIncludes call names the slot of the parent view and
        // the slot of its included binding: the include inside slot 3 is bound into slot 16, slot
        // 4 into 17, 5 into 18, 8 into 19, 9 into 20, 11 into 21 and 12 into 22.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(3, new String[]{"switcher_tab_layout"}, new int[]{16}, new int[]{com.galletix.cwttogo.R.layout.switcher_tab_layout});
        sIncludes.setIncludes(4, new String[]{"location_row"}, new int[]{17}, new int[]{com.galletix.cwttogo.R.layout.location_row});
        sIncludes.setIncludes(5, new String[]{"location_row"}, new int[]{18}, new int[]{com.galletix.cwttogo.R.layout.location_row});
        sIncludes.setIncludes(8, new String[]{"search_date_time_view"}, new int[]{19}, new int[]{com.galletix.cwttogo.R.layout.search_date_time_view});
        sIncludes.setIncludes(9, new String[]{"search_date_time_view"}, new int[]{20}, new int[]{com.galletix.cwttogo.R.layout.search_date_time_view});
        sIncludes.setIncludes(11, new String[]{"search_date_only_view"}, new int[]{21}, new int[]{com.galletix.cwttogo.R.layout.search_date_only_view});
        sIncludes.setIncludes(12, new String[]{"search_date_only_view"}, new int[]{22}, new int[]{com.galletix.cwttogo.R.layout.search_date_only_view});

        // Only slots 23 to 26, the main layout and three barriers, are looked up by view id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.main, 23);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.bottom_barrier, 24);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.bottom_date_barrier, 25);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.bottom_date_barrier_1, 26);
    }

    public SearchFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 27 must match the include table's size and cover the highest slot used, 26.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Every cast must match what the layout puts at that slot, or construction fails with
     * ClassCastException. Slots 17 and 18 hold LocationRowBinding objects, not views.
     */
    private SearchFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 observed local fields, matching cases 0 to 9 in onFieldChange.
        super(bindingComponent, root, 10
            , (com.welderel.rail.ui.views.SearchViewComposable) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[24]
            , (androidx.constraintlayout.widget.Barrier) bindings[25]
            , (androidx.constraintlayout.widget.Barrier) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (LocationRowBinding) bindings[17]
            , (LocationRowBinding) bindings[18]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (com.welderel.rail.ui.views.SearchViewComposable) bindings[14]
            , (ConstraintLayout) bindings[23]
            , (com.welderel.newsearch.view.search_rail_tab.SearchTrainTabView) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (com.welderel.rail.ui.views.SearchLoadingView) bindings[2]
            );
        this.ageView.setTag(null);
        this.cabinClassView.setTag(null);
        this.dateOnlyOneView.setTag(null);
        this.dateOnlyTwoView.setTag(null);
        this.dateTimeOneView.setTag(null);
        this.dateTimeTwoView.setTag(null);
        this.switcherContainer.setTag(null);
        // Makes the included location row a child of this binding, so its rebinds run through this
        // one.
        setContainedBinding(this.pickUpField);
        setContainedBinding(this.dropOffField);
        this.location1Layout.setTag(null);
        this.location2Layout.setTag(null);
        this.loyaltyView.setTag(null);
        this.mScrollView = (android.widget.ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.mDateOnlyOne = (SearchFieldsBinding) bindings[21];
        setContainedBinding(this.mDateOnlyOne);
        this.mDateOnlyTwo = (SearchFieldsBinding) bindings[22];
        setContainedBinding(this.mDateOnlyTwo);
        this.mSwitcherTabs = (ContentViewBinding) bindings[16];
        setContainedBinding(this.mSwitcherTabs);
        this.mDateTimeOne = (SearchDateTimeViewBinding) bindings[19];
        setContainedBinding(this.mDateTimeOne);
        this.mDateTimeTwo = (SearchDateTimeViewBinding) bindings[20];
        setContainedBinding(this.mDateTimeTwo);
        this.roundTripThreeWaySwitch.setTag(null);
        this.swapButton.setTag(null);
        this.searchButton.setTag(null);
        this.searchButtonIcon.setTag(null);
        this.waitingIndicatorContainer.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback5 = new com.welderel.generated.callback.ClickListenerCallback(this, 5);
        mClickCallback6 = new com.welderel.generated.callback.ClickListenerCallback(this, 6);
        mClickCallback2 = new com.welderel.generated.callback.ClickListenerCallback(this, 2);
        mClickCallback1 = new com.welderel.generated.callback.ClickListenerCallback(this, 1);
        mClickCallback7 = new com.welderel.generated.callback.ClickListenerCallback(this, 7);
        mClickCallback3 = new com.welderel.generated.callback.ClickListenerCallback(this, 3);
        mClickCallback4 = new com.welderel.generated.callback.ClickListenerCallback(this, 4);
        // Must stay after the seven nested bindings are assigned. invalidateAll calls
        // invalidateAll on each of them, and a null one would throw NullPointerException.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs. 0x800 alone is enough because every mask in executeBindings
                // includes it, so it forces every block to run.
                mDirtyFlags = 0x800L;
        }
        // Each nested binding is fully invalidated too, so one call redraws the whole form and not
        // just this level.
        mSwitcherTabs.invalidateAll();
        pickUpField.invalidateAll();
        dropOffField.invalidateAll();
        mDateTimeOne.invalidateAll();
        mDateTimeTwo.invalidateAll();
        mDateOnlyOne.invalidateAll();
        mDateOnlyTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after this binding's own flags. Any nested binding with work pending makes the
        // whole form count as pending.
        if (mSwitcherTabs.hasPendingBindings()) {
            return true;
        }
        if (pickUpField.hasPendingBindings()) {
            return true;
        }
        if (dropOffField.hasPendingBindings()) {
            return true;
        }
        if (mDateTimeOne.hasPendingBindings()) {
            return true;
        }
        if (mDateTimeTwo.hasPendingBindings()) {
            return true;
        }
        if (mDateOnlyOne.hasPendingBindings()) {
            return true;
        }
        if (mDateOnlyTwo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setModel(SearchHeaderContract SearchViewModel) {
        // The model is stored before the bit is set, so a pass triggered by the bit sees the new
        // value. The model itself is not registered for changes: title and icon are re-read only
        // after another setModel or invalidateAll, while its loading flag is observed under field
        // 6.
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(53);
        // Schedules executeBindings. Bit 0x400 falls in masks 0xc40 and 0xc00, so the pass redraws
        // the search button's colour, enabled state, title and icon.
        super.requestRebind();
    }
    @Override
    public void setScreen(SearchScreen SearchViewStrategy) {
        // Index 3 must match case 3 in onFieldChange, which sets the same 0x8 bit as below. So a change
        // reported by the strategy and a replaced strategy redraw the same blocks.
        updateRegistration(3, SearchViewStrategy);
        this.mSearchViewStrategy = SearchViewStrategy;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        // Bit 0x8 is in every strategy mask (0x808, 0x809, 0x80a, 0x80c, 0x818, 0x828, 0x888). A
        // new strategy therefore refreshes all strategy-driven views and re-registers every object
        // read from it.
        super.requestRebind();
    }
    /**
     * Returning true tells the superclass that a bound value changed, so it schedules a rebind. An
     * id outside 0 to 9 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids used when registering values in executeBindings and in the strategy setter must stay in
        // step with these cases and their bits.
        switch (localFieldId) {
            case 0 :
                return onPrimaryDataChanged((DateTimeViewContract) object, fieldId);
            case 1 :
                return onOriginChanged((LocationViewContract) object, fieldId);
            case 2 :
                return onDestinationChanged((LocationViewContract) object, fieldId);
            case 3 :
                return onViewStrategyChanged((SearchScreen) object, fieldId);
            case 4 :
                return onSecondaryDataChanged((DateTimeViewContract) object, fieldId);
            case 5 :
                return onDateModelChanged((LocationViewContract) object, fieldId);
            case 6 :
                return onObservableFlagChanged((ObservableBoolean) object, fieldId);
            case 7 :
                return onSecondaryLocationChanged((LocationViewContract) object, fieldId);
            case 8 :
                return onLocationRowOneChanged((LocationRowBinding) object, fieldId);
            case 9 :
                return onLocationRowTwoChanged((LocationRowBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below acts only on fieldId 0, the id for a change to the whole object
     * (BR._all), and ORs in its own bit. A change notice for one named property returns false and
     * leaves the bits unchanged. Here field 0 holds the object from getDateField, so bit 0x1
     * reruns the 0x809 block.
     */
    private boolean onPrimaryDataChanged(DateTimeViewContract PrimaryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 1 holds the getPrimaryLocation object. Bit 0x2 reruns only the 0x80a block, which
     * refreshes location1Layout's content description.
     */
    private boolean onOriginChanged(LocationViewContract Origin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 holds the same getPrimaryLocation object under a second id. Bit 0x4 reruns the 0x80c
     * block, which passes it to pickUpField.
     */
    private boolean onDestinationChanged(LocationViewContract Destination, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewStrategyChanged(SearchScreen ViewStrategy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 4 holds the getDepartureField object. Bit 0x10 reruns the 0x818 block, which feeds
     * mDateOnlyOne and mDateTimeOne.
     */
    private boolean onSecondaryDataChanged(DateTimeViewContract SecondaryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 5 holds the getSecondaryLocation object. Bit 0x20 reruns the 0x828 block for
     * location2Layout's content description.
     */
    private boolean onDateModelChanged(LocationViewContract DateModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 6 holds the model's loading flag. Bit 0x40 reruns the 0xc40 block, so the search
     * button's colour and enabled state follow the flag.
     */
    private boolean onObservableFlagChanged(ObservableBoolean ObservableFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 7 holds the getSecondaryLocation object again. Bit 0x80 reruns the 0x888 block, which
     * passes it to dropOffField.
     */
    private boolean onSecondaryLocationChanged(LocationViewContract SecondaryLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onLocationRowOneChanged(LocationRowBinding pickUpField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onLocationRowTwoChanged(LocationRowBinding dropOffField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit map: 0x1 is the getDateField object, 0x2 and 0x4 the getPrimaryLocation object (fields 1
     * and 2), 0x8 the strategy, 0x10 the getDepartureField object, 0x20 and 0x80 the
     * getSecondaryLocation object (fields 5 and 7), 0x40 the loading flag, 0x400 the model and
     * 0x800 a full refresh.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a change that arrives during
            // the pass sets fresh bits and schedules another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both inputs are read once into locals, so a setter called during the pass cannot mix old
        // and new values within it.
        SearchHeaderContract viewModel = mSearchViewModel;
        SearchScreen viewStrategy = mSearchViewStrategy;
        // 0xc40 is the model bit 0x400, the loading-flag bit 0x40 and the full-refresh bit 0x800.
        long searchButtonStateDirty = dirtyFlags & 0xc40L;
        Drawable searchButtonIconView;
        int searchButtonColor;
        boolean searchButtonEnabled;
        int searchButtonTitle;
        if (searchButtonStateDirty != 0L) {
            // Title and icon come from the model only on 0x400 or 0x800. When just the loading
            // flag changed (dirty 0x40), they are set to 0 and null here but never applied, since
            // the 0xc00 block below does not run.
            if ((dirtyFlags & 0xc00L) != 0L) {
                int searchButtonIconId;
                if (viewModel != null) {
                    searchButtonTitle = viewModel.getHeaderRes();
                    searchButtonIconId = viewModel.getIconRes();
                } else {
                    searchButtonIconId = 0;
                    searchButtonTitle = 0;
                }
                // The icon drawable is resolved with the root view's context.
                searchButtonIconView = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), searchButtonIconId);
            } else {
                searchButtonTitle = 0;
                searchButtonIconView = null;
            }
            ObservableBoolean searchButtonDisabled;
            if (viewModel != null) {
                searchButtonDisabled = viewModel.getLoadingState();
            } else {
                searchButtonDisabled = null;
            }
            // Index 6 must match case 6 in onFieldChange, which sets 0x40 and so reruns this block when the
            // flag flips.
            updateRegistration(6, searchButtonDisabled);
            // the search button is enabled while the observed flag is not set
            searchButtonEnabled = !(searchButtonDisabled != null ? searchButtonDisabled.get() : false);
            if (searchButtonStateDirty != 0L) {
                dirtyFlags |= searchButtonEnabled ? 8192L : 4096L;
            }
            // Example: a loading flag of true gives enabled false and colour wtx01. A null model
            // or a null flag counts as not loading, giving enabled true and colour wpc02.
            searchButtonColor = androidx.databinding.ViewDataBinding.getColorFromResource(this.searchButton,
                    searchButtonEnabled ? com.galletix.cwttogo.R.color.wpc02 : com.galletix.cwttogo.R.color.wtx01);
        } else {
            // Nothing in the search button group is dirty, so these defaults are unused; the 0xc40
            // and 0xc00 blocks will not run.
            searchButtonEnabled = false;
            searchButtonColor = 0;
            searchButtonTitle = 0;
            searchButtonIconView = null;
        }
        int roundTripThreeWaySwitchVisibility;
        int dateOnlyTwoVisibility;
        int roundTripOneWaySwitchVisibility;
        int waitingIndicatorVisibility;
        LoyaltyData loyaltyViewData;
        int searchButtonVisibility;
        LocationViewContract locationRowOneModel;
        String locationOneDescription;
        int dateTimeTwoVisibility;
        int iconVisibility;
        AgeData ageViewData;
        int dateTimeOneVisibility;
        int dateOnlyOneVisibility;
        int cabinClassVisibility;
        Boolean roundTripFlag;
        int loyaltyVisibility;
        int locationOneVisibility;
        LocationViewContract locationRowTwoModel;
        int locationTwoVisibility;
        int ageVisibility;
        String locationTwoDescription;
        DateTimeViewContract firstDate;
        DateTimeViewContract secondDate;
        // 0x8bf gathers the strategy bit 0x8, the bits of objects read from the strategy (0x1,
        // 0x2, 0x4, 0x10, 0x20, 0x80) and 0x800. A pass with only model bits skips all strategy
        // reads.
        if ((dirtyFlags & 0x8bfL) != 0L) {
            // Example: a notice from the getDateField object sets only 0x1. Since 0x1 & 0x809 is
            // nonzero, the object is read again and re-registered, while every other inner test
            // fails and those views keep their values.
            if ((dirtyFlags & 0x809L) != 0L) {
                if (viewStrategy != null) {
                    secondDate = viewStrategy.getDateField();
                } else {
                    secondDate = null;
                }
                // Registering under the same id drops the listener on whatever object field 0 held
                // before, and a null value leaves nothing observed under it.
                updateRegistration(0, secondDate);
            } else {
                secondDate = null;
            }
            if ((dirtyFlags & 0x80aL) != 0L) {
                LocationViewContract firstLocation;
                if (viewStrategy != null) {
                    firstLocation = viewStrategy.getPrimaryLocation();
                } else {
                    firstLocation = null;
                }
                updateRegistration(1, firstLocation);
                // A null location gives a null content description.
                if (firstLocation != null) {
                    locationOneDescription = firstLocation.getAddressText();
                } else {
                    locationOneDescription = null;
                }
            } else {
                locationOneDescription = null;
            }
            // The null check sits in the same test, so a null strategy falls to the else branch.
            // There every visibility is 0, which is View.VISIBLE, so with no strategy all these
            // views are shown.
            if ((dirtyFlags & 0x808L) != 0L && viewStrategy != null) {
                iconVisibility = viewStrategy.getVisibilityState();
                locationTwoVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.layout_location_2);
                loyaltyVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.loyaltyViewId);
                roundTripFlag = viewStrategy.isDefaultRoundTrip();
                dateTimeTwoVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.date_time_2);
                ageViewData = viewStrategy.getAirportSelection();
                roundTripThreeWaySwitchVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.round_trip_three_way_switch);
                ageVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.ageViewId);
                dateOnlyTwoVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.date_only_2);
                roundTripOneWaySwitchVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.roundtrip_one_way_switch);
                dateTimeOneVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.date_time_1);
                waitingIndicatorVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.waiting_indicator_view_container);
                locationOneVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.layout_location_1);
                cabinClassVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.cabin_class);
                loyaltyViewData = viewStrategy.getCurrentSearchState();
                dateOnlyOneVisibility = viewStrategy.getItemVisibility(com.galletix.cwttogo.R.id.date_only_1);
                // The search button id comes from a different R class than the other ids passed to
                // getItemVisibility.
                searchButtonVisibility = viewStrategy.getItemVisibility(io.smooch.ui.R.id.search_button);
            } else {
                searchButtonVisibility = 0;
                ageVisibility = 0;
                roundTripFlag = null;
                loyaltyVisibility = 0;
                dateTimeTwoVisibility = 0;
                iconVisibility = 0;
                locationTwoVisibility = 0;
                ageViewData = null;
                roundTripThreeWaySwitchVisibility = 0;
                dateOnlyTwoVisibility = 0;
                roundTripOneWaySwitchVisibility = 0;
                dateTimeOneVisibility = 0;
                waitingIndicatorVisibility = 0;
                locationOneVisibility = 0;
                loyaltyViewData = null;
                cabinClassVisibility = 0;
                dateOnlyOneVisibility = 0;
            }
            if ((dirtyFlags & 0x80cL) != 0L) {
                if (viewStrategy != null) {
                    // Reads getPrimaryLocation again rather than reusing firstLocation, which is
                    // scoped to the 0x80a branch.
                    locationRowOneModel = viewStrategy.getPrimaryLocation();
                } else {
                    locationRowOneModel = null;
                }
                updateRegistration(2, locationRowOneModel);
            } else {
                locationRowOneModel = null;
            }
            if ((dirtyFlags & 0x818L) != 0L) {
                if (viewStrategy != null) {
                    firstDate = viewStrategy.getDepartureField();
                } else {
                    firstDate = null;
                }
                updateRegistration(4, firstDate);
            } else {
                firstDate = null;
            }
            if ((dirtyFlags & 0x828L) != 0L) {
                LocationViewContract secondLocation;
                if (viewStrategy != null) {
                    secondLocation = viewStrategy.getSecondaryLocation();
                } else {
                    secondLocation = null;
                }
                updateRegistration(5, secondLocation);
                if (secondLocation != null) {
                    locationTwoDescription = secondLocation.getAddressText();
                } else {
                    locationTwoDescription = null;
                }
            } else {
                locationTwoDescription = null;
            }
            if ((dirtyFlags & 0x888L) != 0L) {
                if (viewStrategy != null) {
                    locationRowTwoModel = viewStrategy.getSecondaryLocation();
                } else {
                    locationRowTwoModel = null;
                }
                updateRegistration(7, locationRowTwoModel);
            } else {
                locationRowTwoModel = null;
            }
        } else {
            cabinClassVisibility = 0;
            loyaltyViewData = null;
            locationTwoVisibility = 0;
            loyaltyVisibility = 0;
            locationOneVisibility = 0;
            dateOnlyOneVisibility = 0;
            iconVisibility = 0;
            dateOnlyTwoVisibility = 0;
            dateTimeTwoVisibility = 0;
            ageViewData = null;
            dateTimeOneVisibility = 0;
            ageVisibility = 0;
            secondDate = null;
            firstDate = null;
            locationTwoDescription = null;
            locationOneDescription = null;
            locationRowTwoModel = null;
            locationRowOneModel = null;
            roundTripFlag = null;
            roundTripThreeWaySwitchVisibility = 0;
            roundTripOneWaySwitchVisibility = 0;
            searchButtonVisibility = 0;
            waitingIndicatorVisibility = 0;
        }
        // 0x808 covers a new strategy or a full refresh. Every strategy-wide visibility and each
        // nested binding's search view is applied together here.
        if ((dirtyFlags & 0x808L) != 0) {
                this.ageView.setVisibility(ageVisibility);
                this.ageView.setViewData(ageViewData);
                this.ageView.setViewStrategy(viewStrategy);
                this.cabinClassView.setVisibility(cabinClassVisibility);
                this.dateOnlyOneView.setVisibility(dateOnlyOneVisibility);
                this.dateOnlyTwoView.setVisibility(dateOnlyTwoVisibility);
                this.dateTimeOneView.setVisibility(dateTimeOneVisibility);
                this.dateTimeTwoView.setVisibility(dateTimeTwoVisibility);
                this.switcherContainer.setVisibility(iconVisibility);
                this.pickUpField.setSearchView(viewStrategy);
                this.dropOffField.setSearchView(viewStrategy);
                this.location1Layout.setVisibility(locationOneVisibility);
                this.location2Layout.setVisibility(locationTwoVisibility);
                this.loyaltyView.setVisibility(loyaltyVisibility);
                this.loyaltyView.setViewData(loyaltyViewData);
                this.loyaltyView.setViewStrategy(viewStrategy);
                this.mDateOnlyOne.setSearchView(viewStrategy);
                this.mDateOnlyTwo.setSearchView(viewStrategy);
                this.mDateTimeOne.setSearchView(viewStrategy);
                this.mDateTimeTwo.setSearchView(viewStrategy);
                this.roundTripThreeWaySwitch.setVisibility(roundTripThreeWaySwitchVisibility);
                ViewUtils.applyViewModelFlag(this.roundTripThreeWaySwitch, roundTripFlag);
                this.roundTripThreeWaySwitch.setStrategy(viewStrategy);
                this.swapButton.setVisibility(roundTripOneWaySwitchVisibility);
                this.searchButton.setVisibility(searchButtonVisibility);
                this.waitingIndicatorContainer.setVisibility(waitingIndicatorVisibility);
        }
        // Runs only under 0x800, which is set by invalidateAll. The callbacks read mSearchViewStrategy at
        // click time, so replacing the strategy needs no new pass here.
        if ((dirtyFlags & 0x800L) != 0) {
                // Each view is paired with the callback whose id onViewClicked switches on:
                // dateTimeOneView 5, dateTimeTwoView 6, switcherContainer 4, location1Layout 2,
                // location2Layout 3, swapButton 1 and searchButton 7.
                com.appdynamics.eumagent.runtime.c.B(this.dateTimeOneView, this.mClickCallback5);
                com.appdynamics.eumagent.runtime.c.B(this.dateTimeTwoView, this.mClickCallback6);
                com.appdynamics.eumagent.runtime.c.B(this.switcherContainer, this.mClickCallback4);
                com.appdynamics.eumagent.runtime.c.B(this.location1Layout, this.mClickCallback2);
                com.appdynamics.eumagent.runtime.c.B(this.location2Layout, this.mClickCallback3);
                com.appdynamics.eumagent.runtime.c.B(this.swapButton, this.mClickCallback1);
                com.appdynamics.eumagent.runtime.c.B(this.searchButton, this.mClickCallback7);
        }
        // Each nested model is set only when its own bit, 0x8 or 0x800 is set, so a change in one
        // location object does not resend the other.
        if ((dirtyFlags & 0x80cL) != 0) {
                this.pickUpField.setSearchModel(locationRowOneModel);
        }
        if ((dirtyFlags & 0x888L) != 0) {
                this.dropOffField.setSearchModel(locationRowTwoModel);
        }
        // setContentDescription needs API level 4, hence the build check alongside the mask.
        if ((dirtyFlags & 0x80aL) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.location1Layout.setContentDescription(locationOneDescription);
        }
        if ((dirtyFlags & 0x828L) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                this.location2Layout.setContentDescription(locationTwoDescription);
        }
        // The departure object goes to both the date-only and the date-time view of the first
        // pair. Which of them is visible is decided in the 0x808 block.
        if ((dirtyFlags & 0x818L) != 0) {
                this.mDateOnlyOne.setSearchModel(firstDate);
                this.mDateTimeOne.setSearchModel(firstDate);
        }
        if ((dirtyFlags & 0x809L) != 0) {
                this.mDateOnlyTwo.setSearchModel(secondDate);
                this.mDateTimeTwo.setSearchModel(secondDate);
        }
        // Applied on the same bits that computed colour and enabled state, so the default values
        // from the else branch never reach the button.
        if ((dirtyFlags & 0xc40L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.searchButton, androidx.databinding.adapters.Converters.convertColorToDrawable(searchButtonColor));
                this.searchButton.setEnabled(searchButtonEnabled);
        }
        // Text and icon use resource ids from the model; with a null model both ids are 0.
        if ((dirtyFlags & 0xc00L) != 0) {
                this.searchButton.setText(searchButtonTitle);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.searchButtonIcon, searchButtonIconView);
        }
        // Nested bindings run last, after this pass has handed them their new search view and
        // models, so they render those values in the same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(mSwitcherTabs);
        androidx.databinding.ViewDataBinding.executeBindingsOn(pickUpField);
        androidx.databinding.ViewDataBinding.executeBindingsOn(dropOffField);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mDateTimeOne);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mDateTimeTwo);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mDateOnlyOne);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mDateOnlyTwo);
    }

    /**
     * Reads mSearchViewStrategy at click time. A null strategy, or a null object returned by it,
     * makes the click do nothing.
     */
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                SearchItem viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    viewStrategy.onRoundTripOneWayToggleClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                SearchItem viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    LocationViewContract firstLocation = viewStrategy.getPrimaryLocation();
                    if (firstLocation != null) {
                        firstLocation.onLocationClicked(callbackArg_0);
                    }
                }
                break;
            }
            case 3: {
                SearchItem viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    LocationViewContract secondLocation = viewStrategy.getSecondaryLocation();
                    if (secondLocation != null) {
                        secondLocation.onLocationClicked(callbackArg_0);
                    }
                }
                break;
            }
            // A switcherContainer click always passes true, whatever the current round-trip state.
            case 4: {
                SearchScreen viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    viewStrategy.onRoundTripToggled(true);
                }
                break;
            }
            // Ids 5 and 6 use the same getters as the bindings: 5 uses getDepartureField, as fed
            // to the first date views, and 6 uses getDateField, as fed to the second.
            case 5: {
                SearchItem viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    DateTimeViewContract firstDate = viewStrategy.getDepartureField();
                    if (firstDate != null) {
                        firstDate.onDateClicked(callbackArg_0);
                    }
                }
                break;
            }
            case 6: {
                SearchItem viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    DateTimeViewContract secondDate = viewStrategy.getDateField();
                    if (secondDate != null) {
                        secondDate.onDateClicked(callbackArg_0);
                    }
                }
                break;
            }
            case 7: {
                SearchScreen viewStrategy = mSearchViewStrategy;
                if (viewStrategy != null) {
                    viewStrategy.onSearchClicked(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
}
