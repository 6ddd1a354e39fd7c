/*
 * Scrollable row of tabs kept in step with a ViewPager. setViewPager clears the tab strip, moves
 * its own page-change listener from any old pager to the new one, and builds one tab per adapter
 * page. Page events then update the strip's indicator and scroll the row so the current tab stays
 * in view. Each event is forwarded to an optional external listener and then to overridable hooks.
 * Tab clicks select the matching page, and setDistributeEvenly affects only tabs built by a later
 * setViewPager.
 */
package com.welderel.ui.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private boolean distributeEvenly;

    private ViewPager.OnPageChangeListener pageChangeListener;

    protected Context context;

    protected TabStrip tabStrip;

    private int tabViewResId;

    private int tabTitleId;

    private int titleOffset;

    private ViewPager viewPager;

    private InternalPageChangeListener internalPageListener;

    /**
     * Gap in dp kept to the left of the selected tab when scrolling, converted to pixels in the
     * constructor, for example 48 px at density 2.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    public SlidingTabLayout(Context context) {
        // The shorter constructors chain down to the three-argument one, which already stores the
        // context.
        this(context, null);
        this.context = context;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; together with setFillViewport,
        // the strip spans at least the visible width.
        addView(tabStrip, -1, -2);
    }

    private void populateTabStrip() 
    {
        // The adapter is read once per call, so pages added later produce no tabs until
        // setViewPager runs again.
        PagerAdapter adapter = this.viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) 
        {
            View tabView = null;
            TextView tabTitleView = null;
 
 
            // A custom tab layout is used only when tabViewResId is non-zero, with its title view
            // looked up by tabTitleId; otherwise a default TextView tab is built.
            if (this.tabViewResId != 0) 
            {
                tabView = LayoutInflater.from(this.getContext()).inflate(this.tabViewResId, this.tabStrip, false);
                tabTitleView = tabView.findViewById(this.tabTitleId);
            }
 
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
 
            // Even distribution gives every tab zero width and weight 1, so the tabs share the
            // strip equally; the tab's layout params must be LinearLayout params for the cast to
            // succeed.
            if(this.distributeEvenly)
            {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabView.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1;
            }

            if(this.distributeEvenly)
            { 
                LinearLayout.LayoutParams lp_tab = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp_tab.width = 0;
                lp_tab.weight = 1;
            }
 
            // A tab that is itself a TextView serves as its own title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) 
            {
                tabTitleView = (TextView) tabView;
            }
 
            if (tabTitleView != null)
            	tabTitleView.setText(adapter.getPageTitle(i));
 
            com.appdynamics.eumagent.runtime.c.B(tabView, tabClickListener);
 
            this.tabStrip.addView(tabView);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes are ignored, and so is any call made before tabs exist.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
            return;

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest scrolls flush to its left edge; otherwise titleOffset is
            // subtracted. Example: tab 2 with left 300, offset 0 and titleOffset 48 scrolls to
            // 252.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Hooks for subclasses, called after the external page listener for each matching pager event.
     */
    protected void onPageSelected(int position) {
    }

    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected void onPageScrollStateChanged(int state) {
    }

    /**
     * Default tab: centred, bold, all-caps 12 sp text with the theme's selectable background, 16
     * dp padding on every side, and wrap-content size in both directions.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    public TabStrip getTabStrip() {
        return tabStrip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Scrolls whenever the view is attached, so the current page's tab is in view.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDefaultBottomBorderColor(int color) {
        tabStrip.setDefaultBottomBorderColor(color);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }
    
    /**
     * Sets the colors to be used for tab dividers.
     *
     * @param colors ARGB values for the elements to be drawn
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are removed first, so switching pagers leaves no tabs from the old one; a
        // null pager leaves the strip empty and unattached.
        tabStrip.removeAllViews();

        if (this.viewPager != null) {
            if (internalPageListener != null)
            {
                this.viewPager.removeOnPageChangeListener(internalPageListener);
                internalPageListener = null;
            }
        }

        this.viewPager = viewPager;
        if (viewPager != null)
        {
            viewPager.addOnPageChangeListener(internalPageListener = new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageSelected(int position) {
            // When idle, move the indicator and scroll to the selected tab
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            SlidingTabLayout.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // extraOffset turns the fractional page offset into pixels of the current tab; halfway
            // past a 200 px tab gives 100.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;

            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            SlidingTabLayout.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Recorded so that onPageSelected can tell whether a scroll is in progress.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
            SlidingTabLayout.this.onPageScrollStateChanged(state);
        }
    }

    private class TabClickListener implements View.OnClickListener 
    {
        @Override
        public void onClick(View v) 
        {
            // Finds the clicked view's index among the strip's children and selects that page;
            // clicks on views not in the strip do nothing.
            for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++)
	           if (v == SlidingTabLayout.this.tabStrip.getChildAt(i)) 
	           {
	        	   SlidingTabLayout.this.viewPager.setCurrentItem(i);
	        	   return;
	           }
        }
    }
}
