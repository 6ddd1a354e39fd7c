package com.utils.common.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.e;

/**
 * Creates the application-level component lazily through the component manager.
 */
abstract class HiltBaseApplication extends Application implements dagger.hilt.internal.c {
    private final dagger.hilt.android.internal.managers.d componentManager =
        new dagger.hilt.android.internal.managers.d(
            new e() {
                @Override
                public Object get() {
                    // The context module receives this application.
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new dagger.hilt.android.internal.modules.a(HiltBaseApplication.this))
                            .build();
                }
            });

    public final dagger.hilt.android.internal.managers.d c() {
        return componentManager;
    }

    protected void injectIfNeeded() {
        // The guard makes injection run once, however often this is called.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent())
                .inject((LocalApplicationBase) dagger.hilt.internal.e.a(this));
        }
    }

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return c().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so fields are set before any onCreate logic.
        injectIfNeeded();
        super.onCreate();
    }
}
