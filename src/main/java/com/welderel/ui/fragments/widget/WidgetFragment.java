/*
 * Root fragment that shows the widget_screen layout, returns menu id 0 and leaves both view setup
 * hooks empty.
 */
package com.welderel.ui.fragments.widget;

import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.ui.fragments.RootFragment;

public class WidgetFragment  extends RootFragment  {


    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_screen;
    }

    @Override
    protected void initViews(View v) {


    }

    @Override
    protected void setupViews() {

    }


}
