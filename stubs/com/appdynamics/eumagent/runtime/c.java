// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves. This is the class that the agent's build step calls from the instrumented
// code. The listener setters do what the call they replaced did; the lifecycle and web view hooks
// report nothing.
package com.appdynamics.eumagent.runtime;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

public final class c {

    private c() {
    }

    /** Instrumented View.setOnClickListener. */
    public static void B(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Instrumented View.setOnClickListener, as the older agent named it. */
    public static void w(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Instrumented View.setOnFocusChangeListener. */
    public static void C(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    /** Instrumented AdapterView.setOnItemClickListener. */
    public static void D(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    /** Before WebView.loadUrl. */
    public static void d(WebView webView) {
    }

    /** WebViewClient.onPageFinished. */
    public static void i(WebViewClient client, WebView webView, String url) {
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

    /** Fragment.onPause. */
    public static void k(Object fragment) {
    }

    /** Activity.onRestart. */
    public static void l(Object activity) {
    }

    /** Activity.onResume. */
    public static void m(Object activity) {
    }

    /** Fragment.onResume. */
    public static void n(Object fragment) {
    }

    /** Activity.onStart. */
    public static void o(Object activity) {
    }

    /** Fragment.onStart. */
    public static void q(Object fragment) {
    }

    /** Activity.onStop. */
    public static void r(Object activity) {
    }

    /** Fragment.onStop. */
    public static void t(Object fragment) {
    }
}
