/*
 * Concrete data binding that maps a bottom action bar onto a CustomBottomBar view model; the bar
 * has five text actions, a floating action button and a footer label. The constructor resolves
 * views from the inflated layout, clears their binding tags and schedules a full bind, and
 * setViewModel stores the model, marks it dirty and requests a rebind. executeBindings then copies
 * the dirty flags under the lock, reads each BottomBarIconAction and pushes its enabled state,
 * icon, text and visibility into the views through ViewBindingAdapters. mDirtyFlags is the state
 * these methods share, and after construction it is read and written only inside synchronized
 * blocks.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.ui.customviews.BottomBarIconAction;
import com.welderel.ui.customviews.CustomBottomBar;

public class ActionSheetBinding extends FloatingActionButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array for views found by id rather than by
     * binding tag; here only the divider, at slot 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private final TextView footerText;
    /**
     * Bit value 1 marks the view model as changed and bit value 2 requests a full rebind. The
     * field starts at -1 with every bit set, and the constructor's invalidateAll then replaces it
     * with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.divider, 8);
    }

    public ActionSheetBinding(DataBindingComponent component, View view) {
        // Nine slots: slot 0 is the root, slots 1 to 7 are tagged views and slot 8 is the divider.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    private ActionSheetBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings) {
        // Slot 8 (divider) is passed before slot 7 (action button), so the indices here must stay
        // in step with sViewsWithIds and the superclass parameter order whenever the layout
        // changes.
        super(component, view, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (View) bindings[8], (FloatingActionButton) bindings[7]);

        // Clears the tags that mapBindings used to locate each view, so they do not stay on the
        // views after binding.
        this.textFirst.setTag(null);
        this.textSecond.setTag(null);
        this.textThird.setTag(null);
        this.textFourth.setTag(null);
        this.textFifth.setTag(null);
        this.actionButton.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        footerText = (TextView) bindings[6];
        footerText.setTag(null);
        // Stores this binding as the root view's tag, so the binding can be looked up from the
        // view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(CustomBottomBar viewModel) {
        this.viewModel = viewModel;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so a change made during a bind is not lost.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        super.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Locals start as null or false, so any action missing from the model leaves its views
        // disabled and hidden, and null resources are passed to the adapters.
        long flags;
        Integer textResourceFirst = null;
        boolean visibilityFirst = false;
        boolean isEnabledFirst = false;
        Integer iconResourceFirst = null;
        Integer textResourceSecond = null;
        boolean isEnabledSecond = false;
        Integer textResourceThird = null;
        boolean visibilityThird = false;
        boolean isEnabledThird = false;
        Integer textResourceFourth = null;
        boolean visibilityFourth = false;
        boolean isEnabledFourth = false;
        Integer textResourceFifth = null;
        boolean visibilityFifth = false;
        boolean isEnabledFifth = false;
        boolean visibilityMiddle = false;
        Integer textResourceMiddle = null;
        boolean isEnabledMiddle = false;
        boolean hiddenMiddle = false;
        Integer iconResourceMiddle = null;
        Integer iconResourceSecond = null;
        Integer iconResourceThird = null;
        Integer iconResourceFourth = null;
        Integer iconResourceFifth = null;
        // Copying and zeroing the flags in one locked step means a setViewModel call that lands
        // during this bind sets a fresh bit and triggers another pass.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final boolean visibleMiddle;
        final CustomBottomBar viewModel = this.viewModel;
        // Mask 3 covers both the view-model bit and the full-rebind bit. For example, after
        // invalidateAll the flags are 2, and 2 & 3 = 2, so every action is read again.
        if ((flags & 3L) != 0) {
            BottomBarIconAction actionMiddle = null;
            BottomBarIconAction actionFirst = null;
            BottomBarIconAction actionThird = null;
            BottomBarIconAction actionSecond = null;
            BottomBarIconAction actionFourth = null;
            BottomBarIconAction actionFifth = null;
            // A null view model leaves all six actions null, so every view below gets the default
            // values.
            if (viewModel != null) {
                actionMiddle = viewModel.getActionMiddle();
                actionFirst = viewModel.getAction1();
                actionThird = viewModel.getAction3();
                actionSecond = viewModel.getAction2();
                actionFourth = viewModel.getAction4();
                actionFifth = viewModel.getAction5();
            }
            // visibleMiddle is final and is assigned on every branch, including the outer else, so
            // it is definitely set before it is used below.
            if (actionMiddle != null) {
                // read viewModel.actionMiddle.enabled
                isEnabledMiddle = actionMiddle.getEnabled();
                // read viewModel.actionMiddle.iconResource
                iconResourceMiddle = actionMiddle.getIconResource();
                // read viewModel.actionMiddle.visibility
                visibleMiddle = actionMiddle.getVisibility();
                // read viewModel.actionMiddle.textResource
                textResourceMiddle = actionMiddle.getTextResource();
            } else {
                visibleMiddle = false;
            }

            // textThird receives the inverse of the middle action's visibility, so a hidden or
            // absent middle action makes hiddenMiddle true.
            hiddenMiddle = !visibleMiddle;
            if (actionFirst != null) {
                // read viewModel.action1.textResource
                textResourceFirst = actionFirst.getTextResource();
                // read viewModel.action1.enabled
                isEnabledFirst = actionFirst.getEnabled();
                // read viewModel.action1.iconResource
                iconResourceFirst = actionFirst.getIconResource();
                // read viewModel.action1.visibility
                visibilityFirst = actionFirst.getVisibility();
            }
            if (actionThird != null) {
                // read viewModel.action3.textResource
                textResourceThird = actionThird.getTextResource();
                // read viewModel.action3.iconResource
                iconResourceThird = actionThird.getIconResource();
                // read viewModel.action3.enabled
                isEnabledThird = actionThird.getEnabled();
                // read viewModel.action3.visibility
                visibilityThird = actionThird.getVisibility();
            }
            // The second action's visibility goes into the local named visibilityMiddle, which
            // later drives textSecond, not the floating button.
            if (actionSecond != null) {
                // read viewModel.action2.textResource
                textResourceSecond = actionSecond.getTextResource();
                // read viewModel.action2.enabled
                isEnabledSecond = actionSecond.getEnabled();
                // read viewModel.action2.iconResource
                iconResourceSecond = actionSecond.getIconResource();
                // read viewModel.action2.visibility
                visibilityMiddle = actionSecond.getVisibility();
            }
            if (actionFourth != null) {
                // read viewModel.action4.textResource
                textResourceFourth = actionFourth.getTextResource();
                // read viewModel.action4.enabled
                isEnabledFourth = actionFourth.getEnabled();
                // read viewModel.action4.visibility
                visibilityFourth = actionFourth.getVisibility();
                // read viewModel.action4.iconResource
                iconResourceFourth = actionFourth.getIconResource();
            }
            if (actionFifth != null) {
                // read viewModel.action5.textResource
                textResourceFifth = actionFifth.getTextResource();
                // read viewModel.action5.iconResource
                iconResourceFifth = actionFifth.getIconResource();
                // read viewModel.action5.enabled
                isEnabledFifth = actionFifth.getEnabled();
                // read viewModel.action5.visibility
                visibilityFifth = actionFifth.getVisibility();
            }
        } else {
            // When neither bit is set, reading the model is skipped, and the write block below is
            // skipped by the same mask.
            visibleMiddle = false;
        }
        if ((flags & 3L) != 0) {
            // set enabled on android.widget.TextView
            this.textFirst.setEnabled(isEnabledFirst);
            // set icon resource for text view start drawable
            ViewBindingAdapters.setStartDrawableResource(this.textFirst, iconResourceFirst);
            // set textResource for android.widget.TextView
            ViewBindingAdapters.setTextResource(this.textFirst, textResourceFirst);
            // set visible for android.widget.TextView
            ViewBindingAdapters.setVisibleOrGone(this.textFirst, visibilityFirst);
            // set enabled on android.widget.TextView
            this.textSecond.setEnabled(isEnabledSecond);
            ViewBindingAdapters.setStartDrawableResource(this.textSecond, iconResourceSecond);
            ViewBindingAdapters.setTextResource(this.textSecond, textResourceSecond);
            ViewBindingAdapters.setVisibleOrGone(this.textSecond, visibilityMiddle);
            ViewBindingAdapters.setStartDrawableResource(this.textThird, iconResourceThird);
            ViewBindingAdapters.setTextResource(this.textThird, textResourceThird);
            // textThird gets two visibility calls: first from hiddenMiddle, then from the third
            // action's own visibility, which runs last.
            ViewBindingAdapters.setVisibleOrInvisible(this.textThird, hiddenMiddle);
            ViewBindingAdapters.setVisibleOrGone(this.textThird, visibilityThird);
            this.textThird.setEnabled(isEnabledThird);
            this.textFourth.setEnabled(isEnabledFourth);
            ViewBindingAdapters.setStartDrawableResource(this.textFourth, iconResourceFourth);
            this.textFifth.setEnabled(isEnabledFifth);
            ViewBindingAdapters.setTextResource(this.textFourth, textResourceFourth);
            ViewBindingAdapters.setTextResource(this.textFifth, textResourceFifth);
            ViewBindingAdapters.setStartDrawableResource(this.textFifth, iconResourceFifth);
            ViewBindingAdapters.setVisibleOrGone(this.textFourth, visibilityFourth);
            // The middle action drives both the floating action button and footerText. The same
            // enabled flag and the same visibleMiddle go to each, while its icon goes to the
            // button and its text to the footer.
            this.actionButton.setEnabled(isEnabledMiddle);
            // set image resource for image view
            ViewBindingAdapters.setImageResource(this.actionButton, iconResourceMiddle);
            // set visible for android.widget.TextView
            ViewBindingAdapters.setVisibleOrGone(this.textFifth, visibilityFifth);
            ViewBindingAdapters.setVisibleOrGone(this.actionButton, visibleMiddle);
            this.footerText.setEnabled(isEnabledMiddle);
            ViewBindingAdapters.setTextResource(this.footerText, textResourceMiddle);
            ViewBindingAdapters.setVisibleOrGone(this.footerText, visibleMiddle);
        }
    }

    /**
     * The generic variable API gets false for every id, so setViewModel is the only way to supply
     * the model.
     */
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
        // Overwrites the flags rather than ORing into them, but bit 2 alone still passes the mask
        // 3 test in executeBindings, so every view is rebound.
        synchronized (this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable fields, so no field change ever marks it dirty.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
