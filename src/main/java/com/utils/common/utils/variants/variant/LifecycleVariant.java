/*
 * Variant hooks taking the root activity after it resumes and the application at the end of its
 * creation init section.
 */
package com.utils.common.utils.variants.variant;

import android.app.Activity;
import android.app.Application;

import com.utils.common.utils.variants.WmVariant;

public interface LifecycleVariant extends WmVariant {

    void onRootActivityPostResume(Activity rootActivity);

    void onApplicationCreateInitSectionEnd(Application application);
}
