// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: the hook called on each OkHttp request before it is built. The real agent
// adds its correlation headers; with no agent there is nothing to add.
package com.appdynamics.eumagent.runtime.networkrequests;

import okhttp3.Request;

public final class c {

    private c() {
    }

    public static void a(Request.Builder builder) {
    }
}
