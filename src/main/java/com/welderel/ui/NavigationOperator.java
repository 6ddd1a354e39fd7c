/*
 * Contract for one navigation action, performed from the given context.
 */
package com.welderel.ui;

import android.content.Context;

public interface NavigationOperator {
    void navigate(Context context);
}
