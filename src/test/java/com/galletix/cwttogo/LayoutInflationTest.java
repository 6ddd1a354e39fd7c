package com.galletix.cwttogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates layouts of several parts and checks the views their code looks up or binds: plain
 * lookups by id, nested as the code walks them, and the slots of data-binding tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    private static View inflate(int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    private static <T extends View> T find(View parent, int id, Class<T> type) {
        View view = parent.findViewById(id);
        assertNotNull(parent.getResources().getResourceEntryName(id), view);
        assertTrue(view.getClass().getName(), type.isInstance(view));
        return type.cast(view);
    }

    /** HomeActivity: the drawer, its left pane and the label inside it, and the fragment frame. */
    @Test
    public void homeScreenNestsTheDrawerAsHomeActivityWalksIt() {
        View root = inflate(R.layout.activity_home_screen);
        DrawerLayout drawer = find(root, R.id.drawer_layout, DrawerLayout.class);
        View leftDrawer = find(drawer, R.id.left_drawer, View.class);
        find(leftDrawer, R.id.switch_home_screen_fragment_text_view, TextView.class);
        find(root, R.id.content_frame, ViewGroup.class);
    }

    /** Views that the sign-in popup, the date picker, the seat map and the car filter look up. */
    @Test
    public void screensHoldTheViewsTheirFragmentsCast() {
        View popup = inflate(R.layout.ping_auth_sso_redirect_popup);
        find(popup, R.id.sso_redirect_close, ImageView.class);
        find(popup, R.id.sso_redirect_image, ImageView.class);
        find(popup, R.id.sso_redirect_title, TextView.class);
        find(popup, R.id.sso_redirect_upper_btn, TextView.class);
        find(popup, R.id.sso_redirect_progress_bar, ProgressBar.class);
        find(popup, R.id.sso_redirect_bottom_link, TextView.class);

        // DatePickerDialog names start_date_group as tab content, which TabHost looks up in its
        // tabcontent frame.
        View picker = inflate(R.layout.range_date_picker_dialog);
        TabHost tabHost = find(picker, R.id.tabHost, TabHost.class);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("start").setIndicator("x").setContent(R.id.start_date_group));
        View sumDays = find(picker, R.id.date_picker_sum_days_container, View.class);
        find(sumDays, R.id.date_picker_sum_days_text, TextView.class);
        find(picker, R.id.animator, ViewAnimator.class);

        // SeatMapFactory reuses the title view and constrains seats to the barriers by id.
        View seatMap = inflate(R.layout.seat_map_main_layout);
        assertTrue(seatMap instanceof ConstraintLayout);
        find(seatMap, R.id.seat_map_top_titles, View.class);
        find(seatMap, R.id.inner_fuselage_start_barrier, Barrier.class);
        find(seatMap, R.id.wings_group, Group.class);

        // CarFilterPagerAdapter (Kotlin) adds its items to the container of this layout.
        View filter = inflate(R.layout.car_filter_layout);
        find(filter, R.id.title, TextView.class);
        find(filter, R.id.filter_values_container, LinearLayout.class);
    }

    /** ActionSheetBinding: root 0, texts 1 to 6 by tag, the button 7 by tag, the divider 8 by id. */
    @Test
    public void bottomBarGivesActionSheetBindingItsNineSlots() {
        View root = inflate(R.layout.bottom_bar_custom);
        assertEquals("layout/bottom_bar_custom_0", root.getTag());
        SparseIntArray ids = new SparseIntArray();
        ids.put(R.id.divider, 8);
        Object[] slots = Slots.map(root, 9, ids);
        assertSame(root, slots[0]);
        assertTrue(slots[0] instanceof ConstraintLayout);
        for (int i = 1; i <= 6; i++) {
            assertTrue("slot " + i, slots[i] instanceof TextView);
        }
        assertTrue(slots[7] instanceof FloatingActionButton);
        assertNotNull(slots[8]);
    }

    /** TelneTiaHomeBinding: its table, and the two included layouts inside slot 1. */
    @Test
    public void travelArrangerHomeGivesTelneTiaHomeBindingItsViewsAndIncludes() {
        View root = inflate(R.layout.travel_arranger_home_screen_update);
        SparseIntArray ids = new SparseIntArray();
        ids.put(R.id.app_bar, 5);
        ids.put(R.id.toolbar_layout, 6);
        ids.put(R.id.toolbar, 8);
        ids.put(R.id.travel_arranger_swipe_refresh_layout, 15);
        ids.put(R.id.recycler_traveler_List, 22);
        Object[] slots = Slots.map(root, 23, ids);
        assertTrue(slots[0] instanceof CoordinatorLayout);
        assertTrue(slots[1] instanceof ConstraintLayout);
        assertTrue(slots[2] instanceof TextView);
        assertTrue(slots[5] instanceof AppBarLayout);
        assertTrue(slots[6] instanceof CollapsingToolbarLayout);
        assertTrue(slots[8] instanceof Toolbar);
        assertTrue(slots[15] instanceof SwipeRefreshLayout);
        assertTrue(slots[22] instanceof RecyclerView);
        ViewGroup holder = (ViewGroup) slots[1];
        assertEquals("layout/travel_arranger_home_screen_loading_0", holder.getChildAt(0).getTag());
        assertEquals("layout/travel_arranger_home_screen_error_0", holder.getChildAt(1).getTag());
    }

    /**
     * Fills binding slots the way ViewDataBinding.mapBindings does: the root by its
     * "layout/<name>_0" tag, other views by their "binding_N" tag, else by the ids table.
     */
    private static final class Slots {
        static Object[] map(View root, int count, SparseIntArray ids) {
            Object[] slots = new Object[count];
            walk(root, slots, ids, true);
            return slots;
        }

        private static void walk(View view, Object[] slots, SparseIntArray ids, boolean isRoot) {
            String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
            int index;
            if (isRoot && tag.startsWith("layout")) {
                index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
            } else if (tag.startsWith("binding_")) {
                index = Integer.parseInt(tag.substring("binding_".length()));
            } else {
                index = ids.get(view.getId(), -1);
            }
            if (index >= 0 && slots[index] == null) {
                slots[index] = view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    walk(group.getChildAt(i), slots, ids, false);
                }
            }
        }
    }
}
