/*
 * Observable counter and last index for data binding; each setter calls notifyChange, which
 * refreshes every bound property, not only the one changed.
 */
package com.welderel.telnetia.model;

public class TelneTiaCounters extends androidx.databinding.BaseObservable {
	private int count = 0;
	private int lastIndex = 0;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		notifyChange();
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
		notifyChange();
	}

}
