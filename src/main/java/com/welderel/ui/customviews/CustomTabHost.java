/*
 * Couples a TabHost tab strip with a ViewPager and slides an indicator view under the selected
 * tab. setUpPager must be called first: it finds the tab host, the pager and an ancestor indicator
 * container, wires the pager, then builds the tabs. Selecting a page sets the current tab. A tab
 * change moves the indicator, restyles titles and icons, and sets the pager item. The per-tab
 * width is cached in tabWidth and refreshed on each global layout of the indicator container.
 */
package com.welderel.ui.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.ViewHelper;
import com.welderel.common.utils.StringUtils;

public class CustomTabHost extends TabHost {
    private TabHost tabHost;
    private TabItem[] tabs;
    private TextView[] titleViews;
    private ImageView[] iconViews;
    private TextView[] countViews;
    private ImageView[] badgeViews;
    private View indicatorContainer;
    private View indicator;
    private final SmoothInterpolator interpolator = new SmoothInterpolator();
    /**
     * Width in pixels of one tab across the indicator container; 0 means it has not been measured
     * yet.
     */
    private float tabWidth = 0;

    /**
     * The running animation, if any. It is cancelled before a new one starts or before the
     * indicator is placed directly, so two animations never drive translationX at once.
     */
    private Animator indicatorAnimator;

    private ViewPager pager;

