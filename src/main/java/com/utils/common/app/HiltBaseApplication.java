/*
 * Creates the app's Dagger component on demand and injects the application once, at the start of
 * onCreate. The component manager holds a supplier that builds DaggerAppComponent with an
 * ApplicationContextModule wrapping this application. generatedComponent delegates to the manager,
 * and injectIfNeeded casts that component to ApplicationInjector.
 */
package com.utils.common.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ComponentSupplier;

abstract class HiltBaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
        new dagger.hilt.android.internal.managers.ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .setApplicationModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(HiltBaseApplication.this))
                            .build();
                }
            });

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return componentManager;
    }

    protected void injectIfNeeded() {
        // The flag keeps injection to one run even if injectIfNeeded is called again. The instance
        // must be a LocalApplicationBase, or the cast throws ClassCastException.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent())
                .inject((LocalApplicationBase) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so injected fields are set before
        // Application.onCreate runs.
        injectIfNeeded();
        super.onCreate();
    }
}
