/*
 * Binds a PerkSlots object to six included perk-line bindings inside a LinearLayout, giving line
 * i+1 the CarDealPerkItem and visibility of slot i for i from 0 to 5. setLogic and invalidateAll
 * set bits in dirtyFlags and request a rebind; executeBindings later takes and clears those bits
 * under the object lock, pushes slot data only when the logic bit 64 or the full bit 128 is set,
 * and then flushes each line's own pending bindings. Change notices from the lines arrive through
 * onFieldChange and set bits 1 to 32.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarDealPerkItem;
import com.welderel.car.logic.PerkSlots;

public class CarRentalDealPerksBinding extends CarLogicBinding {

	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewsWithIds;
	private final LinearLayout perksContainer;
	private long dirtyFlags = -1L;

	static {
		// Seven slots: index 0 is the root container and indices 1 to 6 are the six included
		// lines, all from one layout; these indices must agree with the casts in the private
		// constructor.
		includedLayouts = new ViewDataBinding.IncludedLayouts(7);
		includedLayouts.setIncludes(0, new String[]{"car_rental_deal_perk_info_line", "car_rental_deal_perk_info_line", "car_rental_deal_perk_info_line", "car_rental_deal_perk_info_line",
				"car_rental_deal_perk_info_line", "car_rental_deal_perk_info_line"}, new int[]{1, 2, 3, 4, 5, 6}, new int[]{R.layout.car_rental_deal_perk_info_line,
				R.layout.car_rental_deal_perk_info_line,
				R.layout.car_rental_deal_perk_info_line,
				R.layout.car_rental_deal_perk_info_line,
				R.layout.car_rental_deal_perk_info_line,
				R.layout.car_rental_deal_perk_info_line});
		// No views outside the included lines need ids, so there is no id map.
		viewsWithIds = null;
	}

	public CarRentalDealPerksBinding(final DataBindingComponent bindingComponent, final View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, CarRentalDealPerksBinding.includedLayouts, CarRentalDealPerksBinding.viewsWithIds));
	}

	private CarRentalDealPerksBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
		// The 6 is the number of observed local fields, one per included line, matching ids 0 to 5
		// in onFieldChange.
		super(bindingComponent, root, 6, (CarRentalDealPerkInfoLineBinding) array[1], (CarRentalDealPerkInfoLineBinding) array[2], (CarRentalDealPerkInfoLineBinding) array[3], (CarRentalDealPerkInfoLineBinding) array[4], (CarRentalDealPerkInfoLineBinding) array[5],
				(CarRentalDealPerkInfoLineBinding) array[6]);

		setContainedBinding(this.perkLine1);
		setContainedBinding(this.perkLine2);
		setContainedBinding(this.perkLine3);
		setContainedBinding(this.perkLine4);
		setContainedBinding(this.perkLine5);
		setContainedBinding(this.perkLine6);

		this.perksContainer = (LinearLayout) array[0];
		// Clearing the tag drops the binding tag that mapBindings used to locate the view.
		this.perksContainer.setTag(null);
		setRootTag(root);

		invalidateAll();
	}

	private boolean onPerkLine2Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 2L;
				return true;
			}
		}

		return false;
	}

	private boolean onPerkLine3Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 4L;
				return true;
			}
		}

		return false;
	}

	private boolean onPerkLine4Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 8L;
				return true;
			}
		}

		return false;
	}

	private boolean onPerkLine5Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 16L;
				return true;
			}
		}

		return false;
	}

	private boolean onPerkLine6Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 32L;
				return true;
			}
		}

		return false;
	}

	private boolean onPerkLine1Changed(final CarRentalDealPerkInfoLineBinding carRentalDealPerkInfoLineBinding, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
				return true;
			}
		}

		return false;
	}

	@Override
	public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
		// Passes the same owner on to each perk line, so they observe lifecycle-aware data with
		// the owner of this binding.
		super.setLifecycleOwner(lifecycleOwner);

		perkLine1.setLifecycleOwner(lifecycleOwner);
		perkLine2.setLifecycleOwner(lifecycleOwner);
		perkLine3.setLifecycleOwner(lifecycleOwner);
		perkLine4.setLifecycleOwner(lifecycleOwner);
		perkLine5.setLifecycleOwner(lifecycleOwner);
		perkLine6.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setLogic(final PerkSlots logic) {
		this.logic = logic;

		// The bit is set under the lock that executeBindings also takes, so a pass already running
		// keeps it for the next pass instead of clearing it unseen.
		synchronized (this) {
			dirtyFlags |= 64L;
		}

		notifyPropertyChanged(80);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Taking a copy and then clearing means bits set while binding runs stay for the next
			// pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		final PerkSlots logic = this.logic;
		int slotValue;
		int slotValue2;
		int slotValue3;
		int slotValue4;
		int slotValue5;
		int slotValue6;
		CarDealPerkItem slot ;
		CarDealPerkItem slot2 ;
		CarDealPerkItem slot3;
		CarDealPerkItem slot4;
		CarDealPerkItem slot5;
		CarDealPerkItem slot6 ;
		// 0xC0 is 64 | 128, so slots are re-read only after setLogic or invalidateAll. If logic is
		// null, the else branch gives every line a null item and visibility 0, which is
		// View.VISIBLE.
		if ((dirtyFlags & 0xC0L) != 0x0L && logic != null) {
			slotValue = logic.getSlotValue(0);
			slotValue2 = logic.getSlotValue(1);
			slotValue3 = logic.getSlotValue(2);
			slotValue4 = logic.getSlotValue(3);
			slotValue5 = logic.getSlotValue(4);
			slotValue6 = logic.getSlotValue(5);
			slot = logic.getSlot(0);
			slot2 = logic.getSlot(1);
			slot3 = logic.getSlot(2);
			slot4 = logic.getSlot(3);
			slot5 = logic.getSlot(4);
			slot6 = logic.getSlot(5);
		} else {
			slotValue6 = (slotValue5 = (slotValue4 = (slotValue3 = (slotValue2 = (slotValue = 0)))));
			slot5 = (slot6 = (slot4 = (slot3 = (slot2 = (slot = null)))));
		}
		if ((dirtyFlags & 0xC0L) != 0x0L) {
			// getSlotValue(i) goes straight to setVisibility, so it must return View.VISIBLE,
			// INVISIBLE or GONE.
			perkLine1.setCarItem(slot);
			perkLine1.getRoot().setVisibility(slotValue);
			perkLine2.setCarItem(slot2);
			perkLine2.getRoot().setVisibility(slotValue2);
			perkLine3.setCarItem(slot3);
			perkLine3.getRoot().setVisibility(slotValue3);
			perkLine4.setCarItem(slot4);
			perkLine4.getRoot().setVisibility(slotValue4);
			perkLine5.setCarItem(slot5);
			perkLine5.getRoot().setVisibility(slotValue5);
			perkLine6.setCarItem(slot6);
			perkLine6.getRoot().setVisibility(slotValue6);
		}
		// These run on every pass, so changes pending inside a line, such as those behind bits 1
		// to 32, are applied even when no slot was re-read.
		ViewDataBinding.executeBindingsOn(perkLine1);
		ViewDataBinding.executeBindingsOn(perkLine2);
		ViewDataBinding.executeBindingsOn(perkLine3);
		ViewDataBinding.executeBindingsOn(perkLine4);
		ViewDataBinding.executeBindingsOn(perkLine5);
		ViewDataBinding.executeBindingsOn(perkLine6);
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No BR ids are generated: variables are set through the typed setters.
		return false;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}

		}

		if (perkLine1.hasPendingBindings()) {
			return true;
		}

		if (perkLine2.hasPendingBindings()) {
			return true;
		}

		if (perkLine3.hasPendingBindings()) {
			return true;
		}

		if (perkLine4.hasPendingBindings()) {
			return true;
		}

		if (perkLine5.hasPendingBindings()) {
			return true;
		}

		if (perkLine6.hasPendingBindings()) {
			return true;
		}

		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Plain assignment is enough, because 128 alone selects every rebind path.
			dirtyFlags = 128L;
		}

		perkLine1.invalidateAll();
		perkLine2.invalidateAll();
		perkLine3.invalidateAll();
		perkLine4.invalidateAll();
		perkLine5.invalidateAll();
		perkLine6.invalidateAll();

		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int n, final Object o, final int n2) {
		boolean b = false;
		switch (n) {
			default: {
				return b;
			}
			case 0: {
				b = onPerkLine1Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
			case 1: {
				b = onPerkLine2Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
			case 2: {
				b = onPerkLine3Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
			case 3: {
				b = onPerkLine4Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
			case 4: {
				b = onPerkLine5Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
			case 5: {
				b = onPerkLine6Changed((CarRentalDealPerkInfoLineBinding) o, n2);
				return b;
			}
		}
	}
}
