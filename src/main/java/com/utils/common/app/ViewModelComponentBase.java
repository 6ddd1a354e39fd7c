package com.utils.common.app;

/**
 * View-model component base; it declares no feature injectors of its own.
 */
public abstract class ViewModelComponentBase implements dagger.hilt.android.components.b,
        dagger.hilt.android.internal.managers.a.a_2,
        dagger.hilt.android.internal.managers.b.d,
        dagger.hilt.internal.a {
}
