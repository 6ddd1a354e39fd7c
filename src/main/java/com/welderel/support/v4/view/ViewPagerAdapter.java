package com.welderel.support.v4.view;

import android.os.Parcelable;
import android.view.View;

/**
 * Base adapter for the pager. Subclasses supply the page count, page creation and removal, and
 * state saving.
 */
public abstract class ViewPagerAdapter {
	/**
	 * Only classes in this package can set the observer. A new call replaces the previous one.
	 */
	private PagerObserver observer;

	/**
	 * @return The number of views available.
	 */
	public abstract int getCount();

	/**
	 * Removes a page from its containing view.
	 *
	 * @param view The containing View from which the page will be removed.
	 * @param position The page position that is being removed.
	 * @param object As provided by {@link #instantiateItem(android.view.View, int)}.
	 */
	public abstract void destroyItem(View view, int position, Object object);

	/**
	 * Creates the page for the given position.
	 *
	 * @param view The containing View in which the view will be shown.
	 * @param position The page position to be shown.
	 * @return Returns an Object representing the new view. This does not
	 * need to be a view, but can be some other container of the view.
	 */
	public abstract Object instantiateItem(View view, int position);

	/**
	 * Determines whether a view created by {@link #instantiateItem} is associated
	 * with a given object.
	 *
	 * @param view Page View to check for association with <code>object</code>
	 * @param object Object to check for association with <code>view</code>
	 * @return true if <code>view</code> is associated with the key object <code>object</code>
	 */
	public abstract boolean isViewFromObject(View view, Object object);

	/**
	 * Save any instance state associated with this adapter and its pages.
	 * @return Saved state for this adapter
	 */
	public abstract Parcelable saveState();

	/**
	 * Restore any instance state associated with this adapter and its pages
	 * that was previously saved by <code>saveState</code>.
	 * @param state State previously saved by a call to <code>saveState</code>
	 * @param loader A ClassLoader to use when instantiating views.
	 */
	public abstract void restoreState(Parcelable state, ClassLoader loader);

	/**
	 * Notifies the adapter which page is now the primary one. Does nothing by default.
	 *
	 * @param view The containing View in which the views will be modified.
	 * @param position The page position that is now primary.
	 * @param object The same object that was returned by <code>instantiateItem</code>.
	 */
	public void setPrimaryItem(View view, int position, Object object) {
	}

	/**
	 * Called when a change in the shown views is about to occur.
	 *
	 * @param view The containing View which is displaying this adapter's
	 * view.
	 */
	public abstract void startUpdate(View view);

	/**
	 * Called when views have been added or removed.
	 *
	 * @param view The containing View which is displaying this adapter's
	 * views.
	 */
	public abstract void finishUpdate(View view);

	void setObserver(PagerObserver observer) {
		this.observer = observer;
	}

	/**
	 * Declares no methods, so observers are held only as this type.
	 */
	interface PagerObserver {
	}
}
