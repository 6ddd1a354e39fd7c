/*
 * Remembers the last offset, range and nullable key. update stores any new values and reports
 * whether at least one of the three differed.
 */
package com.welderel.ui.home_screen;

import com.welderel.common.utils.ObjectUtils;

public final class ScrollOffsetState {
	private int offset;
	private int range;
	private Integer lastKey;
	
	public ScrollOffsetState() {
		
	}
	
	public Integer getLastKey() {
		return lastKey;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public int getRange() {
		return range;
	}
	
	/**
	 * All three fields are compared and stored. For example, a first call to update(0, 0, null) on
	 * a new instance returns false, because the fields start at 0, 0 and null.
	 */
	public boolean update(int offset, int range, Integer newKey) {
		boolean changed = false;
		
		if(this.offset != offset) {
			changed = true;
			
			this.offset = offset;
		}
		
		if(this.range != range) {
			changed = true;
			
			this.range = range;
		}
		
		if(!ObjectUtils.equalsNullable(this.lastKey, newKey)) {
			changed = true;
			
			this.lastKey = newKey;
		}
		
		return changed;
	}
}
