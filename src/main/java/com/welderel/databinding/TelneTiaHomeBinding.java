/*
 * Binds the home screen that lists travelers to a TravelersListState presenter. setPresenter
 * stores the presenter and sets bit 8. executeBindings then reads the selected Arrangee, observes
 * it, writes its full name into emptyText, picks start and end drawables by whether a traveler is
 * selected, and runs the two included bindings. onFieldChange sets bit 1, 2 or 4 for changes in
 * observed slots 0, 1 and 2. invalidateAll, hasPendingBindings and setLifecycleOwner also reach
 * both includes.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.optimization.ui_update.views.TravelersListState;

public class TelneTiaHomeBinding extends TelneTiaHomeScreenUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout2;
    /**
     * Bit values: 1 for slot 0, 2 for slot 1, 4 for the selected Arrangee, 8 for the presenter and
     * 16 for a full invalidation. The constructor's -1 sets them all.
     */
    private long dirtyFlags;

    public TelneTiaHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 23 slots, 0 to 22: 0 the coordinator root, 1 the inner ConstraintLayout, 3 and 4 the
        // included bindings, 5 to 22 from the id table. Slot 2 has no id entry, so mapBindings
        // finds it by its tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 23, sIncludes, sViewsWithIds));
    }

    private TelneTiaHomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The local field count of 3 reserves the observed slots 0 to 2 that onFieldChange
        // handles.
        super(bindingComponent, view, 3, (com.google.android.material.appbar.AppBarLayout) bindings[5],
            (android.widget.ImageView) bindings[14],
            (android.widget.ImageView) bindings[10],
            (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0],
            (android.widget.RelativeLayout) bindings[18],
            (android.widget.TextView) bindings[19],
            (android.view.View) bindings[20],
            (android.widget.TextView) bindings[21],
            (androidx.recyclerview.widget.RecyclerView) bindings[22],
            (android.widget.TextView) bindings[2],
            (androidx.appcompat.widget.Toolbar) bindings[8],
            (android.widget.ImageView) bindings[7],
            (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6],
            (android.widget.RelativeLayout) bindings[9],
            (android.widget.TextView) bindings[12],
            (android.widget.TextView) bindings[11],
            (com.welderel.databinding.CarCardBinding) bindings[4],
            (com.welderel.databinding.TelneTiaLoadingBinding) bindings[3],
            (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15],
            (android.widget.TextView) bindings[13],
            (android.widget.TextView) bindings[16],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]);
        this.dirtyFlags = -1;
        // Tags used only for mapping are cleared on the views this binding writes to or contains.
        this.coordinatorLayout.setTag(null);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout2.setTag(null);
        this.emptyText.setTag(null);
        // Both includes are registered as contained, so their rebind requests go through this
        // binding.
        setContainedBinding(this.updateSection);
        setContainedBinding(this.headerSection);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The includes get the same lifecycle owner, so observation inside them follows this
        // screen's lifecycle.
        this.headerSection.setLifecycleOwner(lifecycleOwner);
        this.updateSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // new flags and cause another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The presenter is read once so the whole pass uses the same instance.
        TravelersListState presenter = this.presenter;
        String stringUtilsGetString = null;
        android.graphics.drawable.Drawable drawableB = null;
        // Mask 28 is 4 + 8 + 16: traveler, presenter or full invalidation. After setPresenter the
        // flags are 8, and 8 & 28 = 8, so the values are recomputed. After only slot 0 changes the
        // flags are 1, and 1 & 28 = 0, so only the includes run.
        long changedFlags = dirtyFlags & 28;
        android.graphics.drawable.Drawable drawableC = null;
        if (changedFlags != 0) {
            // A null presenter is treated as no selected traveler.
            Arrangee selectedTraveler = presenter != null ? presenter.getSelectedTraveler() : null;
            // Observes the traveler in slot 2 so its changes reach onArrangeeChanged; passing null
            // drops any earlier observation.
            updateRegistration(2, selectedTraveler);
            if (selectedTraveler != null) {
                // Without a traveler the text stays null, and that null is written to emptyText.
                stringUtilsGetString = selectedTraveler.getFullName();
            }
            boolean hasTraveler = selectedTraveler != null;
            if (changedFlags != 0) {
                dirtyFlags |= hasTraveler ? 128L : 256L;
            }
            if ((dirtyFlags & 28) != 0) {
                dirtyFlags |= hasTraveler ? 64L : 32L;
            }
            // With a traveler, the end drawable is search_field_clean_icon and the start is null;
            // without one, the start is ic_search and the end is null. Both are resolved with
            // emptyText's context.
            drawableC = hasTraveler ? AppCompatResources.getDrawable(this.emptyText.getContext(), R.drawable.search_field_clean_icon) : null;
            if (!hasTraveler) {
                drawableB = AppCompatResources.getDrawable(this.emptyText.getContext(), R.drawable.ic_search);
            }
        }
        // If none of bits 4, 8 or 16 is set, emptyText keeps its current text and drawables.
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, stringUtilsGetString);
            ViewBindingAdapters.setStartEndDrawables(this.emptyText, drawableB, drawableC);
        }
        // The includes are executed after this binding's own writes, in a fixed order:
        // headerSection first, then updateSection.
        ViewDataBinding.executeBindingsOn(this.headerSection);
        ViewDataBinding.executeBindingsOn(this.updateSection);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this binding or either include has pending work; updateSection is
        // asked only when the others report none.
        if (this.headerSection.hasPendingBindings()) {
            return true;
        }
        return this.updateSection.hasPendingBindings();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 16 alone is enough to pass the 28 mask in executeBindings, so the
            // traveler-dependent views are recomputed.
            this.dirtyFlags = 16;
        }

        // The includes are invalidated separately because their flags are not part of dirtyFlags.
        this.headerSection.invalidateAll();
        this.updateSection.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The index is the observed slot; each case casts obj to the type kept in that slot, and
        // any other index reports no change.
        switch (index) {
            case 0:
                return onLoadingChanged((com.welderel.databinding.TelneTiaLoadingBinding) obj, fieldId);
            case 1:
                return onErrorChanged((com.welderel.databinding.CarCardBinding) obj, fieldId);
            case 2:
                return onArrangeeChanged((Arrangee) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean onLoadingChanged(com.welderel.databinding.TelneTiaLoadingBinding telneTiaLoadingBinding, int i) {
        // Field id 0 means the whole object changed; any other field id is ignored and returns
        // false, so no rebind follows.
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onErrorChanged(com.welderel.databinding.CarCardBinding carCardBinding, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onArrangeeChanged(Arrangee arrangee, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable TravelersListState travelersListState) {
        // The field is assigned before bit 8 is set, so the pass triggered by the flag reads the
        // new presenter.
        this.presenter = travelersListState;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        // Observers of property 54 are notified before the rebind is requested.
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // Both layouts are included inside slot 1 and land in slots 3 and 4, which the constructor
        // casts to TelneTiaLoadingBinding and CarCardBinding.
        sIncludes.setIncludes(1, new String[]{"travel_arranger_home_screen_loading", "travel_arranger_home_screen_error"}, new int[]{3, 4}, new int[]{R.layout.travel_arranger_home_screen_loading, R.layout.travel_arranger_home_screen_error});
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 5 to 22, and each slot must match its cast in the private constructor;
        // for example, the RecyclerView in slot 22 is recycler_traveler_List.
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar_layout, 6);
        sViewsWithIds.put(R.id.toolbar_background_image, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.toolbar_line_layout, 9);
        sViewsWithIds.put(R.id.btn_menu_drawer, 10);
        sViewsWithIds.put(R.id.toolbar_title, 11);
        sViewsWithIds.put(R.id.toolbar_subtitle, 12);
        sViewsWithIds.put(R.id.txt_title, 13);
        sViewsWithIds.put(R.id.btn_click_to_call, 14);
        sViewsWithIds.put(R.id.travel_arranger_swipe_refresh_layout, 15);
        sViewsWithIds.put(R.id.txt_title_list, 16);
        sViewsWithIds.put(R.id.wrap_disable_enable, 17);
        sViewsWithIds.put(R.id.filter_sort_cont, 18);
        sViewsWithIds.put(R.id.flightFilterButton, 19);
        sViewsWithIds.put(R.id.flight_results_menu_divider, 20);
        sViewsWithIds.put(R.id.flightSortButton, 21);
        sViewsWithIds.put(R.id.recycler_traveler_List, 22);
    }
}
