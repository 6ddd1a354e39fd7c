/*
 * Base for screens that use either one content container or a master/detail pair of panes, chosen
 * by whether the layout has the content container. In the single branch, subclasses add their
 * first fragment and the screen is locked to portrait. Otherwise pane weights are sized from the
 * display and the detail pane is shown or hidden by orientation. On resume, a chained-action extra
 * in the intent can open a follow-up web page once.
 */
package com.welderel.ui.activities.multipane;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.galletix.cwttogo.R;
import com.utils.common.RequestHelper;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;

public abstract class MultiPaneActivity extends RootActivity
{
    /**
     * Flag for subclasses; it is set in their onCreate and not read in this class.
     */
    protected boolean homeAsUpEnabled = false;

    protected abstract int getContentContainerId();

    protected abstract int getLayoutResId();

    protected abstract int getMenuResId();

    protected abstract int getPaneLayoutId();

    protected abstract int getMasterContainerId();

    protected abstract int getDetailContainerId();

    protected abstract void refreshMasterFragment();

    protected abstract void addInitialFragment();

    /**
     * Set only by showMasterOnly and showFullDetail, so it stays null in the single-container
     * branch.
     */
    protected MultiState currentState;

    public MultiState getMultiState()
    {
        return currentState;
    }

    /**
     * Widths are zeroed so the two layout weights alone split the row. The detail weight is 3 ×
     * short side / long side. Example: 1080×1920 gives detail 3×1080/1920 = 1.6875 and master
     * 1.3125, in either orientation. A square display gives master 0.
     */
    private void configurePanes()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        LinearLayout paneLayout = (LinearLayout) findViewById(getPaneLayoutId());
        LinearLayout.LayoutParams master = (LinearLayout.LayoutParams) paneLayout.findViewById(getMasterContainerId()).getLayoutParams();
        LinearLayout.LayoutParams detail = (LinearLayout.LayoutParams) paneLayout.findViewById(getDetailContainerId()).getLayoutParams();
        master.width = 0;
        detail.width = 0;

        int width = 0;
        int height = 0;
        try
        {
            Point size = new Point();
            // getRealSize is called through reflection; any failure leaves width 0 and selects the
            // fixed 1.2/1.8 split.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, size);
            width = size.x;
            height = size.y;
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        if (width != 0)
        {
            // detail weight scales with the screen's aspect ratio, out of a total of 3
            float weightForHeight = 3 * ((float) height / (float) width);
            float weightForWidth = 3 * ((float) width / (float) height);
            float weight = width > height ? weightForHeight : weightForWidth;
            master.weight = 3 - weight;
            detail.weight = weight;
        }
        else
        {
            master.weight = 1.2f;
            detail.weight = 1.8f;
        }
    }

    protected void showMasterOnly()
    {
        // Separate transactions committed allowing state loss, so this can run even after the
        // state has been saved.
        getSupportFragmentManager().beginTransaction().show(getSupportFragmentManager().findFragmentById(getMasterContainerId())).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().hide(getSupportFragmentManager().findFragmentById(getDetailContainerId())).commitAllowingStateLoss();

        currentState = MultiState.MASTER;
    }

    protected void showFullDetail()
    {
        getSupportFragmentManager().beginTransaction().show(getSupportFragmentManager().findFragmentById(getDetailContainerId())).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(getSupportFragmentManager().findFragmentById(getMasterContainerId())).commitAllowingStateLoss();

        currentState = MultiState.FULL;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        Toolbar actionBarMain = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBarMain);

        // The content container's presence selects single-pane mode; otherwise the pane ids from
        // the subclass must resolve.
        if (findViewById(getContentContainerId()) != null)
        {
            if (savedInstanceState != null)
            {
                // On restore the FragmentManager brings the fragments back, so none is added; this
                // return also skips the portrait lock.
                return;
            }
            addInitialFragment();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            configurePanes();
            // Portrait shows only the master and landscape shows both panes; any other orientation
            // leaves visibility and currentState unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                showMasterOnly();
            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                showFullDetail();
            }
            refreshMasterFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Zero means no menu resource.
        if (getMenuResId() != 0)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getExtras() != null) {
            int chainedAction = getIntent().getIntExtra("chained_action_key", 0);
            // The value 800 opens the add-trip web page; any other non-zero value is simply
            // dropped.
            if (chainedAction != 0) {
                // chained action that opens the add-trip page
                if (chainedAction == 800) {
                    StringBuilder url = RequestHelper.buildUrl(MultiPaneActivity.this,
                            "/trips/trip/add.ahtml?");
                    String title = getString(R.string.menu_add_new_trip);

                    WebviewRootActivity.startWebview(MultiPaneActivity.this, url.toString(), title, 0, true);
                }
            }
            // The extra is removed so later resumes of the same intent do not repeat the action.
            getIntent().removeExtra("chained_action_key");
        }
    }

    public static enum MultiState
    {
        FULL,
        MASTER,
        DETAIL
    }
}
