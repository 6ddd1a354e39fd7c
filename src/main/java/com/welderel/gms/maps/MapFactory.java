/*
 * Single object that creates camera updates, icons and marker options for one map.
 */
package com.welderel.gms.maps;

public interface MapFactory extends CameraUpdateFactory, IconFactory, MarkerFactory {

}
