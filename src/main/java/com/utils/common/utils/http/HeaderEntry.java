/*
 * Immutable name and value pair for a header, with field-wise equality and a "name: value" text
 * form.
 */
package com.utils.common.utils.http;

public class HeaderEntry implements NamedValue, Cloneable {

    private final String name;
    private final String value;

    public HeaderEntry(final String name, final String value) {
        // Only the name is required; the value may be null and then prints as nothing, e.g.
        // "Accept: ".
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a plain HeaderEntry
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        final HeaderEntry entry = (HeaderEntry) o;

        return !(name != null ? !name.equals(entry.name) : entry.name != null)
                && !(value != null ? !value.equals(entry.value) : entry.value != null);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entries always hash alike.
        int res = name != null ? name.hashCode() : 0;
        res = res * 31 + (value != null ? value.hashCode() : 0);
        return res;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getName());
        sb.append(": ");
        String val = getValue();
        if (val != null) {
            sb.append(val);
        }
        return sb.toString();
    }
}
