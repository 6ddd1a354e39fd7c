/*
 * Binds one arrangee row in a search list: the name and email texts follow the observed arrangee,
 * and the row and its name view both forward clicks to the search view model. Observed changes and
 * invalidateAll set bits in mDirtyFlags, and requestRebind schedules executeBindings. That method
 * copies the bits, writes the texts and, after a full invalidation, hands the two click callbacks
 * over. Clicks read mArrangee, mListener and mPosition when they happen, so they use the values
 * current at click time.
 */
package com.welderel.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.ui.ArrangeesSearchViewModel;

public class ArrangeeItemBinding  extends ArrangeeHeaderBinding implements ClickListenerCallback.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only select_btn is mapped by id, to slot 3. Slot 0 is the root and slots 1 and 2 are found
     * through their binding tags, so mapBindings is sized 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.select_btn, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public ArrangeeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ArrangeeItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 matches the two observed slots dispatched in onFieldChange: slot 0 is the
        // arrangee and slot 1 is the listener.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        // The binding tags have served their purpose once mapBindings has found these views, so
        // they are cleared here.
        this.emailView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Both callbacks must exist before invalidateAll runs. invalidateAll marks bit 0x8, and the 0x8 branch of executeBindings is
        // what attaches these listeners.
        this.mCallback1 = new ClickListenerCallback(this, 1);
        this.mCallback2 = new ClickListenerCallback(this, 2);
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
                // Bit 0x8 is the full-rebind bit: it satisfies both the 0x9 text mask and the 0x8
                // listener mask, so the next pass rewrites both texts and hands both callbacks
                // over again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots fall through and return false without marking any bit.
        switch (localFieldId) {
            case 0 :
                return onChangeArrangee((Arrangee) object, fieldId);
            case 1 :
                return onChangeListener((ArrangeesSearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeArrangee(Arrangee ArrangeeObj, int fieldId) {
        // Only fieldId 0 sets bit 0x1; a change reported for any other field id returns false and
        // leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListener(ArrangeesSearchViewModel ListenerObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 has no block in executeBindings, because the listener is read from
                    // mListener when a click happens; the bit only keeps hasPendingBindings true
                    // until the next pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String arrangeeEmail = null;
        Arrangee arrangeeObj = mArrangee;
        Spannable arrangeeHighlightedName = null;

        // Mask 0x9 joins the arrangee bit 0x1 and the invalidate bit 0x8. With a null arrangee
        // both values stay null, so the email and name texts are set to null rather than kept.
        if ((dirtyFlags & 0x9L) != 0) {
                if (arrangeeObj != null) {
                    arrangeeEmail = arrangeeObj.getEmail();
                    arrangeeHighlightedName = arrangeeObj.getHighlightedName();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailView, arrangeeEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, arrangeeHighlightedName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.mRoot, mCallback1);
            com.appdynamics.eumagent.runtime.c.B(this.nameView, mCallback2);
        }
    }
    // both the row and the name select the traveler
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from mCallback1 on the row and 2 from mCallback2 on nameView. Both
        // paths pass the clicked view, the arrangee and the position to onTravelerSelected, and a
        // null listener makes the click do nothing. Any other id is ignored.
        switch (sourceId) {
            case 1: {
                Arrangee arrangeeObj = mArrangee;
                ArrangeesSearchViewModel listenerObj = mListener;
                java.lang.Integer position = mPosition;
                if (listenerObj != null) {
                    listenerObj.onTravelerSelected(callbackArg_0, arrangeeObj, position);
                }
                break;
            }
            case 2: {
                Arrangee arrangeeObj = mArrangee;
                ArrangeesSearchViewModel listenerObj = mListener;
                java.lang.Integer position = mPosition;
                if (listenerObj != null) {
                    listenerObj.onTravelerSelected(callbackArg_0, arrangeeObj, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
