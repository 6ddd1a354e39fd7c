/*
 * A list item of kind 1 that carries only its key.
 */
package com.welderel.home.services.items;

public class SecondaryItem extends TypedItem {
    public SecondaryItem(final int key) {
        super(1, key);
    }
}
