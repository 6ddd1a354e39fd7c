/*
 * Binds a membership row from a MembershipsViewModel: the section title, row title, icon, and
 * selected label with its color. Taps on the click area call requestReset, and edits in the number
 * input are forwarded as search text. setViewModel sets bit 1 and invalidateAll sets bit 2. The
 * text values are refreshed on either bit, while the two listeners are attached only on bit 2.
 * Both listeners read viewModel when the event happens, so they keep working after the view model
 * is replaced.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import beldezo.memberships.MembershipsViewModel;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.generated.callback.TextChangeListenerCallback;

public class MembershipLineBinding extends AddMembershipBinding implements TextChangeListenerCallback.TextChangeHandler, ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions: containers, padding, titles, arrow and separator.
     * They fill slots 7 to 12.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.upper_container, 7);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.pad, 8);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.membership_line_title, 9);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.membership_line_arrow, 10);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.membership_line_separator, 11);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.number_line_title, 12);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickCallback;
    private final TextViewBindingAdapter.OnTextChanged textChangeCallback;
    /**
     * Bits: 1 view model set, 2 full rebind.
     */
    private long mDirtyFlags;

    public MembershipLineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private MembershipLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (ImageView) bindings[1]
                , (ImageView) bindings[10]
                , (View) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (EditText) bindings[6]
                , (View) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (View) bindings[7]
        );

        mDirtyFlags = -1L;
        membershipLineClickArea.setTag(null);
        membershipIcon.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        membershipValueView.setTag(null);
        membershipNumberInput.setTag(null);
        membershipTitleView.setTag(null);
        sectionTitleView.setTag(null);

        setRootTag(root);
        // The ids 2 and 1 are reported back as position in onTextChangedAt and as i in
        // onViewClicked. Both handlers ignore them because each kind has only one callback.
        textChangeCallback = new TextChangeListenerCallback(this, 2);
        clickCallback = new ClickListenerCallback(this, 1);

        invalidateAll();
    }

    @Override
    public final void onViewClicked(int i, View view) {
        // The view model is read when the tap happens. A null model makes the tap do nothing.
        MembershipsViewModel vm = viewModel;
        if (vm != null) {
            vm.requestReset();
        }
    }

    @Override
    public void setViewModel(MembershipsViewModel membershipsVm) {
        // Stores the model, marks bit 1, notifies observers with property id 80 and requests a
        // rebind.
        viewModel = membershipsVm;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int colorSelected = 0;
        int categoryIcon = 0;
        String membershipType = null;
        String membershipSubLabel = null;
        String membershipLabel = null;
        // The bits are copied and cleared under the lock, so a setter that runs during this pass
        // schedules another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        MembershipsViewModel vm = viewModel;

        // Mask 3: a new view model (1) or a full rebind (2) refreshes the labels, icon and color.
        if ((dirtyFlags & 3L) != 0L) {
            {
                if (vm != null) {
                    // The texts need a Context, which is taken from the root view.
                    membershipType = vm.getSectionTitle(getRoot().getContext());
                    membershipLabel = vm.getTitle(getRoot().getContext());
                    colorSelected = vm.getSelectedColorResId();
                    categoryIcon = vm.getIconResId();
                    membershipSubLabel = vm.getSelectedLabel(getRoot().getContext());
                }
                // The view model gives a color resource id, and setTextColor needs a color value,
                // so the id is resolved here. This call runs even when vm is null, with the id
                // still 0.
                colorSelected = ContextCompat.getColor(getRoot().getContext(), colorSelected);
            }
        }

        // flag 2 is only set by invalidateAll, so the listeners are attached once
        if ((dirtyFlags & 2L) != 0L) {
            com.appdynamics.eumagent.runtime.c.B(membershipLineClickArea, clickCallback);
            // Only the onTextChanged slot is filled. Before- and after-change watchers are passed
            // as null.
            TextViewBindingAdapter.setTextWatcher(membershipNumberInput, null, textChangeCallback, null, null);
        }

        if ((dirtyFlags & 3L) != 0L) {
            // categoryIcon is a drawable resource id from the view model. It stays 0 when there is
            // no view model.
            membershipIcon.setImageResource(categoryIcon);
            TextViewBindingAdapter.setText(membershipValueView, membershipSubLabel);
            membershipValueView.setTextColor(colorSelected);
            TextViewBindingAdapter.setText(membershipTitleView, membershipLabel);
            TextViewBindingAdapter.setText(sectionTitleView, membershipType);
        }
    }

    @Override
    public final void onTextChangedAt(int position, CharSequence charSequence, int start, int before, int count) {
        MembershipsViewModel vm = viewModel;
        if (vm != null) {
            vm.onSearchTextChanged(charSequence);
        }
    }

}
