package com.welderel.ui.home_screen;

/**
 * Holds a toggle state (unknown, disabled or enabled), a pending value, a first-wins override and
 * a saturating change count. STATE_UNKNOWN also means "unset" for the pending and override flags.
 */
public final class ToggleState {
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_DISABLED = 1;
	private static final int STATE_ENABLED = 2;
	
	/** The current state */
	private int state;
	
	/** Number of state changes */
	private int changeCount; 
	
	/** The pending state */
	private int pendingFlag;
	
	/** The override state */
	private int overrideFlag;
	
	/*------------------------------------------------------------------------------*
	 * Initialization
	 *------------------------------------------------------------------------------*/
	public ToggleState() {
		clearAll();
	}
	
	private void clearAll() {
		state = STATE_UNKNOWN;
		changeCount = 0;
		pendingFlag = STATE_UNKNOWN;
		overrideFlag = STATE_UNKNOWN;
	}
	
	/**
	 * Never returns STATE_UNKNOWN, so a flag set from here is always distinguishable from an unset
	 * one.
	 */
	static int toStateValue(boolean value) {
		return value ? STATE_ENABLED : STATE_DISABLED; 
	}
	
	/*------------------------------------------------------------------------------*
	 * State resolution
	 *------------------------------------------------------------------------------*/
	/**
	 * Sets the state of the toggle.
	 * <p>
	 * If the resolved value is different than the {@link #state} property the state is set to the new value,
	 * the {@link #pendingFlag} property is cleared and {@link #changeCount} is incremented.
	 * <p>
	 * If the current status is the same as the state to set, then nothing happens.
	 * 
	 * @param value True to set the toggle to checked state, false for unchecked state
	 * @see #reset()
	 * @see #setPending(boolean)
	 * @see #clearPending()
	 * 
	 */
	public void applyState(boolean value) {
		int newState = toStateValue(value);
		
		// State starts as STATE_UNKNOWN, so the first call after construction or reset always
		// counts. Example: reset(), then applyState(true) twice, leaves changeCount at 1.
		if(state != newState) {
			pendingFlag = STATE_UNKNOWN;
			state = newState;
			
			// The count saturates at Integer.MAX_VALUE rather than wrapping around to a negative
			// number.
			if(changeCount < Integer.MAX_VALUE) {
				changeCount++;
			}
		}
	}
	
	/**
	 * Clears the pending state.
	 * 
	 * @see #applyState(boolean)
	 * @see #setStateNow(boolean)
	 */
	public void clearPending() {
		pendingFlag = STATE_UNKNOWN;
	}
	
	/**
	 * Sets the state according to the given value and clears the pending state.
	 * 
	 * @param value True to resolve to checked state, false for unchecked state
	 */
	public void setStateNow(boolean value) {
		// Unlike applyState, this never touches changeCount, even when the state actually changes.
		pendingFlag = STATE_UNKNOWN;
		state = toStateValue(value);
	}
	
	/**
	 * Clears {@link #changeCount}.
	 * 
	 * @see #applyState(boolean)
	 */
	public void clearChangeCount() {
		changeCount = 0;
	}
	
	/**
	 * Gets the value of the pending state property.
	 * If the state isn't pending, it returns null
	 * 
	 * @return Null if there is no pending value, otherwise the pending state
	 */
	public Boolean getPendingValue() {
		Boolean value;
		
		// Any other flag value, including STATE_UNKNOWN, gives null.
		switch(pendingFlag) {
			case STATE_DISABLED: {
				value = Boolean.FALSE;
				break;
			}
			
			case STATE_ENABLED: {
				value = Boolean.TRUE; 
				break;
			}
			
			default: {
				value = null;
				
				break;
			}
		}
		
		return value;
	}
	
	public boolean hasChanges() {
		// This becomes true only through applyState. setStateNow and setStateOnly never affect it.
		return changeCount != 0;
	}
	
	public void reset() {
		clearAll();
	}
	
	/*------------------------------------------------------------------------------*
	 * Override state
	 *------------------------------------------------------------------------------*/
	
	/**
	 * Sets the override flag.
	 * <p>
	 * When calling {@link #resolve(boolean)} the value will be resolved
	 * according to this flag.
	 * <p>
	 * If an override flag is already stored, this method does nothing.
	 * 
	 * @param value True to designate a checked value, false for unchecked value
	 */
	public void setOverride(boolean value) {
		// The first override wins. Only reset() clears it, through clearAll().
		if((overrideFlag != STATE_ENABLED) && (overrideFlag != STATE_DISABLED)) {
			overrideFlag = toStateValue(value); 
		}
	}

	/*------------------------------------------------------------------------------*
	 * Pending state
	 *------------------------------------------------------------------------------*/
	/**
	 * Sets the pending state flag, overwriting any previously set pending value.
	 * 
	 * @see #applyState(boolean)
	 * 
	 * @param value True to designate a checked value, false for unchecked value
	 */
	public void setPending(boolean value) {
		pendingFlag = toStateValue(value);
	}

	/*------------------------------------------------------------------------------*
	 * State resolution
	 *------------------------------------------------------------------------------*/
	/**
	 * Sets the current toggle state without touching any of the flags or the change count.
	 * 
	 * @param value True to set the toggle to checked state, false for unchecked state
	 */
	public void setStateOnly(boolean value) {
		state = toStateValue(value);
	}
	
	/*------------------------------------------------------------------------------*
	 * Override state
	 *------------------------------------------------------------------------------*/
	/**
	 * Gets the value of the override state.
	 * <p>
	 * If no override is set, it returns null.
	 * <p>
	 * If the override is {@link #STATE_ENABLED} then TRUE is returned, if
	 * the override is {@link #STATE_DISABLED} then FALSE is returned.
	 * 
	 * @return Null if there is no override value, otherwise the override state
	 */
	public Boolean getOverrideValue() {
		Boolean value;
		
		switch(overrideFlag) {
			case STATE_DISABLED: {
				value = Boolean.FALSE;
				break;
			}
			
			case STATE_ENABLED: {
				value = Boolean.TRUE; 
				break;
			}
			
			default: {
				value = null;
				
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * Resolves the toggle value.
	 * <p>
	 * If there is an override value it is returned, otherwise the given value is returned.
	 * 
	 * @param value The value to use when no override is set
	 * @return The actual value that needs to be set to the toggle.
	 */
	public boolean resolve(boolean value) {
		// Without an override the argument is returned as is. Neither the pending value nor the
		// current state takes part.
		Boolean boxedValue = getOverrideValue();
		boolean overrideValue;
		
		if(boxedValue != null) {
			overrideValue = boxedValue;
		} else {
			overrideValue = value;
		}
		
		return overrideValue;
	}
}
