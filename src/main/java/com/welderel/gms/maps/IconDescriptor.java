/*
 * Opaque marker icon, built by IconFactory and applied through marker options.
 */
package com.welderel.gms.maps;

public interface IconDescriptor extends DelegateWrapper {
}
