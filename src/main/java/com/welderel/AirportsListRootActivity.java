/*
 * Abstract CommonSearchActivity subtype with no members of its own.
 */
package com.welderel;

import com.welderel.ui.activities.CommonSearchActivity;

public abstract class AirportsListRootActivity extends CommonSearchActivity {
}
