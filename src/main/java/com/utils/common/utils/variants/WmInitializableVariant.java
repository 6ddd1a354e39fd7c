package com.utils.common.utils.variants;

public interface WmInitializableVariant<I> extends WmVariant {
    void init(I i);
}
