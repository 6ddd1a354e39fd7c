/*
 * Base listener for view clicks, dialog button clicks and list item clicks that stores a reporting
 * category, action, label, extras and optionally an activity. All three callbacks have empty
 * bodies here, so subclasses override the ones they need, and setLabel lets the label change after
 * construction.
 */
package com.utils.common.reporting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.utils.common.app.BaseActivity;

import java.util.HashMap;

public abstract class AbstractReportingListener implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    private BaseActivity activity;
    private String category;
    private String action;
    private String label;
    private HashMap extras;

    public AbstractReportingListener(String category, String action, String label, HashMap extras) {
        initialize(category, action, label, extras);
    }

    public AbstractReportingListener(String category, String action, String label, HashMap extras, BaseActivity activity) {
        this.activity = activity;
        initialize(category, action, label, extras);
    }

    public AbstractReportingListener(String category, String action, String label, String propertyId, BaseActivity activity) {
        initialize(category, action, label, extras);
        this.activity = activity;
    }

    /**
     * Shared by the constructors; it overwrites all four reporting fields, so the activity is
     * assigned separately around the call.
     */
    private void initialize(String category, String action, String label, HashMap extras) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.extras = extras;
    }

    /**
     * Replaces the label given at construction, for a label known only after the listener is
     * built.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) { }

    @Override
    public void onClick(DialogInterface dialog, int which) { }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) { }
}
