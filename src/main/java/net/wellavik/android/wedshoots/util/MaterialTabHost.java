/*
 * A tab strip built on TabHost that also acts as a ViewPager page listener and draws a sliding
 * underline under the tabs. The constructor builds the TabWidget and an empty content frame
 * itself, then calls setup. Every tab added through addTab gets its index as its tag, and the
 * tab-change listener turns that tag back into a position. Pager scroll callbacks store the
 * current page and offset and request a redraw, and dispatchDraw places the underline from those
 * two values. setType must come before tabs are added, since the tab layout is chosen when each
 * tab is inflated.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import net.wellavik.android.wedshoots.R;

public class MaterialTabHost extends TabHost implements ViewPager.OnPageChangeListener {

    private static final int APP_TAB_ELEVATION = 4;

    //Layout constants
    private final ShapeDrawable indicator;
    private final int indicatorHeight;
    /**
     * Left padding in pixels applied only by the LeftOffset type; it also shifts the underline,
     * because dispatchDraw adds getPaddingLeft.
     */
    private final int leftOffset;
    private final LayoutInflater inflater;
    private final TabWidget tabWidget;
    /**
     * The theme's colorControlActivated value: the fallback accent for the underline and the
     * pressed color of tab backgrounds below Lollipop.
     */
    private final int colorControlActivated;

    //Listeners
    private OnSameTabClickListener mSameTabClickListener;
    private OnTabChangeListener mTabChangeListener;

    public enum Type {
        FullScreenWidth,
        Centered,
        LeftOffset,
    }

    private Type type = Type.FullScreenWidth;

    /**
     * Integer.MIN_VALUE marks that Centered tab widths have not yet been equalized; see onLayout.
     */
    private int maxTabWidth = Integer.MIN_VALUE;

    //ViewPager State
    private int scrollingState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Page index and fraction toward the next page, set from the pager and read by dispatchDraw.
     */
    private int position = 0;
    private float positionOffset = 0;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        final TypedValue value = new TypedValue();
        final Resources.Theme theme = context.getTheme();

        setBackgroundColor(context.getResources().getColor(R.color.embedded_web_broswer_color_primary));

        theme.resolveAttribute(R.attr.colorControlActivated, value, true);
        colorControlActivated = value.data;

        // Index 0 is the first attribute of the MaterialTabHost styleable, read as the accent
        // color with the theme color as fallback.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialTabHost, 0, 0);

        //Accent color
        int accentColor = a.getColor(0, colorControlActivated);
        a.recycle();

        //Sliding indicator
        indicator = new ShapeDrawable();
        // Tints the shape's default fill with the accent color.
        indicator.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        //Indicator height and left offset
        final Resources res = context.getResources();
        indicatorHeight = res.getDimensionPixelSize(R.dimen.embedded_web_broswer_mth_tab_indicator_height);
        leftOffset = res.getDimensionPixelSize(R.dimen.embedded_web_broswer_mth_tab_left_offset);

        final int height = res.getDimensionPixelSize(R.dimen.embedded_web_broswer_mth_tab_height);
        tabWidget = new TabWidget(context);
        tabWidget.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        // TabHost.setup looks up children with the ids android.R.id.tabs and
        // android.R.id.tabcontent, so both views must be added with these ids before setup runs.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setStripEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        addView(tabWidget);

        final FrameLayout tabContent = new FrameLayout(context);
        // A zero-size content frame, so the tabs show no content of their own.
        tabContent.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        tabContent.setId(android.R.id.tabcontent);
        addView(tabContent);

        setup();
        setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Tags are tab indices as strings, so a tag that is not a number makes
                // Integer.valueOf throw here.
                if (mTabChangeListener != null) mTabChangeListener.onTabSelected(Integer.valueOf(tabId));
            }
        });

        // The no-op default keeps mSameTabClickListener non-null for setCurrentTab.
        setOnSameTabClickListener(new OnSameTabClickListener() {
            @Override
            public void onSameTabClick(int position) {

            }
        });

        // 4 dp converted to pixels, e.g. 8 px at density 2.
        ViewCompat.setElevation(this, getResources().getDisplayMetrics().density * (float) APP_TAB_ELEVATION);
    }


    protected int getLayoutId(Type type) {
        switch (type) {
            case Centered:
            case LeftOffset:
                return R.layout.mth_tab_widget;
            case FullScreenWidth:
            default:
                return R.layout.mth_tab_widget_full;
        }
    }

    public void addTab(CharSequence tabName) {
        // Inflated without attaching; TabHost adds the view when the spec is added.
        final TextView tv = (TextView) inflater.inflate(getLayoutId(type), tabWidget, false);
        tv.setText(tabName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setBackgroundResource(R.drawable.mth_tab_widget_background_ripple);
        } else {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorControlActivated));
            // The pressed color is drawn at 180 of 255 alpha.
            background.setAlpha(180);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackground(background);
            } else {
                //noinspection deprecation
                tv.setBackgroundDrawable(background);
            }
        }

        // The tag is the current tab count, which is the new tab's index, e.g. "2" for the third
        // tab.
        addTab(newTabSpec(String.valueOf(tabWidget.getTabCount()))
                .setIndicator(tv)
                .setContent(android.R.id.tabcontent));
    }

    public void addTab(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundResource(R.drawable.mth_tab_widget_background_ripple);
        } else {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorControlActivated));
            background.setAlpha(180);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(background);
            }
        }

        addTab(newTabSpec(String.valueOf(tabWidget.getTabCount()))
                .setIndicator(view)
                .setContent(android.R.id.tabcontent));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Runs only once for the Centered type: after the first pass with at least one tab,
        // maxTabWidth is no longer MIN_VALUE, so tabs added later are not resized. If every tab
        // measures 0, it stays at 0 and no width is set.
        if (type == Type.Centered && maxTabWidth == Integer.MIN_VALUE) {

            for (int i = 0; i < tabWidget.getTabCount(); i++) {
                View v = tabWidget.getChildTabViewAt(i);
                if (v.getMeasuredWidth() > maxTabWidth) {
                    maxTabWidth = v.getMeasuredWidth();
                }
            }

            if (maxTabWidth > 0) {
                for (int i = 0; i < tabWidget.getTabCount(); i++) {
                    View v = tabWidget.getChildTabViewAt(i);
                    // TabWidget is a LinearLayout, so its children carry LinearLayout params.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    lp.width = maxTabWidth;
                    v.setLayoutParams(lp);
                }
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so that the underline sits on top of the tabs.
        super.dispatchDraw(canvas);

        if (getChildCount() == 0) return;

        Drawable indicator = this.indicator;
        View currentTab = tabWidget.getChildTabViewAt(position);
        // A position beyond the last tab gives null, and nothing is drawn.
        if (currentTab == null) return;

        View nextTab = ((position + 1) < tabWidget.getTabCount()) ? tabWidget.getChildTabViewAt(position + 1) : null;

        int width = currentTab.getWidth();
        final float next = null == nextTab ? width : nextTab.getWidth();

        // Indicator width is interpolated between the current and the next tab width
        int left = (int) (getPaddingLeft() + currentTab.getLeft() + positionOffset * width);
        // Example: a tab at left 0 with width 100, a next tab of width 200, offset 0.5 and no
        // padding give left = 50 and right = 0.5*200 + 0.5*100 + 50 = 200, so the bar spans 50 to
        // 200. On the last tab, next uses the tab's own width.
        int right = (int) (positionOffset * next + (1 - positionOffset) * width) + left;

        // The bar covers the bottom indicatorHeight pixels of this view.
        indicator.setBounds(left,
                getHeight() - indicatorHeight,
                right,
                getHeight()
        );
        indicator.draw(canvas);
    }

    public void setOnTabChangeListener(final OnTabChangeListener listener) {
        this.mTabChangeListener = listener;
    }

    public void setOnSameTabClickListener(final OnSameTabClickListener listener) {
        this.mSameTabClickListener = listener;
    }

    /**
     * Sets gravity and padding for the chosen type; tabs already added keep the layout they were
     * inflated with.
     */
    public void setType(Type type) {
        this.type = type;
        switch (type) {
            case Centered:
                tabWidget.setGravity(Gravity.CENTER_HORIZONTAL);
                setPadding(0, 0, 0, 0);
                break;
            case LeftOffset:
                tabWidget.setGravity(Gravity.LEFT);
                setPadding(leftOffset, 0, 0, 0);
                break;
            case FullScreenWidth:
            default:
                tabWidget.setGravity(Gravity.LEFT);
                setPadding(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // Selecting the index that is already current calls the same-tab listener instead of
        // TabHost, and this includes onPageSelected for the current page.
        if (getCurrentTab() != index)
            super.setCurrentTab(index);
        else
            mSameTabClickListener.onSameTabClick(index);
    }

    //ViewPager Listeners
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        updateIndicatorPosition(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollingState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager drags or settles, onPageScrolled already moves the bar; only a selection
        // that arrives while idle needs this snap to offset 0.
        if (scrollingState == ViewPager.SCROLL_STATE_IDLE) {
            updateIndicatorPosition(position, 0);
        }

        setCurrentTab(position);
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
    }


    private void updateIndicatorPosition(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        // invalidate makes dispatchDraw redraw the bar at the new place.
        invalidate();
    }

    public interface OnTabChangeListener {
        void onTabSelected(final int position);
    }

    public interface OnSameTabClickListener {
        void onSameTabClick(final int position);
    }
}
