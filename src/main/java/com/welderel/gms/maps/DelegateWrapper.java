/*
 * Lets callers reach the native object held behind a wrapper type.
 */
package com.welderel.gms.maps;

public interface DelegateWrapper {
	Object unwrap(final Class type);
}