    public CustomTabHost(Context context) {
        super(context);
    }

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Animates the indicator over 200 ms from its current translation to the centre of the current
     * tab. It does nothing while the width is still zero or while the tab host or indicator is
     * missing.
     */
    private void updateIndicator() {
        float tabWidth = this.tabWidth;
        if (tabWidth <= 0) {
            measureTabWidth();
            tabWidth = this.tabWidth;
        }
        if (tabWidth <= 0)
            return;
        final View indicator = this.indicator;
        TabHost tabHost = this.tabHost;
        if (tabHost == null || indicator == null)
            return;
        int tab = tabHost.getCurrentTab();
        float fromX = indicator.getTranslationX();
        float toX = computeIndicatorX(indicator, tabWidth, tab);

        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", fromX, toX);
        animator.setInterpolator(interpolator);
        animator.setDuration(200);

        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
            indicatorAnimator = null;
        }
        indicatorAnimator = animator;
        animator.start();
    }

    /**
     * Runs after each layout pass. It snaps the indicator into place without animation when the
     * measured tab width changed, or when no width had been measured before this call.
     */
    private void realignIndicator() {
        boolean autoPosition = tabWidth == 0;
        if (measureTabWidth() || autoPosition)
            positionIndicator();
    }

    /**
     * Splits the container's inner width evenly across the tabs. For example, width 1080 with
     * padding 20 on each side and 4 tabs gives 260. Returns true only when the value differs from
     * the cached one. tabs must already be set.
     */
    private boolean measureTabWidth() {
        View indicatorContainer = this.indicatorContainer;
        if (indicatorContainer != null) {
            int width = indicatorContainer.getWidth() - (indicatorContainer.getPaddingLeft() + indicatorContainer.getPaddingRight());
            float tabWidth = (float) width / tabs.length;
            if (tabWidth < 0)
                tabWidth = 0;

            if (tabWidth != this.tabWidth) {
                this.tabWidth = tabWidth;
                return true;
            }
        }
        return false;
    }

    private void positionIndicator() {
        TabHost tabHost = this.tabHost;
        View indicator = this.indicator;
        if (tabHost == null || indicator == null)
            return;
        int tab = tabHost.getCurrentTab();
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
            indicatorAnimator = null;
        }
        indicator.setTranslationX(computeIndicatorX(indicator, tabWidth, tab));
    }

    /**
     * Centres the indicator on the tab. With tabWidth 260, tab 2 and an indicator 100 wide, the
     * result is round(520 + 130 - 50) = 600. Results at or below 0 become 0.
     */
    private int computeIndicatorX(View indicator, float tabWidth, int tab) {
        int tx = Math.round(tabWidth * tab + tabWidth / 2 - indicator.getWidth() / 2.0F);
        if (tx <= 0)
            tx = 0;
        return tx;
    }

    /**
     * Describes one tab. tag is its TabSpec id, its content description and the key used to find
     * its index when the tab changes. An empty badge hides the count circle.
     */
    public static class TabItem {
        public String title;
        public Drawable selectedIcon;
        public Drawable unselectedIcon;
        public String tag;
        public String badge;

        public TabItem(String title, Drawable selectedIcon, Drawable unselectedIcon, String tag, String badge) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.tag = tag;
            this.badge = badge;
        }
    }

    /**
     * Input to setUpPager. startPage indexes both the pager and the tabs. The shorter constructor
     * leaves pageChangeListener null, which setUpPager skips.
     */
    public static class TabConfig {
        public TabItem[] tabs;
        public int startPage;
        public PagerAdapter adapter;
        public ViewPager.OnPageChangeListener pageChangeListener;

        public TabConfig(TabItem[] tabs, int startPage, PagerAdapter adapter, ViewPager.OnPageChangeListener pageChangeListener) {
            this.tabs = tabs;
            this.startPage = startPage;
            this.adapter = adapter;
            this.pageChangeListener = pageChangeListener;
        }

        public TabConfig(TabItem[] tabs, int startPage, PagerAdapter adapter) {
            this.tabs = tabs;
            this.startPage = startPage;
            this.adapter = adapter;
        }
    }

    private void setupTabs(int startPage) {
        // Each global layout of the container re-measures the tab width, so the indicator follows
        // size changes.
        ExtrasHelper.addOnGlobalLayoutListener(indicatorContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                realignIndicator();
            }
        });
        // The views of each tab are kept by index so that updateTabStyles and setBadgeText can
        // reach them later.
        titleViews = new TextView[tabs.length];
        iconViews = new ImageView[tabs.length];
        countViews = new TextView[tabs.length];
        badgeViews = new ImageView[tabs.length];
        // TabHost requires setup before any tab is added.
        tabHost.setup();
        for (int i = 0; i < tabs.length; i++) {
            final TabItem item = tabs[i];
            TabSpec spec1 = tabHost.newTabSpec(item.tag);
            View indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.tab_view, null, false);
            TextView textView = indicatorView.findViewById(R.id.tabsText);
            textView.setText(item.title);
            textView.setContentDescription(item.tag);
            titleViews[i] = textView;
            iconViews[i] = indicatorView.findViewById(R.id.flight_filter_tab_icon);
            ImageView redCircle = indicatorView.findViewById(R.id.red_circle);
            badgeViews[i] = redCircle;
            TextView cirlceText = indicatorView.findViewById(R.id.circle_text);
            countViews[i] = cirlceText;
            if (StringUtils.isEmpty(item.badge)) {
                redCircle.setVisibility(View.GONE);
                cirlceText.setVisibility(View.GONE);
            } else {
                redCircle.setVisibility(View.VISIBLE);
                cirlceText.setVisibility(View.VISIBLE);
                cirlceText.setText(item.badge);
            }
            // Every tab uses the same pager view as its content; switching tabs only changes the
            // pager item.
            spec1.setContent(R.id.pager);
            spec1.setIndicator(indicatorView);
            tabHost.addTab(spec1);
            AccessibilityUtils.setRoleDescription(indicatorView, AppContext.getFormattedString(R.string.accessibility_select_x_tab, item.title), null);
        }
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                updateIndicator();
                AppLog.debug("onTabChanged", tabId);
                // Falls back to tab 0 when no tag matches the id.
                int currentTab = 0;
                for (int i = 0; i < tabs.length; i++) {
                    if (com.utils.common.utils.StringUtils.equalsNullable(tabs[i].tag, tabId)) {
                        currentTab = i;
                        break;
                    }
                }

                updateTabStyles(currentTab);

                // This does not bounce back and forth between the widgets, because TabHost and
                // ViewPager both return early when asked for the item that is already current.
                pager.setCurrentItem(currentTab);

            }
        });

        // The first added tab is already current, and TabHost ignores a request for the current
        // tab. Stepping to tab 1 first makes a start page of 0 still run the change listener, and
        // the explicit updateTabStyles call covers a start page of 1.
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(startPage);
        updateTabStyles(startPage);
    }

    /**
     * Only the current tab gets a bold title and its selected icon; every other tab gets normal
     * text and the unselected icon.
     */
    private void updateTabStyles(int currentTab) {
        for (int i = 0; i < tabs.length; i++) {
            final TabItem item = tabs[i];
            boolean selected = currentTab == i;
            int typeface = selected ? Typeface.BOLD : Typeface.NORMAL;
            titleViews[i].setTypeface(null, typeface);
            iconViews[i].setImageDrawable(selected ? item.selectedIcon : item.unselectedIcon);
        }
    }

    /**
     * An index at or past the tab count is ignored. Empty text hides the red circle and the count;
     * any other text shows both.
     */
    public void setBadgeText(int index, String text) {
        if (index < tabs.length) {
            TabItem tabItem = tabs[index];
            if (StringUtils.isEmpty(text)) {
                badgeViews[index].setVisibility(View.GONE);
                countViews[index].setVisibility(View.GONE);
            } else {
                badgeViews[index].setVisibility(View.VISIBLE);
                countViews[index].setVisibility(View.VISIBLE);
                countViews[index].setText(text);
            }
        }
    }

    public void setUpPager(TabConfig config) {
        tabs = config.tabs;
        tabHost = findViewById(R.id.tabHost);
        // Passing false lets parent views intercept touch events again.
        tabHost.requestDisallowInterceptTouchEvent(false);
        // The indicator container is searched among the tab host's ancestors. If it is absent,
        // indicator stays null and the indicator methods do nothing.
        indicatorContainer = ViewHelper.findAncestorOfTypeWithId(tabHost, View.class, R.id.date_picker_indicator_container);
        indicator = indicatorContainer != null ? indicatorContainer.findViewById(R.id.date_picker_indicator) : null;
        pager = findViewById(R.id.pager);
        ViewPager.OnPageChangeListener pageChangeListener = config.pageChangeListener;
        // An optional listener from the config is added before the internal one that keeps the tab
        // host in step with the pager.
        if (pageChangeListener != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
                updateIndicator();
            }
        });
        // The adapter and the start item are set before setupTabs, whose listener then drives the
        // pager by tab index.
        pager.setAdapter(config.adapter);
        pager.setCurrentItem(config.startPage);
        setupTabs(config.startPage);
    }

}
