/*
 * Binds a date and time row of the new search screen. It observes two variables: a
 * DateTimeViewContract model (observer slot 0, dirty bit 1) and a SearchScreen view (observer slot
 * 1, dirty bit 2). The model alone supplies the icons, divider backgrounds, texts, hints, one text
 * style and the content descriptions. The colors and the first field's style need both the model's
 * selection flags and the view's lookups. executeBindings updates only the groups whose bits are
 * set, and a click on the start divider is passed to the model.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.DateTimeViewModel;
import com.welderel.newsearch.view.SearchScreen;
import com.welderel.ui.ErrorDrawableUtils;

/**
 * Data Binds the Date and Time fields of the New Search Screen.
 */
public class SearchDateTimeViewBindingImpl extends SearchDateTimeViewBinding implements ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // This layout has no include layouts, so mapBindings gets null for them.
        includes = null;
        // Guidelines and groups in slots 9 to 12 have ids but no bindings; the bound views take
        // slots 0 to 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline_center_horizontal, 9);
        viewsWithIds.put(R.id.guideline_center_vertical, 10);
        viewsWithIds.put(R.id.date_time_date_group, 11);
        viewsWithIds.put(R.id.date_time_time_group, 12);
    }

    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback3;
    /**
     * Bit 1 is the model, bit 2 the view and bit 8 a full invalidation; the value starts with
     * every bit set until invalidateAll replaces it with 8.
     */
    private long dirtyFlags = -1L;

    /**
     * The layout has several root views: mapBindings searches all of them, while the base class
     * keeps only root[0] as its root.
     */
    public SearchDateTimeViewBindingImpl(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private SearchDateTimeViewBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // localFieldCount 2 reserves observer slots 0 and 1 for the model and the view that the
        // setters register.
        super(bindingComponent, root[0], 2, (ImageView) bindings[2], (ImageView) bindings[6], (TextView) bindings[4], (Group) bindings[11], (TextView) bindings[3], (TextView) bindings[8], (Group) bindings[12], (TextView) bindings[7], (Guideline) bindings[9], (Guideline) bindings[10], (View) bindings[1], (View) bindings[5]);

        this.startIcon.setTag(null);
        this.endIcon.setTag(null);
        this.firstField.setTag(null);
        this.firstValue.setTag(null);
        this.secondField.setTag(null);
        this.secondValue.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.endDivider.setTag(null);
        this.startDivider.setTag(null);
        // Tags every root view in the array with this binding.
        setRootTag(root);

        // listeners
        this.mCallback3 = new ClickListenerCallback(this, 1);
        // Sets bit 8, so the first pass applies every group, including the click callback.
        invalidateAll();
    }

    /**
     * Only a notification with field id 0 from the observed model marks bit 1, which redoes both
     * the model-driven views and the colors; other ids return false.
     */
    private boolean onChangeSearchItem(DateTimeViewContract searchDateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 from the observed view marks bit 2, which redoes only the color and first-field
     * style group.
     */
    private boolean onChangeSearchView(SearchScreen searchModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock keeps bits set during this pass for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DateTimeViewContract searchModel = this.searchModel;
        SearchScreen searchView = this.searchView;
        Drawable startDividerDrawable = null;
        Drawable endDividerDrawable = null;
        Drawable startIconDrawable = null;
        Drawable endIconDrawable = null;
        String firstFieldText = null;
        String secondFieldText = null;
        String firstFieldDescription = null;
        String firstValueDescription = null;
        String secondFieldDescription = null;
        String secondValueDescription = null;
        int firstFieldHint = 0;
        int secondFieldHint = 0;
        int firstValueText = 0;
        int secondValueText = 0;
        int firstFieldTextStyle = 0;
        int secondFieldTextStyle = 0;
        int firstValueTextColor = 0;
        int secondValueTextColor = 0;
        int hintTextColor = 0;

        // 0xb is bits 1, 2 and 8: a new model, a new view or a full pass all need the colors,
        // because the colors mix model flags with view lookups.
        long searchView3Mask = dirtyFlags & 0xbL;

        if (searchView3Mask != 0) {
            // 9 is bits 1 and 8; a view-only change (bit 2) skips these resource reads.
            if ((dirtyFlags & 9L) != 0) {
                int startDividerRes = 0;
                int endDividerRes = 0;
                int startIconRes = 0;
                int endIconRes = 0;
                if (searchModel != null) {
                    // The first field is the date, the second the time (the raw date text).
                    secondFieldDescription = searchModel.getDetailText();
                    secondValueDescription = searchModel.getSecondaryText();
                    firstFieldHint = searchModel.getIconRes();
                    startDividerRes = searchModel.getCardBackgroundRes();
                    endDividerRes = searchModel.getBackgroundRes();
                    secondFieldTextStyle = searchModel.getLayoutType();
                    startIconRes = searchModel.getDateIconRes();
                    secondFieldHint = searchModel.getTitleRes();
                    endIconRes = searchModel.getClockIconRes();
                    firstValueDescription = searchModel.getPrimaryText();
                    firstValueText = searchModel.getIconResInvalid();
                    secondFieldText = searchModel.getRawDate();
                    firstFieldDescription = searchModel.getTitleLabel();
                    secondValueText = searchModel.getIconResAlt();
                }

                // All four drawables are resolved against the root's context; with a null model
                // each resource id passed is 0.
                startDividerDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), startDividerRes);
                endDividerDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), endDividerRes);
                startIconDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), startIconRes);
                endIconDrawable = ErrorDrawableUtils.getErrorDrawable(getRoot().getContext(), endIconRes);
            }

            boolean firstSelected = false;
            boolean secondSelected = false;
            if (searchModel != null) {
                // Read outside the bit 9 block because getInputType needs the current text even on
                // a view-only change. For example, dirtyFlags 2 skips the block above but still
                // restyles the first field from this text.
                firstFieldText = searchModel.getDisplayText();
                // The model's time flag follows the date text (setDisplayText) and its date flag
                // the time text (setRawDate), as its date and clock icons show.
                firstSelected = searchModel.isTimeValid();
                secondSelected = searchModel.isDateValid();
            }

            int firstValueColorRes = 0;
            int hintColorRes = 0;
            int secondValueColorRes = 0;
            if (searchView != null) {
                firstFieldTextStyle = searchView.getInputType(firstFieldText);
                // Each value color follows its own selection flag, while the hint color, from
                // getBackgroundColor, uses secondSelected and is applied to both fields.
                firstValueColorRes = searchView.getTextColor(firstSelected);
                hintColorRes = searchView.getBackgroundColor(secondSelected);
                secondValueColorRes = searchView.getTextColor(secondSelected);
            }

            // Color resource ids are turned into color ints with the root's context before they
            // are set.
            firstValueTextColor = ContextCompat.getColor(getRoot().getContext(), firstValueColorRes);
            hintTextColor = ContextCompat.getColor(getRoot().getContext(), hintColorRes);
            secondValueTextColor = ContextCompat.getColor(getRoot().getContext(), secondValueColorRes);
        }

        // Texts, hints, icons, backgrounds and content descriptions change only with a new model
        // or a full pass.
        if ((dirtyFlags & 9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.startIcon, startIconDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.endIcon, endIconDrawable);
            this.firstField.setHint(firstFieldHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstField, firstFieldText);
            // firstValue and secondValue receive int values, so setText treats them as string
            // resource ids.
            this.firstValue.setText(firstValueText);
            this.secondField.setHint(secondFieldHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondField, secondFieldText);
            // secondField's style comes from the model's layout type, while firstField's style,
            // set below, comes from the view.
            DateTimeViewModel.setTextStyle(this.secondField, secondFieldTextStyle);
            this.secondValue.setText(secondValueText);
            ViewBindingAdapter.setBackground(this.endDivider, endDividerDrawable);
            ViewBindingAdapter.setBackground(this.startDivider, startDividerDrawable);
            if (getBuildSdkInt() >= 4) {
                this.firstField.setContentDescription(firstFieldDescription);
                this.firstValue.setContentDescription(firstValueDescription);
                this.secondField.setContentDescription(secondFieldDescription);
                this.secondValue.setContentDescription(secondValueDescription);
            }
        }

        // Runs on bits 1, 2 or 8, so a new SearchScreen alone updates the colors and the first
        // field's style without touching the texts.
        if (searchView3Mask != 0) {
            this.firstField.setHintTextColor(hintTextColor);
            DateTimeViewModel.setTextStyle(this.firstField, firstFieldTextStyle);
            this.firstValue.setTextColor(firstValueTextColor);
            this.secondField.setHintTextColor(hintTextColor);
            this.secondValue.setTextColor(secondValueTextColor);
        }

        // The callback is final, so it is passed to the start divider only on a full pass.
        if ((dirtyFlags & 8L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.startDivider, this.mCallback3);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included bindings, so only this binding's own flags count.
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 8 alone, which every update block tests.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchItem((DateTimeViewContract) object, fieldId);
            case 1:
                return onChangeSearchView((SearchScreen) object, fieldId);
        }
        return false;
    }

    @Override
    public void setSearchModel(DateTimeViewContract searchModel) {
        // Moves observer slot 0 from the previous model to this one before storing it, so later
        // notifications from the model mark bit 1.
        updateRegistration(0, searchModel);
        this.searchModel = searchModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setSearchView(SearchScreen searchView) {
        // Moves observer slot 1 to the new view, so its later notifications mark bit 2.
        updateRegistration(1, searchView);
        this.searchView = searchView;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public final void onViewClicked(int viewId, View viewReference) {
        // Copies the field to a local, so a setter running between the null check and the call
        // cannot make it null.
        final DateTimeViewContract searchModel = this.searchModel;
        if (searchModel != null) {
            searchModel.onTimeClicked(viewReference);
        }
    }
}
