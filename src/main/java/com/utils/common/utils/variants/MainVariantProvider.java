/*
 * Holds a LazyValue whose createInstance2 builds a WmMainVariantImpl. getMainVariant casts
 * whatever getInstance returns to WmMainVariant, and getInstance and get simply delegate to it.
 */
package com.utils.common.utils.variants;

import com.utils.common.utils.LazyValue;
import com.welderel.utils.variant.WmMainVariant;
import com.welderel.utils.variant.WmMainVariantImpl;

public abstract class MainVariantProvider {
    private static final LazyValue provider;

    static {
        provider = new LazyValue() {
            @Override
            protected WmMainVariant createInstance2() {
                return new WmMainVariantImpl();
            }
        };
    }

    public static WmMainVariant getMainVariant() {
        return (WmMainVariant) provider.getInstance();
    }

    public static WmMainVariant getInstance() {
        return getMainVariant();
    }

    public static WmMainVariant get() {
        return getMainVariant();
    }
}
