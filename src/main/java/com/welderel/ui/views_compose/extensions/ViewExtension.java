/*
 * Callback interface whose runAction takes a Kotlin Function0 action; Companion holds only a
 * singleton with a private constructor.
 */
package com.welderel.ui.views_compose.extensions;

public interface ViewExtension {
    public static final Companion $$INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    void runAction(kotlin.jvm.functions.Function0<kotlin.Unit> action);
}
