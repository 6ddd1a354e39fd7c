/*
 * Single-method contract that the Hilt base fragment casts its generated component to.
 */
package com.welderel.flightmodify.ui;

public interface ModifyFlightFareRulesFragmentInjector {
    void inject(ModifyFlightFareRulesFragment fragment);
}
