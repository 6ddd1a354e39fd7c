/*
 * Holds a visibility value for one view and applies it once, when the tracked animation ends. A
 * cancelled animation leaves the value stored. The next cancelAndStart or endAndStart discards it
 * through onBeforeChange.
 */
package com.welderel.ui.home_screen;

import android.view.View;

public class DeferredVisibility extends AnimationTracker {
	private View target;
	/**
	 * pendingVisibility only matters while visibilityPending is true, and clearPending resets it
	 * to VISIBLE.
	 */
	private int pendingVisibility = View.VISIBLE;
	private boolean visibilityPending = false;

	public DeferredVisibility(View target) {
		this.target = target;
	}
	
	private void applyPendingVisibility() {
		if (visibilityPending) {
			visibilityPending = false;
			
			if (target != null) {
				target.setVisibility(pendingVisibility);
			}
		}
	}
	
	@Override
	protected void onCancelled() {
			super.onCancelled();
	}
	
	@Override
	protected void onEnded() {
			super.onEnded();
			
		applyPendingVisibility();
	}

	@Override
	protected void onBeforeChange() {
		super.onBeforeChange();
		
		clearPending();
	}


	public void clearPending() {
		pendingVisibility = View.VISIBLE;
		visibilityPending = false;
	}
	
	public boolean isPending() {
		return visibilityPending; 
	}
	
	public void setPendingVisibility(int visibility) {
		this.pendingVisibility = visibility;
		this.visibilityPending = true;
	}
	
	public boolean isDifferentFrom(int visibility) {
		// Returns false when nothing is pending, whatever visibility is passed.
		return visibilityPending && (visibility != pendingVisibility);
	}
}
