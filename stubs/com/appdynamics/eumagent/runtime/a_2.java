// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: the flag that instrumented activities set once they have reported their
// first start.
package com.appdynamics.eumagent.runtime;

public final class a_2 {

    public static boolean a;

    private a_2() {
    }
}
