/*
 * Lets a component fill the injected members of an ItemViewRootActivity.
 */
package com.welderel.ui.activities.singlepane;

public interface ItemViewInjector {
    void inject(ItemViewRootActivity itemViewActivity);
}
