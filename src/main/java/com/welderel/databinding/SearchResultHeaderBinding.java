/*
 * Binds a location search row from a LocationViewContract (the search model) and a screen-state
 * object (the search view). It sets a title, place name, hint, empty-state view, leading and
 * trailing icons, and title and hint colors that depend on whether a location is selected. Both
 * variables are observed as local fields 0 and 1, and the setters and change events set bits 0x1
 * and 0x2, while invalidateAll sets 0x4. executeBindings recomputes texts, icons and visibilities
 * only for the model bit or a full invalidate. It recomputes the two colors for any bit, because
 * they depend on both objects.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.view.SearchItem;
import com.welderel.newsearch.view.SearchScreen;
import com.welderel.ui.ErrorDrawableUtils;

public class SearchResultHeaderBinding extends LocationRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public SearchResultHeaderBinding(DataBindingComponent bindingComponent, View[] roots) {
        // The layout has several top-level views, so mapBindings takes the whole roots array and
        // fills 7 slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    private SearchResultHeaderBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the base class's root, while slot 0 of the bindings is also passed as
        // one of the bound views.
        super(bindingComponent, roots[0], 2, (LinearLayout) bindings[3], (TextView) bindings[6], (RelativeLayout) bindings[5], (View) bindings[0], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2]);
        this.container.setTag(null);
        this.placeNameView.setTag(null);
        this.emptyStateView.setTag(null);
        this.iconView.setTag(null);
        this.editView.setTag(null);
        this.trailingIconView.setTag(null);
        this.titleView.setTag(null);
        // Tags every top-level view with this binding, not just the first.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 matches both the 0x5 and 0x7 masks, so the next pass recomputes and writes
            // every value.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The indexes match the setters' registrations: 0 for the search model and 1 for the
        // search view.
        switch (localFieldId) {
            case 0: {
                return onChangeItemModel((LocationViewContract) object, fieldId);
            }
            case 1: {
                return onChangeViewState((SearchScreen) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItemModel(LocationViewContract searchModel, int fieldId) {
        // Only field id 0, a whole-object change, marks the row dirty. A single-property change id
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    private boolean onChangeViewState(SearchScreen searchView2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setSearchModel(LocationViewContract searchModel) {
        updateRegistration(0, searchModel);
        this.searchModel = searchModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setSearchView(SearchScreen searchView) {
        updateRegistration(1, searchView);
        this.searchView = searchView;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationViewContract searchModel = this.searchModel;
        SearchItem searchView = this.searchView;
        String placeName = null;
        int titleRes = 0;
        Drawable iconDrawable = null;
        Drawable trailingIconDrawable = null;
        int inputVisibility = 0;
        int emptyStateVisibility = 0;
        int inputHint = 0;
        int hintTextColor = 0;
        int titleTextColor = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            // Nested mask: for example, setSearchView sets only 0x2, so the outer 0x7 test passes
            // and this 0x5 test fails. Only the colors are recomputed, and the text and icon views
            // keep their previous values.
            if ((dirtyFlags & 0x5L) != 0) {
                int iconRes = 0;
                int trailingIconRes = 0;
                if (searchModel != null) {
                    inputVisibility = searchModel.getLayoutId();
                    placeName = searchModel.getPlaceName();
                    emptyStateVisibility = searchModel.getEmptyStateRes();
                    titleRes = searchModel.getTitle();
                    iconRes = searchModel.getIconRes();
                    trailingIconRes = searchModel.getInvalidIconRes();
                    inputHint = searchModel.getHintRes();
                }
                // The drawables are resolved even when searchModel is null, using the resource id
                // 0 that iconRes and trailingIconRes then keep.
                iconDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), iconRes);
                trailingIconDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), trailingIconRes);
            }
            // isLocationSelected is read outside the 0x5 block because the colors need it when
            // only the search view bit is set.
            boolean active = false;
            if (searchModel != null) {
                active = searchModel.isLocationSelected();
            }
            int hintColorRes = 0;
            int titleColorRes = 0;
            if (searchView != null) {
                // Both calls return resource ids, which ContextCompat.getColor below turns into
                // color values.
                hintColorRes = searchView.getBackgroundColor(active);
                titleColorRes = searchView.getTextColor(active);
            }
            hintTextColor = ContextCompat.getColor(getRoot().getContext(), hintColorRes);
            titleTextColor = ContextCompat.getColor(getRoot().getContext(), titleColorRes);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.placeNameView, placeName);
            this.emptyStateView.setVisibility(emptyStateVisibility);
            ViewBindingAdapter.setBackground(this.iconView, iconDrawable);
            // setHint(int) and setText(int) take string resource ids, so getHintRes and getTitle
            // are used as resource ids, not as text.
            this.editView.setHint(inputHint);
            this.editView.setVisibility(inputVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.trailingIconView, trailingIconDrawable);
            this.titleView.setText(titleRes);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applied for any dirty bit, because the colors depend on both the model's selection
            // state and the search view.
            this.editView.setHintTextColor(hintTextColor);
            this.titleView.setTextColor(titleTextColor);
        }
    }
}
