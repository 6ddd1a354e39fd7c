/*
 * Binds a cabin-class selection screen with a title, a share-trip label, a list and an inner card,
 * wiring a click on the title to the view model. The click listener is attached on the
 * full-invalidation pass (bit 0x2) and reads the current view model only when a click arrives.
 * Setting a new view model (bit 0x1) therefore needs no listener change. The view model and
 * titleText come from CabinClassBinding.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.sharetrip.cabinclass.CabinClassVM;

public class FragmentSelectCabinBinding extends CabinClassBinding implements ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2–4 are found by id; slot 1 is the bound title and slot 0 the root.
        sViewsWithIds.put(R.id.tvShareTrip, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.card_view_inner, 4);
    }
    
    private final ConstraintLayout rootLayout;

    /**
     * One listener object, built in the constructor and reused for every bind of the title.
     */
    private final View.OnClickListener mCallback;

    private long dirtyFlags = -1;
    public FragmentSelectCabinBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSelectCabinBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so the first pass has a listener to attach; this binding is
        // its handler, with callback id 1.
        this.mCallback = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onViewClicked(int userEvent, View view) {
        // The view model is read at click time; with none set the click is ignored.
        CabinClassVM vm = this.mViewModel;
        if (vm != null) {
            vm.fetchDataIfConnected();
        }
    }

    @Override
    public void setViewModel(CabinClassVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // The click handler reads the view model when clicked, so no view needs updating for
            // this bit.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full invalidation, bit 0x2 from invalidateAll, attaches the listener, via c.B.
        if ((dirtyFlags & 0x2L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.titleText, this.mCallback);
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
            return !(dirtyFlags == 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is what executeBindings tests, so the next pass reattaches the title's
                // listener.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
