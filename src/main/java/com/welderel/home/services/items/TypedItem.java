/*
 * Base for list items: a fixed kind number set by each subclass plus a key, both immutable.
 */
package com.welderel.home.services.items;

public abstract class TypedItem {

    private final int key;
    private final int kind;

    public TypedItem(final int kind, final int key) {
        this.kind = kind;
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public final int getKind() {
        return kind;
    }

}
