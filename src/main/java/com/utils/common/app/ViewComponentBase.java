package com.utils.common.app;

/**
 * View-level component base; it declares no feature injectors of its own.
 */
public abstract class ViewComponentBase implements dagger.hilt.android.components.d,
        dagger.hilt.android.internal.lifecycle.c.d,
        dagger.hilt.internal.a {
}
