// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: the callback class that an older agent build step calls from instrumented
// activities. The listener setters do what the call they replaced did; the lifecycle hooks report
// nothing.
package com.appdynamics.eumagent.runtime;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public final class c_2 {

    private c_2() {
    }

    /** Instrumented View.setOnClickListener. */
    public static void w(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Instrumented AdapterView.setOnItemClickListener. */
    public static void y(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    /** Activity.dispatchTouchEvent. */
    public static void a(Object activity, MotionEvent event) {
    }

    /** Activity.onConfigurationChanged. */
    public static void f(Object activity, Configuration configuration) {
    }

    /** Activity.onCreate. */
    public static void g(Object activity, Bundle savedInstanceState) {
    }

    /** Activity.onDestroy. */
    public static void h(Object activity) {
    }

    /** Activity.onPause. */
    public static void j(Object activity) {
    }

    /** Activity.onRestart. */
    public static void k(Object activity) {
    }

    /** Activity.onResume. */
    public static void l(Object activity) {
    }

    /** Activity.onStart. */
    public static void m(Object activity) {
    }

    /** Activity.onStop. */
    public static void o(Object activity) {
    }
}
