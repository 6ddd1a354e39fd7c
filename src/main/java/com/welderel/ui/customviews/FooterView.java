package com.welderel.ui.customviews;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Drives the pull-to-refresh spinner of a screen's list. Every change is posted to the screen's
 * handler, so it may be called from any thread.
 */
public class FooterView {

	/**
	 * The screen that owns the spinner. The footer callbacks differ by screen, so each has an
	 * empty default.
	 */
	public interface FooterListener extends SwipeRefreshLayout.OnRefreshListener {
		default void onFooterClick() {
		}

		default void onFooterScroll() {
		}

		default void onFooterClosed() {
		}

		default void openHomeMenu() {
		}

		default void onTripUpdated() {
		}

		default void hideRefresh() {
		}
	}

	private final Handler handler;
	private final SwipeRefreshLayout swipeRefreshLayout;
	private final FooterListener listener;

	public FooterView(Handler handler, SwipeRefreshLayout swipeRefreshLayout, FooterListener listener) {
		this.handler = handler;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.listener = listener;
	}

	private void setRefreshing(final boolean refreshing) {
		handler.post(() -> {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}

	/** Shows the spinner and starts the refresh, as a pull on the list does. */
	public void startRefreshing() {
		setRefreshing(true);
		listener.onRefresh();
	}

	public void stopRefreshing() {
		setRefreshing(false);
	}

	public void hideRefreshing() {
		stopRefreshing();
	}

	public void onRefreshCompleted() {
		stopRefreshing();
	}

	/** Shows the spinner for work the screen started itself. */
	public void showLoading() {
		setRefreshing(true);
	}

	public void hideLoading() {
		setRefreshing(false);
	}

	/** A pull refreshes only while the list is scrolled to its top. */
	public void handleScroll() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(!swipeRefreshLayout.canChildScrollUp());
		}
	}

	public void cancelAnimation() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.clearAnimation();
		}
	}
}
