/*
 * Binds a hotel rooms screen whose own layout has no binding expressions. It wires in an included
 * toolbar binding and an included header binding. Its executeBindings, hasPendingBindings and
 * invalidateAll simply forward to those two children. The dirty flags only track whether a pass is
 * due.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;

public class HotelRoomsBinding extends RecyclerListBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewIds;
	// views
	private final LinearLayout mRootLayout;
	// variables
	private long mDirtyFlags = -1;

	static {
		// Seven binding slots in all. The container at slot 1 includes the toolbar layout into
		// slot 2 and the header layout into slot 3, in matching order across the three arrays.
		sIncludes = new ViewDataBinding.IncludedLayouts(7);
		sIncludes.setIncludes(1, new String[]{"common_toolbar", "hotel_room_header_cl"}, new int[]{2, 3}, new int[]{R.layout.common_toolbar, R.layout.hotel_room_header_cl});
		sViewIds = new SparseIntArray();
		sViewIds.put(R.id.hotel_rooms_list, 4);
		sViewIds.put(R.id.loader, 5);
		sViewIds.put(R.id.progress_loader, 6);
	}

	public HotelRoomsBinding(DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewIds));
	}

	private HotelRoomsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Two local fields, one for each included binding: id 0 is the toolbar and id 1 the
		// header, as onFieldChange dispatches them.
		super(bindingComponent, view, 2
				, (LinearLayout) bindings[1]
				, (RecyclerView) bindings[4]
				, (FilterPanelBinding) bindings[3]
				, (LinearLayout) bindings[5]
				, (ProgressBar) bindings[6]
				, (AppBarBinding) bindings[2]
		);
		this.mContainer.setTag(null);
		setContainedBinding(this.mHeader);
		this.mRootLayout = (LinearLayout) bindings[0];
		this.mRootLayout.setTag(null);
		setContainedBinding(this.mToolbarLayout);
		setRootTag(view);
		this.invalidateAll();
	}

	private boolean onChangeHeader(FilterPanelBinding headerFilterPanelBinding, int fieldHeader) {
		if (fieldHeader == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeToolbar(AppBarBinding toolbarAppBarBinding, int fieldToolbar) {
		if (fieldToolbar == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// There is nothing of its own to bind, so the flags are just cleared, and the children
		// then run their pending bindings, toolbar first.
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
		ViewDataBinding.executeBindingsOn(this.mToolbarLayout);
		ViewDataBinding.executeBindingsOn(this.mHeader);
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No BR ids are generated: variables are set through the typed setters.
		return false;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L) {
				return true;
			}
		}
		// Pending work in either child also counts, since this pass is what drives them.
		if (this.mToolbarLayout.hasPendingBindings()) {
			return true;
		}
		if (this.mHeader.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 4 marks a full invalidate, and the children are invalidated too so that the next
			// pass refreshes them completely.
			this.mDirtyFlags = 4;
		}
		this.mToolbarLayout.invalidateAll();
		this.mHeader.invalidateAll();
		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return this.onChangeToolbar((AppBarBinding) object, fieldId);
			case 1:
				return this.onChangeHeader((FilterPanelBinding) object, fieldId);
		}
		return false;
	}
}
