package com.welderel.ui.activities.singlepane;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galletix.cwttogo.R;
import com.welderel.ui.activities.RootActivity;

/**
 * Base for screens that show one fragment in R.id.content_frame under the toolbar. The fragment is
 * added once; on recreation the fragment manager restores it.
 */
public abstract class SinglePaneActivity extends RootActivity
{
    protected abstract void addContentFragment();

    protected int getLayoutResId()
    {
        return R.layout.activity_single_pane;
    }

    /**
     * Called with the toolbar once it is the action bar. Subclasses may change its navigation icon.
     */
    protected void setNavigationIconIfApplicable(Toolbar toolbar)
    {
    }

    protected void hideToolbar()
    {
        if (getToolbar() != null)
        {
            getToolbar().setVisibility(View.GONE);
        }
    }

    protected void showToolbar()
    {
        if (getToolbar() != null)
        {
            getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            setNavigationIconIfApplicable(toolbar);
        }

        if (savedInstanceState == null)
        {
            addContentFragment();
        }
    }
}
