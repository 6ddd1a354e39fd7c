/*
 * Binds a date field in the search screen from a DateTimeViewContract model, which supplies the
 * title, icon hint, display text, invalid-state label and click handling. setSearchModel registers
 * the model for change notifications and marks bit 1, and invalidateAll marks bit 8.
 * executeBindings refreshes the views whenever either bit is set. Taps on the click area go
 * through one reused SearchHintClickListener that is rebound to the current model on each pass.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.view.SearchScreen;

public class DateTimeBinding extends SearchFieldsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts. The guideline (slot 4) and the calendar image (slot 5)
        // are found by id only.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.guideline_center_horizontal, 4);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.date_time_only_calendar_img, 5);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Created lazily on the first non-null model and then reused. bind swaps its model instead of
     * allocating a new listener on every pass.
     */
    private SearchHintClickListener hintClickListener;
    /**
     * Bits: 1 search model set or changed, 2 search view changed, 8 full rebind.
     */
    private long mDirtyFlags;

    /**
     * Takes several root views. mapBindings scans all of them, but only root[0] becomes the
     * binding's root view.
     */
    public DateTimeBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DateTimeBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // localFieldCount 2 gives observer slots 0 (search model) and 1 (search view), matching
        // onFieldChange.
        super(bindingComponent, root[0], 2
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (Guideline) bindings[4]
                , (View) bindings[1]
        );

        mDirtyFlags = -1L;
        dateTextView.setTag(null);
        dateLabelView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        dateClickArea.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone passes the mask 9 used in executeBindings, so every view is refreshed.
            mDirtyFlags = 8L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchModel((DateTimeViewContract) object, fieldId);
            case 1:
                return onChangeSearchView((SearchScreen) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearchModel(DateTimeViewContract searchModel, int fieldId) {
        // Only fieldId 0 marks the model dirty. Any other notification returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchView(SearchScreen searchView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSearchModel(DateTimeViewContract searchModel) {
        // Registering in slot 0 makes later change notifications from the model arrive in
        // onFieldChange with localFieldId 0. That sets bit 1 again.
        updateRegistration(0, searchModel);
        this.searchModel = searchModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setSearchView(SearchScreen searchView) {
        // Only stores the screen: no dirty bit, no notification and no rebind. executeBindings
        // does not read this field.
        this.searchView = searchView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        SearchHintClickListener querySearchModelOnDateClicked = null;
        int calendarHint = 0;
        int calendarInvalid = 0;
        String calendarText = null;
        String titleLabel = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        DateTimeViewContract searchModel = DateTimeBinding.this.searchModel;

        // Mask 9 is bits 1 and 8. Example: after setSearchModel the flags are 1, and 1 & 9 = 1, so
        // the values are read. Bit 2 alone gives 2 & 9 = 0, so nothing is done.
        if ((dirtyFlags & 9L) != 0L) {
            {
                if (searchModel != null) {
                    titleLabel = searchModel.getTitleLabel();
                    calendarHint = searchModel.getIconRes();
                    calendarText = searchModel.getDisplayText();
                    // the click listener is created once and rebound to the current model
                    if (hintClickListener == null) {
                        hintClickListener = new SearchHintClickListener();
                    }
                    // bind returns null when the model is null, but this line is only reached with
                    // a non-null model, so the listener itself is returned.
                    querySearchModelOnDateClicked = hintClickListener.bind(searchModel);
                    calendarInvalid = searchModel.getIconResInvalid();
                }
            }
        }

        if ((dirtyFlags & 9L) != 0L) {
            com.appdynamics.eumagent.runtime.c.B(dateClickArea, querySearchModelOnDateClicked);

            // setContentDescription exists from API level 4, so the call is guarded by the build
            // SDK level.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                dateLabelView.setContentDescription(titleLabel);
            }
        }

        if ((dirtyFlags & 9L) != 0L) {
            // 0 means no resource. In that case the hint is cleared with null instead of being
            // passed to setHint as a resource id. The label below follows the same rule.
            if (calendarHint != 0) {
                dateTextView.setHint(calendarHint);
            } else {
                dateTextView.setHint(null);
            }
            TextViewBindingAdapter.setText(dateTextView, calendarText);
            if (calendarInvalid != 0) {
                dateLabelView.setText(calendarInvalid);
            } else {
                dateLabelView.setText(null);
            }
        }
    }

    /**
     * Holds the current model and forwards clicks to it. One instance is shared across rebinds.
     */
    public static class SearchHintClickListener implements View.OnClickListener {
        private DateTimeViewContract searchModel;

        public SearchHintClickListener bind(DateTimeViewContract value) {
            this.searchModel = value;
            // Returning null for a null model lets the caller attach no listener at all instead of
            // one that has nothing to call.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Relies on bind having been given a non-null model. executeBindings only hands out
            // this listener in that case.
            searchModel.onDateClicked(view);
        }
    }

}
