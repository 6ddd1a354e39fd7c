/*
 * Immutable pair identified by its key alone, used for queued requests and for listing results.
 */
package com.welderel.utils.resources;

public final class KeyValuePair
{
	private final Object key;
	private final Object value;

	public KeyValuePair(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	public final Object getKey() {
		return this.key;
	}

	public final Object getValue() {
		return this.value;
	}

	/**
	 * Only keys are compared, so pairs with equal keys but different values are equal; the
	 * getClass check keeps other types out.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		if (KeyValuePair.class != object.getClass()) {
			return false;
		}
		KeyValuePair other = (KeyValuePair)object;
		if (this.key == null)
		{
			if (other.key != null) {
				return false;
			}
		}
		else if (!this.key.equals(other.key)) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes only the key, to match equals; a null key gives 31.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		Object currentKey = this.key;
		int result = prime + (currentKey == null ? 0 : currentKey.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "KeyValueByKey [mKey=" + this.key + ", mValue=" + this.value + "]";
	}
}
