/*
 * Declares getters for a BI module name and a BI view name.
 */
package com.welderel.utils.variant.variants.reporting;

public interface BiModuleInfo {
    String  getBIModuleName();

    String  getBIViewName();
}
