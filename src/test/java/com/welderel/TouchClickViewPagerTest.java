/*
 * Lays out a TouchClickViewPager at 400 by 200 px with a three-page adapter. It sends synthetic
 * touch events through dispatchTouchEvent and records each page number the click listener
 * receives. JUnit creates a new instance for each test, so the click list and the event clock
 * start fresh every time.
 */
package com.welderel;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welderel.support.v4.view.ViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather card's pager: a tap reports the page shown, a drag turns the page and reports no
 * click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchClickViewPagerTest {

    private TouchClickViewPager pager;
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        pager = new TouchClickViewPager(RuntimeEnvironment.getApplication(), null);
        // The adapter uses the View-based callbacks. Each page is a blank View added to the pager
        // and recognised by identity in isViewFromObject.
        pager.setAdapter(new ViewPagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public void destroyItem(View view, int position, Object object) {
                ((ViewGroup) view).removeView((View) object);
            }

            @Override
            public Object instantiateItem(View view, int position) {
                View page = new View(view.getContext());
                ((ViewGroup) view).addView(page, 0);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public void startUpdate(View view) {
            }

            @Override
            public void finishUpdate(View view) {
            }
        });
        // Measure and layout give the pager a 400 px width, so page 1 sits at scroll x 400 and
        // drag distances are measured on that scale.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 200);
        pager.setOnTouchClickListener(clicks::add);
    }

    /**
     * All events of a gesture share this down time. Each touch advances the event time by 50 ms,
     * so the pager sees times that keep increasing.
     */
    private final long downTime = SystemClock.uptimeMillis();
    private long eventTime = downTime;

    private void touch(int action, float x) {
        eventTime += 50;
        // y stays at 100, the pager's vertical middle, and the meta state is 0.
        MotionEvent ev = MotionEvent.obtain(downTime, eventTime, action, x, 100, 0);
        pager.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void tapReportsCurrentPage() {
        // With smooth scroll off, the pager jumps straight to page 1 before the tap.
        pager.setCurrentItem(1, false);
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_UP, 200);
        assertEquals(List.of(1), clicks);
        // The tap does not scroll the pager: page 1 of a 400 px pager stays at x 400.
        assertEquals(400, pager.getScrollX());
    }

    @Test
    public void dragTurnsPageWithoutClick() {
        // The finger moves from 390 to 100, a 290 px drag to the left from page 0, and the pager
        // ends on page 1.
        touch(MotionEvent.ACTION_DOWN, 390);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        // The drag is long enough that the pager treats it as a page turn and reports no click.
        assertEquals(0, clicks.size());
        assertEquals(1, pager.getCurrentItem());
    }
}
