/*
 * Provides a horizontally scrolling tab bar for a ViewPager. setViewPager fills the
 * SlidingTabStrip child with one tab per adapter page and attaches a SlidingTabPageChangeListener,
 * and tab clicks go to one shared SlidingTabClickListener. Those listener classes reach the strip,
 * the pager, the stored page listener and scrollToTab through the static accessors at the end.
 * scrollToTab scrolls so the tab sits a fixed offset from the left edge, and moves the selected
 * state, tracked in selectedTab, to the tab reached.
 */
package com.velrolio.android;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velrolio.android.customviews.TextViewRegular;

import unnamed.ColorProvider;
import unnamed.SlidingTabClickListener;
import unnamed.SlidingTabPageChangeListener;
import unnamed.SlidingTabStrip;

public class SlidingTabLayout extends HorizontalScrollView {

    private final SlidingTabStrip tabStrip;

    private int scrollOffset;

    private boolean distributeEvenly;

    private ViewPager.OnPageChangeListener pageListener;

    private ViewPager viewPager;

    /**
     * Accessibility descriptions by tab position, applied in populateTabs; a position with no
     * entry keeps the tab's own description.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<String>();
    private int tabLayoutRes;
    private int tabTitleId;
    /**
     * The tab that scrollToTab last marked selected; populateTabs resets it to null.
     */
    View selectedTab=null;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        // Gap kept to the left of a scrolled-to tab: 24 dp in pixels, e.g. 48 at density 2.
        scrollOffset = (int) (24.0F * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        // The strip's tab colours and selected-indicator colour come from the app's colour
        // resources and can be replaced later through the setters below.
        tabStrip.setCustomTabColors(ContextCompat.getColor(getContext(), R.color.tab_indicator));
        tabStrip.setSelectedIndicatorColor(ContextCompat.getColor(getContext(), R.color.primary_dark));
        addView(tabStrip, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    private void clearSelection(){
        if(selectedTab != null){
            selectedTab.setSelected(false);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index does nothing, so a pager event before the tabs
        // exist is ignored.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            //highlight selected view
            if(positionOffset==0 && selectedChild!=selectedTab) {
                selectedChild.setSelected(true);
                clearSelection();
                selectedTab=selectedChild;
            }

            // Every position except the first tab at rest is shifted by scrollOffset. For example,
            // tab 2 with left 300 px, offset 0 and scrollOffset 48 scrolls to 252; tab 0 at rest
            // scrolls to its own left edge.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    public void setCustomTabColorizer(ColorProvider tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setCustomTabColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed even when the new pager is null, which leaves an empty strip.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Uses the pager's single-listener setter, so another listener set the same way on
            // this pager is replaced. Other code supplies its listener through this class's
            // setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new SlidingTabPageChangeListener(this));
            populateTabs();
        }
    }

    private void populateTabs() {
        // Drops the selection of the tabs being replaced so that selectedTab never points at a
        // removed view.
        clearSelection();
        selectedTab=null;
        final PagerAdapter adapter = viewPager.getAdapter();
        final SlidingTabClickListener tabClickListener = new SlidingTabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextViewRegular textView = null;
            // With a custom tab layout, the title view is looked up by tabTitleId; otherwise
            // createDefaultTabView supplies a text view that is also the tab.
            if (tabLayoutRes != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutRes, tabStrip, false);
                textView = (TextViewRegular) tabView.findViewById(tabTitleId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A default tab is itself the TextViewRegular, so it serves as the title view.
            if (textView == null && TextViewRegular.class.isInstance(tabView)) {
                textView = (TextViewRegular) tabView;
            }

            // Width 0 with weight 1 gives every tab an equal share of the strip, which fills this
            // view because of setFillViewport.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            textView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // The pager's current page starts marked selected, but selectedTab is not set here;
            // the first scrollToTab with offset 0 records it.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
            textView.setClickable(true);
            textView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tab_text));
            // setTextSize with one argument uses sp, so this 16 sp replaces the 12 dip that
            // createDefaultTabView set.
            textView.setTextSize(16);
            textView.setSingleLine(true);
        }
    }

    protected TextViewRegular createDefaultTabView(Context context) {
        TextViewRegular textView = new TextViewRegular(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // The background is resolved from the current theme's selectableItemBackground, so the tab
        // shows that theme's press feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(false);
        // 16 dp of padding on every side, e.g. 48 px at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Once attached, scrolls to the pager's current tab, which also records it as
            // selectedTab.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    // Accessors used by the tab listener classes.

    public static SlidingTabStrip getTabStrip(SlidingTabLayout layout) {
        return layout.tabStrip;
    }

    public static void scrollToTabOf(SlidingTabLayout layout, int tabIndex, int positionOffset) {
        layout.scrollToTab(tabIndex, positionOffset);
    }

    public static ViewPager.OnPageChangeListener getPageListener(SlidingTabLayout layout) {
        return layout.pageListener;
    }

    public static ViewPager getViewPager(SlidingTabLayout layout) {
        return layout.viewPager;
    }

}
