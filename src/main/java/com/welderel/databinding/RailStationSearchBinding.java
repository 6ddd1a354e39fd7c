/*
 * Drives a rail-station search screen from a RailStationSearchViewModel. Seven observed sources
 * share one dirty mask: six LiveData values at local ids 0 to 5 (bits 0x1 to 0x20) and the model
 * itself at id 6 (bit 0x40). Each change handler ORs in its bit and returns true, and
 * invalidateAll sets 0x80. executeBindings takes the bits under the lock, rereads and re-registers
 * only the sources whose masks are hit, and adds derived bits above 0xff during the pass. It then
 * writes each group of views only when that group's mask is set. Taps on the search container call
 * activateSearch.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welderel.common.ViewUtils;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel;
import com.welderel.rail.ui.views.auto_search.AutoSearchTopViewComposable;
import com.welderel.rail.ui.views.auto_search.AutoSearchViewComposable;
import com.welderel.ui.ErrorDrawableUtils;

import java.util.List;

public class RailStationSearchBinding extends TrainStationAutocompleteBinding implements ClickListenerCallback.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no bound expression, mapped to slots 10 and 11 of the twelve-slot
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.rail_current_location, 10);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.train_station_icon, 11);
    }

    /**
     * The single click callback, created with id 1.
     */
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 loading, 0x2 progress visibility, 0x4 footer state, 0x8 empty-state flag, 0x10
     * header text, 0x20 search results, 0x40 model, 0x80 full refresh.
     */
    private long mDirtyFlags = -1;

    public RailStationSearchBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root) {
        this(itemBindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(itemBindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RailStationSearchBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root, Object[] bindings) {
        super(itemBindingComponent, root, 7
                , (AutoSearchViewComposable) bindings[2]
                , (AutoSearchTopViewComposable) bindings[1]
                , (ComposeView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (ConstraintLayout) bindings[3]
                , (RecyclerView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (ConstraintLayout) bindings[6]
                , (AppCompatImageView) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[5]
                , (AppCompatImageView) bindings[4]
        );

        this.autoSearchView.setTag(null);
        this.autoSearchTopView.setTag(null);
        this.composeView.setTag(null);
        this.resultsContainer.setTag(null);
        this.resultsList.setTag(null);
        this.subtitleText.setTag(null);
        this.searchContainer.setTag(null);
        this.headerContainer.setTag(null);
        this.clearText.setTag(null);
        this.clearIcon.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the listener already exists when the first pass runs.
        this.clickListener = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    /**
     * Handler for local id 6, the model. Only field id 0 marks it dirty; any other id returns
     * false and requests nothing.
     */
    private boolean onViewModelChanged(RailStationSearchViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 3, the empty-state LiveData, sets bit 0x8.
     */
    private boolean onObservableThreeChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 0, the loading LiveData, sets bit 0x1.
     */
    private boolean onObservableZeroChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 5, the search-results LiveData, sets bit 0x20.
     */
    private boolean onObservableFiveChanged(androidx.lifecycle.LiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 4, the header-text LiveData, sets bit 0x10.
     */
    private boolean onObservableFourChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 2, the footer-state LiveData, sets bit 0x4.
     */
    private boolean onObservableTwoChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Local id 1, the progress-visibility LiveData, sets bit 0x2.
     */
    private boolean onObservableOneChanged(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void onViewClicked(int which, View view) {
        RailStationSearchViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {


            viewModel.activateSearch();
        }
    }

    @Override
    public void setViewModel(RailStationSearchViewModel ViewModel) {
        // The view model is tracked at local id 6. Its own change events come back through onFieldChange as
        // bit 0x40, the same bit set here.
        updateRegistration(6, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock: changes that arrive during this pass set bits again and
        // lead to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RailStationSearchViewModel viewModel = this.viewModel;
        // Used only for the subtitle. The other visibilities use the literal 8, which equals
        // View.GONE, and 0, which equals View.VISIBLE.
        int goneVisibility = View.GONE;
        // Stays null unless the footer is visible, because only then is the progress LiveData
        // read. safeUnbox later turns null into 0.
        Integer progressVisibility = null;
        int emptyStateText;
        Drawable emptyStateIcon;
        androidx.lifecycle.LiveData loadingLiveData;
        Boolean loadingValue;
        boolean loading;
        int composeViewVisibility;
        boolean footerVisible;
        boolean emptyStateVisible;
        String headerText;
        boolean headerTextEmpty;
        List searchResults;
        // Mask 0xff covers every stored bit. Bits above it are only derived within this pass.
        if ((dirtyFlags & 0xffL) != 0) {
            // The empty-state icon and message depend only on the model, so they use mask 0xc0
            // (model or full refresh). Without a model, both resource ids are 0.
            if ((dirtyFlags & 0xc0L) != 0) {
                int emptyStateIconRes;
                if (viewModel != null) {
                    emptyStateIconRes = viewModel.getEmptyStateIconId();
                    emptyStateText = viewModel.getEmptyStateMessageId();
                } else {
                    emptyStateIconRes = 0;
                    emptyStateText = 0;
                }
                emptyStateIcon = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), emptyStateIconRes);
            } else {
                emptyStateText = 0;
                emptyStateIcon = null;
            }
            // The loading mask 0xc1 adds the loading LiveData's own change bit 0x1.
            long loadingFlags = dirtyFlags & 0xc1L;
            if (loadingFlags != 0) {
                if (viewModel != null) {
                    loadingLiveData = viewModel.getLoading();
                } else {
                    loadingLiveData = null;
                }
                // Re-registering at id 0 keeps the observer on the current model's LiveData; a
                // null source clears the registration.
                updateLiveDataRegistration(0, loadingLiveData);
                if (loadingLiveData != null) {
                    loadingValue = (Boolean) loadingLiveData.getValue();
                } else {
                    loadingValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing model or an unset value
                // counts as not loading.
                loading = androidx.databinding.ViewDataBinding.safeUnbox(loadingValue);
                if (loadingFlags != 0) {
                    if (loading) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // Example: loading true gives 0 (compose view shown); false gives 8 (gone).
                composeViewVisibility = loading ? 0 : 8;
            } else {
                composeViewVisibility = 0;
                loading = false;
                loadingLiveData = null;
                loadingValue = null;
            }
            // The footer mask 0xc6 includes 0x2, so a change in progress visibility also
            // recomputes the footer branch and the progress read below.
            long footerFlags = dirtyFlags & 0xc6L;
            if (footerFlags != 0) {
                androidx.lifecycle.LiveData viewModelGetShowFooterProgress;
                if (viewModel != null) {
                    viewModelGetShowFooterProgress = viewModel.getFooterState();
                } else {
                    viewModelGetShowFooterProgress = null;
                }
                updateLiveDataRegistration(2, viewModelGetShowFooterProgress);
                footerVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetShowFooterProgress != null
                        ? (Boolean) viewModelGetShowFooterProgress.getValue() : null);
                if (footerFlags != 0) {
                    if (footerVisible) {
                        // Derived bit 0x2000 gates the progress LiveData read further down.
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                footerVisible = false;
            }
            // The empty-state mask 0xc9 includes loading (0x1), because the results container and
            // the results list depend on both values.
            long emptyStateFlags = dirtyFlags & 0xc9L;
            if (emptyStateFlags != 0) {
                androidx.lifecycle.LiveData viewModelGetEmptyStateVisible;
                if (viewModel != null) {
                    viewModelGetEmptyStateVisible = viewModel.getEmptyStateVisible();
                } else {
                    viewModelGetEmptyStateVisible = null;
                }
                updateLiveDataRegistration(3, viewModelGetEmptyStateVisible);
                emptyStateVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetEmptyStateVisible != null
                        ? (Boolean) viewModelGetEmptyStateVisible.getValue() : null);
                if (emptyStateFlags != 0) {
                    // Of these derived bits, 0x20000 (visible) and 0x100000 (hidden) are the ones
                    // the loading re-read below tests.
                    dirtyFlags |= emptyStateVisible ? 0x220000L : 0x110000L;
                }
            } else {
                emptyStateVisible = false;
            }
            // The header mask 0xd1 includes loading, because the subtitle's visibility depends on
            // both.
            long headerFlags = dirtyFlags & 0xd1L;
            if (headerFlags != 0) {
                androidx.lifecycle.LiveData viewModelGetHeaderText;
                if (viewModel != null) {
                    viewModelGetHeaderText = viewModel.getHeaderText();
                } else {
                    viewModelGetHeaderText = null;
                }
                updateLiveDataRegistration(4, viewModelGetHeaderText);
                if (viewModelGetHeaderText != null) {
                    headerText = (String) viewModelGetHeaderText.getValue();
                } else {
                    headerText = null;
                }
                // Null text counts as non-empty here, so only an empty string forces the subtitle
                // to be hidden.
                if (headerText != null) {
                    headerTextEmpty = headerText.isEmpty();
                } else {
                    headerTextEmpty = false;
                }
                if (headerFlags != 0) {
                    // 0x40000 (non-empty) makes the block below read loading again. An empty
                    // header does not need the loading value.
                    dirtyFlags |= headerTextEmpty ? 0x80000L : 0x40000L;
                }
            } else {
                headerText = null;
                headerTextEmpty = false;
            }
            // Results mask 0xe0: model, full refresh or the results LiveData (0x20).
            if ((dirtyFlags & 0xe0L) != 0) {
                androidx.lifecycle.LiveData viewModelGetSearchResults;
                if (viewModel != null) {
                    viewModelGetSearchResults = viewModel.getSearchResults();
                } else {
                    viewModelGetSearchResults = null;
                }
                updateLiveDataRegistration(5, viewModelGetSearchResults);
                if (viewModelGetSearchResults != null) {
                    searchResults = (List) viewModelGetSearchResults.getValue();
                } else {
                    searchResults = null;
                }
            } else {
                searchResults = null;
            }
        } else {
            searchResults = null;
            emptyStateIcon = null;
            headerText = null;
            loadingLiveData = null;
            loadingValue = null;
            emptyStateText = 0;
            footerVisible = false;
            emptyStateVisible = false;
            headerTextEmpty = false;
            composeViewVisibility = 0;
            loading = false;
        }
        int subtitleVisibility;
        boolean showResultsContainer;
        // the loading state is needed again when the empty state or the header text decide the visibility
        if ((dirtyFlags & 0x160000L) != 0) {
            if (viewModel != null) {
                loadingLiveData = viewModel.getLoading();
            }
            subtitleVisibility = 0;
            updateLiveDataRegistration(0, loadingLiveData);
            // This fresh value feeds the empty-state and header decisions below, even when mask
            // 0xc1 was not hit in this pass.
            loading = androidx.databinding.ViewDataBinding.safeUnbox(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : loadingValue);
            if ((dirtyFlags & 0xc1L) != 0) {
                dirtyFlags |= loading ? 0x8000L : 0x4000L;
            }
            // 0x20000 means the empty state was found visible earlier in this pass.
            if ((dirtyFlags & 0x20000L) != 0) {
                showResultsContainer = !loading;
            } else {
                showResultsContainer = false;
            }
        } else {
            subtitleVisibility = 0;
            showResultsContainer = false;
        }
        // Read only when the footer was found visible; otherwise progressVisibility stays null.
        if ((dirtyFlags & 0x2000L) != 0) {
            androidx.lifecycle.LiveData viewModelGetProgressVisibility;
            if (viewModel != null) {
                viewModelGetProgressVisibility = viewModel.getProgressVisibility();
            } else {
                viewModelGetProgressVisibility = null;
            }
            updateLiveDataRegistration(1, viewModelGetProgressVisibility);
            if (viewModelGetProgressVisibility != null) {
                progressVisibility = (Integer) viewModelGetProgressVisibility.getValue();
            }
        }
        // Example: footer visible with the progress LiveData holding 8 gives 8; footer visible
        // with a null value gives 0; footer hidden gives 8. Outside mask 0xc6 the value is never
        // applied.
        int searchContainerVisibility = (dirtyFlags & 0xc6L) != 0
                ? androidx.databinding.ViewDataBinding.safeUnbox(Integer.valueOf(footerVisible ? androidx.databinding.ViewDataBinding.safeUnbox(progressVisibility) : 8)) : 0;
        long emptyStateFlags = dirtyFlags & 0xc9L;
        int resultsContainerVisibility;
        int resultsListVisibility;
        if (emptyStateFlags != 0) {
            // The container can be shown only when the empty state is visible and loading is
            // false.
            if (!emptyStateVisible) {
                showResultsContainer = false;
            }
            boolean hideResultsList;
            // Example: empty state shown and not loading gives container 0 and list 8. Empty state
            // hidden while loading gives container 8 and list 8. Both false gives container 8 and
            // list 0.
            if (emptyStateVisible) {
                hideResultsList = true;
            } else {
                hideResultsList = loading;
            }
            if (emptyStateFlags != 0) {
                dirtyFlags |= showResultsContainer ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0xc9L) != 0) {
                dirtyFlags |= hideResultsList ? 0x800000L : 0x400000L;
            }
            resultsContainerVisibility = showResultsContainer ? 0 : 8;
            resultsListVisibility = hideResultsList ? 8 : 0;
        } else {
            resultsContainerVisibility = 0;
            resultsListVisibility = 0;
        }
        long headerFlags = dirtyFlags & 0xd1L;
        if (headerFlags != 0) {
            // An empty header string hides the subtitle whatever loading says. Example: "" gives
            // 8, non-empty text while not loading gives 0, and non-empty text while loading gives
            // 8.
            if (headerTextEmpty) {
                loading = true;
            }
            if (headerFlags != 0) {
                dirtyFlags |= loading ? 0x800L : 0x400L;
            }
            subtitleVisibility = !loading ? 0 : goneVisibility;
        }

        if ((dirtyFlags & 0xc0L) != 0) {
            // Values that depend only on the model; both compose child views receive the same
            // model.
            this.autoSearchView.setViewModel(viewModel);
            this.autoSearchTopView.setViewModel(viewModel);
            this.clearText.setText(emptyStateText);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.clearIcon, emptyStateIcon);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.composeView.setVisibility(composeViewVisibility);
        }
        if ((dirtyFlags & 0xc9L) != 0) {
            this.resultsContainer.setVisibility(resultsContainerVisibility);
            this.resultsList.setVisibility(resultsListVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // Passes the current list to ViewUtils, or null when there is no model or no value.
            ViewUtils.updateListPreservingScroll(this.resultsList, searchResults);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The text follows the header alone (mask 0xd0). Its visibility, set next, also
            // depends on loading, hence mask 0xd1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, headerText);
        }
        if ((dirtyFlags & 0xd1L) != 0) {
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        // Only invalidateAll sets 0x80, so the click listener is attached once.
        if ((dirtyFlags & 0x80L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.searchContainer, this.clickListener);
        }
        if ((dirtyFlags & 0xc6L) != 0) {
            this.searchContainer.setVisibility(searchContainerVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter, change callback or invalidateAll until executeBindings takes
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x80. Every view mask includes 0x80, so the next pass
            // rewrites every view and reaches the step that tests only 0x80.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each registered local id to its handler: ids 0 to 5 are the LiveData sources
        // registered in executeBindings, and 6 is the model registered in setViewModel.
        switch (localFieldId) {
            case 0:
                return onObservableZeroChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onObservableOneChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onObservableTwoChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3:
                return onObservableThreeChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4:
                return onObservableFourChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5:
                return onObservableFiveChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 6:
                return onViewModelChanged((RailStationSearchViewModel) object, fieldId);
        }
        return false;
    }


}
