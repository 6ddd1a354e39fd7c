/*
 * Opaque camera movement handed to MapDelegate.moveCamera or animateCamera.
 */
package com.welderel.gms.maps;

public interface CameraUpdate extends DelegateWrapper {

}
