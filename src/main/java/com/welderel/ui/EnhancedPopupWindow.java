/*
 * A PopupWindow shown next to an anchor view with an arrow image pointing at it. Callers construct
 * it, call setArrowViews with ids inside the content view, then showAnchoredTo. That call stores
 * the anchor and shows the popup at once, or waits for the first layout if the anchor has no width
 * yet. showAtAnchor measures the container, positions the arrow, and works out window offsets for
 * full-width or wrap-content mode and for the arrow direction. enableOutsideTouchDismiss can also
 * close the popup on touches outside it and notify a listener.
 */
package com.welderel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;

import java.security.InvalidParameterException;

public class EnhancedPopupWindow extends PopupWindow {
	// Notified when a touch event occurs outside the popup
	public interface TouchOutsideListener {
		void onOutsideTouch();
	}

	public enum ArrowDirection {
		UP, DOWN
	}

	private ArrowDirection arrowDirection;
	private ImageView arrowView;
	private ViewGroup popupContainer;

	private View anchorView;

	private Context context;

	private TouchOutsideListener touchOutsideListener;

	private boolean fullWidth;

	/**
	 * Needs arrowView and popupContainer from setArrowViews. The container is measured with the
	 * screen width as an upper bound and an unspecified height, so its measured size is known
	 * before the popup is placed.
	 */
	private void showAtAnchor() {
		// Does nothing unless the anchor's context is an Activity that is neither finishing nor
		// destroyed.
		if((anchorView != null) && (anchorView.getContext() instanceof Activity)) {
			Activity activity = (Activity) anchorView.getContext();

			if( (!activity.isFinishing()) && (!activity.isDestroyed()) ) {
				int[] location = new int[2];
				anchorView.getLocationInWindow(location);

				Point screenSize = DisplayUtils.getScreenSize(context);

				Rect anchorRect = new Rect(
					location[0], location[1], location[0] + anchorView.getWidth(),
					location[1] + anchorView.getHeight());

				popupContainer.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				int xOffset;
				arrowView.setVisibility(View.VISIBLE);
				final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
				if (fullWidth) {
					// With xOffset 0 the popup starts at the window's left edge, so this margin
					// puts the arrow's centre under the anchor's centre. For example, centre 300
					// with a 40-wide arrow gives 280.
					layoutParams.leftMargin = anchorRect.centerX() - (arrowView.getDrawable().getIntrinsicWidth() / 2);
					xOffset = 0;
				} else {
					layoutParams.rightMargin = 50;
					// The popup's right edge lands at anchor centre + half the arrow width + 50.
					// For example, anchor x 100 and width 80, a 40-wide arrow and a 300-wide popup
					// give 100-300+40+20+50 = -90, with the right edge at 210 = 140+20+50.
					xOffset = location[0] - popupContainer.getMeasuredWidth() + (anchorRect.width() / 2) + (arrowView.getDrawable().getIntrinsicWidth() / 2) + layoutParams.rightMargin;
				}
				arrowView.setLayoutParams(layoutParams);


				int yOffset;
				// With the arrow up, the popup overlaps the anchor's bottom by the arrow height.
				// With it down, it overlaps the anchor's top by the same amount, as the arrow sits
				// below popupContainer.
				if (arrowDirection == ArrowDirection.UP) {
					yOffset = location[1] + anchorRect.height() - arrowView.getDrawable().getIntrinsicHeight();
				} else {
					yOffset = location[1] - popupContainer.getMeasuredHeight();
				}


				// With NO_GRAVITY the offsets act as window coordinates; the anchor only supplies
				// the window to attach to.
				super.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
			}
		}
	}

	public EnhancedPopupWindow(Context context, View contentView, int width, int height, boolean fullWidth, ArrowDirection arrowDirection) {
		super(contentView, width, height);
		this.configure(context, fullWidth, arrowDirection);
	}

	private void configure(Context context, boolean fullWidth, ArrowDirection arrowDirection) {
		this.context = context;
		this.fullWidth = fullWidth;
		this.arrowDirection = arrowDirection;

		// Full width stretches the popup across its parent; otherwise it wraps its content. The
		// height always wraps.
		if (fullWidth) {
			super.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			super.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	// Waits for the anchor to be laid out before showing the popup.
	private void showWhenLaidOut() {
		if ((anchorView != null) && (anchorView.getContext() instanceof Activity)) {
			Activity activity = (Activity)anchorView.getContext();
			if (!activity.isFinishing() && (!activity.isDestroyed())) {
				// A width of 0 means the anchor has not been laid out. The listener removes itself
				// on its first call so it fires only once, and showAtAnchor repeats the Activity
				// checks in case the Activity has since finished.
				if (anchorView.getWidth() == 0) {
					ViewTreeObserver vto = anchorView.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							ExtrasHelper.removeOnGlobalLayoutListener(anchorView, this);
							showAtAnchor();
						}
					});
				} else {
					showAtAnchor();
				}
			}
		}
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void enableOutsideTouchDismiss() {
		// A background plus the touchable and outside-touchable flags let ACTION_OUTSIDE events
		// reach the interceptor below.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener runs before dismiss(). Returning true consumes the outside touch,
				// and every other event returns false so the popup handles it normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (touchOutsideListener != null) {
						touchOutsideListener.onOutsideTouch();
					}
					dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void setTouchOutsideListener(TouchOutsideListener listener) {
		touchOutsideListener = listener;
	}

	/**
	 * A view of the wrong type raises InvalidParameterException. An id that is not found just
	 * leaves the field null.
	 */
	public void setArrowViews(int arrowImageResource, int popupViewResId) {
		try {
			arrowView = (ImageView) getContentView().findViewById(arrowImageResource);
			popupContainer = (ViewGroup) getContentView().findViewById(popupViewResId);
		} catch(ClassCastException ex) {
			throw new InvalidParameterException("Arrow view must be an ImageView");
		}
	}

	public void showAnchoredTo(View anchorView) {
		setAnchorView(anchorView);
		showWhenLaidOut();
	}
}
