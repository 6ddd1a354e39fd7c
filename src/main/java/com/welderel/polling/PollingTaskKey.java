/*
 * Identifies a polling task by an int type and a name, with equality and hashing over both.
 */
package com.welderel.polling;

public final class PollingTaskKey {

	private final int type;
	private final String name;

	public PollingTaskKey(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null || PollingTaskKey.class != other.getClass() || name == null) {
			return false;
		}

		PollingTaskKey o = (PollingTaskKey) other;
		return type == o.type && name.equals(o.name);
	}

	@Override
	public int hashCode() {
		// With a null name the identity hash is used, which keeps hashCode consistent with that
		// identity-only equality.
		return type * 31 + (name == null ? super.hashCode() : name.hashCode());
	}
}
