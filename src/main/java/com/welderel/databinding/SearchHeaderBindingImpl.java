/*
 * Binds a date-time search header. A title text is styled by whether the summary data is selected,
 * the subtitle takes a content description from the view data, and two click listeners forward
 * taps to the SearchScreen item. Item changes set bit 0x1 and view data changes set bit 0x2. Bit
 * 0x8 is a full invalidate and belongs to every mask, and executeBindings recomputes only the
 * groups whose mask meets the dirty bits. The binding spans several root views passed as an array.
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

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.DateTimeViewModel;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.view.SearchScreen;

public class SearchHeaderBindingImpl extends SearchHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ConstraintLayout mRootLayout;

    /**
     * Listener instances are created on first use and reused across passes, with each pass only
     * swapping in the current item.
     */
    private SearchItemClickListener mItemClickListener;
    private SearchItemTapListener mTapListener;

    static {
        sViewIds.put(R.id.guideline_center_horizontal, 5);
        sViewIds.put(R.id.date_time_only_calendar_img, 6);
    }

    public SearchHeaderBindingImpl(DataBindingComponent component, View[] views) {
        // The root views are mapped into seven slots. Slots 5 and 6 come from sViewIds and hold
        // the guideline and the calendar image, which carry no expressions.
        this(component, views, ViewDataBinding.mapBindings(component, views, 7, sIncludes, sViewIds));
    }

    private SearchHeaderBindingImpl(DataBindingComponent component, View[] views, Object[] objects) {
        // Two local fields are declared, and onFieldChange routes id 0 to the item and id 1 to the
        // view data.
        super(component, views[0], 2
                , (ImageView) objects[6]
                , (TextView) objects[4]
                , (TextView) objects[3]
                , (Guideline) objects[5]
                , (ImageView) objects[2]
                , (View) objects[1])
        ;
        this.mTitle.setTag(null);
        this.mSubtitle.setTag(null);
        this.mArrow.setTag(null);
        this.mRootLayout = (ConstraintLayout) objects[0];
        this.mRootLayout.setTag(null);
        this.mClickTarget.setTag(null);
        // setRootTag receives the whole array because the binding has more than one root view.
        setRootTag(views);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String resultTextString = null;
        String titleLabelString = null;
        int titleTextStyle = 0;
        int seeWhatsHereVisibility = 0;
        int seeWihtHereColor = 0;
        boolean resultSelected = false;
        String searchTextString = null;
        SearchScreen item = null;
        LoyaltyData result = null;
        DateTimeViewContract viewData = null;
        SearchItemClickListener itemClickListener1 = null;
        SearchItemTapListener tapListener1 = null;
        // Snapshot and clear happen under the lock, so a change arriving mid-pass sets a new bit
        // and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        item = mViewStrategy;
        result = mSummaryData;
        viewData = mViewData;

        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // setItem returns null when given null, but this branch only runs with a
                    // non-null item, so an attached listener always has an item when clicked. With
                    // no item, the views receive null listeners below.
                    itemClickListener1 = ((mItemClickListener == null) ? (mItemClickListener = new SearchItemClickListener()) : mItemClickListener).setItem(item);
                }

                if (item != null) {
                    tapListener1 = ((mTapListener == null) ? (mTapListener = new SearchItemTapListener()) : mTapListener).setItem(item);
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // With no summary data, resultSelected stays false and the text stays null, so the
                // title is blanked and shown in the unselected style.
                if (result != null) {
                    resultSelected = result.isSelected();
                    searchTextString = result.getValue();
                }

            if((dirtyFlags & 0xcL) != 0) {
                if(resultSelected) {
                        dirtyFlags |= 0x2a0L;
                }
                else {
                        dirtyFlags |= 0x150L;
                }
            }

                // selected ? 1 : 2
                titleTextStyle = ((resultSelected) ? (1) : (2));
                // selected ? View.VISIBLE : View.GONE
                seeWhatsHereVisibility = ((resultSelected) ? (0) : (8));
                // selected ? wtc01 : wtc09
                seeWihtHereColor = ((resultSelected) ? (ViewDataBinding.getColorFromResource(mTitle, R.color.wtc01))
                        : (ViewDataBinding.getColorFromResource(mTitle, R.color.wtc09)));
                resultTextString = searchTextString;
        }
        if ((dirtyFlags & 0xaL) != 0) {

                if (viewData != null) {
                    titleLabelString = viewData.getTitleLabel();
                }
        }

        // Each view write uses the same mask as the block that computed its value, so no view is
        // written with unread defaults.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.mTitle, resultTextString);
            this.mTitle.setTextColor(seeWihtHereColor);
            DateTimeViewModel.setTextStyle(this.mTitle, titleTextStyle);
            this.mArrow.setVisibility(seeWhatsHereVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mSubtitle.setContentDescription(titleLabelString);
            }
        }
        // mArrow gets the listener that calls onDateTimeClicked, and mClickTarget gets the one
        // that calls onDropOffClicked.
        if ((dirtyFlags & 0x9L) != 0) {

            com.appdynamics.eumagent.runtime.c.B(this.mArrow, itemClickListener1);
            com.appdynamics.eumagent.runtime.c.B(this.mClickTarget, tapListener1);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 belongs to all three masks 0x9, 0xc and 0xa, so a full invalidate recomputes
            // every group.
            mDirtyFlags = 0x8L;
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
                return onChangeItem((SearchScreen) object, fieldId);
            case 1:
                return onChangeResult((DateTimeViewContract) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(SearchScreen searchScreen, int fieldId) {
        // Only field id 0, a whole-object change, marks the item dirty; other ids return false so
        // no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResult(DateTimeViewContract result, int fieldId) {
        // Despite its name, this handles local field 1, the DateTimeViewContract view data. It
        // sets bit 0x2, which drives the subtitle content description.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards a click to the current item's onDateTimeClicked. Returning this from setItem lets
     * the binding store the listener and attach it in one expression.
     */
    public static class SearchItemClickListener implements View.OnClickListener {
        private SearchScreen item;

        public SearchItemClickListener setItem(SearchScreen value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.item.onDateTimeClicked(arg0);
        }
    }

    /**
     * Same shape as SearchItemClickListener, but forwards to onDropOffClicked.
     */
    public static class SearchItemTapListener implements View.OnClickListener {
        private SearchScreen item;

        public SearchItemTapListener setItem(SearchScreen value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.item.onDropOffClicked(arg0);
        }
    }

}
