package com.welderel.sharetrip.viewtrips;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadow: Robolectric's ShadowTabHost keeps tabs of its own and gives no TabWidget; with this
 * empty shadow (and {@link Spec} for the tab specs) in its place the framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
