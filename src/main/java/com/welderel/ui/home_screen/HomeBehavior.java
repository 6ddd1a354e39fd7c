package com.welderel.ui.home_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.WeakHashMap;

/**
 * {@link AppBarLayout.Behavior} that tracks nested scrolls of {@link NestedScrollView} targets.
 * <p>
 * A target is marked as armed when a nested pre-scroll consumes vertical movement, and as flinging
 * when a following positive vertical pre-fling is not consumed by the app bar. When a non-touch
 * nested scroll of such a target stops while the app bar is fully collapsed, the target's scroll
 * is interrupted.
 * <p>
 * A non-touch upward scroll that starts expanding a fully collapsed app bar stops the target's
 * nested scroll.
 */
public final class HomeBehavior extends AppBarLayout.Behavior {
	private final Integer STATE_ARMED = 1;
	private final Integer STATE_FLING = 2;
	private final Integer STATE_RESET = 3;
	/**
	 * Weak keys let a target view be garbage collected without an explicit remove. A missing entry
	 * means the target is untracked.
	 */
	private final WeakHashMap<View, Integer> scrollStates = new WeakHashMap<>();
	
	public HomeBehavior() {
		super();
	}

	public HomeBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, float velocityX, float velocityY, boolean consumed) {
		return super.onNestedFling(parent, child, directTargetChild, velocityX, velocityY, consumed);
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY) {
		boolean result = super.onNestedPreFling(parent, child, target, velocityX, velocityY);
		
		// Only an unconsumed positive vertical fling on a NestedScrollView moves an armed target
		// to STATE_FLING. Other states are left unchanged.
		if(!result && velocityY > 0.0f && target instanceof NestedScrollView) {
			Integer state = scrollStates.get(target);
			if(state != null && STATE_ARMED.equals(state)) {
				scrollStates.put(target, STATE_FLING);
			}
		}
		
		return result;
	}
	
	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		boolean scrolledUp = (type == ViewCompat.TYPE_NON_TOUCH) && (dyUnconsumed < 0) && (dyConsumed < 0);
		// scrolledUp holds only for a non-touch step where both consumed and unconsumed dy are
		// negative. getTopAndBottomOffset() is read before super.onNestedScroll and again after it, so the two values can be
		// compared.
		int offset1 = (scrolledUp ? getTopAndBottomOffset() : 0);
		
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

		if(scrolledUp) {
			int offset2 = getTopAndBottomOffset();
			// The collapsed check uses the value from before super.onNestedScroll, so it reflects the state
			// when this step began.
			boolean isFullCollapsed = (-offset1) == child.getTotalScrollRange();
			
			// the app bar was fully collapsed and has started to expand
			if(isFullCollapsed && (offset1 < offset2)) {
				ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
			}
		}
	}
	
	@Override
	public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
		super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] actionIndex, int type) {
		super.onNestedPreScroll(parent, child, target, dx, dy, actionIndex, type);
		
		// Index 1 of the array is read after super.onNestedPreScroll has run, so arrays shorter than two entries
		// are skipped.
		if ((target instanceof NestedScrollView) && (actionIndex != null) && (actionIndex.length >= 2)) {
			int dyUnconsumed = actionIndex[1];
			Integer state = scrollStates.get(target);
			
			// Only an untracked target is armed, so this never overwrites an armed, flinging or
			// reset state.
			if ((dyUnconsumed > 0) && (state == null)) {
				scrollStates.put(target, STATE_ARMED);
			}
		}
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
		return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
		super.onStopNestedScroll(coordinatorLayout, child, target, type);
		
		Integer state = scrollStates.get(target);
		
		if (state != null) {
			if (type == ViewCompat.TYPE_NON_TOUCH && target instanceof NestedScrollView
					&& (STATE_ARMED.equals(state) || STATE_FLING.equals(state))
					&& (-getTopAndBottomOffset()) == child.getTotalScrollRange()) {
				// STATE_RESET is stored before W(0, 0) is called. If G runs again for this target
				// during that call, it finds STATE_RESET, matches neither branch and leaves the
				// entry alone.
				scrollStates.put(target, STATE_RESET);
				
				NestedScrollView view = (NestedScrollView)target;
				view.smoothScrollBy(0, 0);
				scrollStates.remove(target);
			} else if(!STATE_RESET.equals(state)) {
				scrollStates.remove(target);
			}
		}
	}
}
