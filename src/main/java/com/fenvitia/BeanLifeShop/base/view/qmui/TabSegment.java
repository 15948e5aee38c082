/*
 * A HorizontalScrollView that holds one Container row, with one TextView per Tab in mTabs;
 * notifyDataChanged rebuilds all of them. mSelectedIndex is the single selection state:
 * updateTabStyles reads it for colour, typeface and scale, and Container.dispatchDraw reads it to
 * place the indicator. Taps go through onTabClick to selectTab, which restyles, scrolls the tab
 * towards the centre, moves an attached ViewPager and then notifies listeners. Page changes come
 * back through selectTab, and index comparisons on both sides stop the two from looping.
 * Container.onLayout refreshes each Tab's content position after every layout.
 */
package com.fenvitia.BeanLifeShop.base.view.qmui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip in the manner of QMUITabSegment. addTab draws the new tab at once; after changing
 * tabs in place, notifyDataChanged redraws them all. MODE_FIXED shares the width equally;
 * MODE_SCROLLABLE lets each tab take its text width, itemSpaceInScrollMode apart, and scrolls
 * sideways. An indicator bar under the selected tab is either as wide as its text
 * (indicatorWidthAdjustContent), the fixed width given to setIndicatorWidthAndHeight, or the
 * whole tab when that width is 0. Selecting another tab calls onTabUnselected(old) then
 * onTabSelected(new); tapping the selected tab calls onTabReselected, or onDoubleTap for a
 * second tap within 300 ms.
 */
public class TabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * Time in ms within which a second tap on the selected tab counts as a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public interface TypefaceProvider {
        Typeface getTypeface();

        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }

    /**
     * Data for one tab plus the TextView that currently draws it.
     */
    public static class Tab {
        private CharSequence text;
        /** Text size in px; 0 or less uses the strip's tab text size. */
        private int textSize = 0;
        private int contentLeft = 0;
        private int contentWidth = 0;
        /**
         * Set by notifyDataChanged and replaced on each rebuild; it is null until the tab is first
         * drawn, which is why setText and setTextSize check it.
         */
        private TextView view;

        public Tab(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        /**
         * Shows at once when the tab is already drawn.
         */
        public void setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
            // Only a positive size is applied at once; going back to 0 leaves the view's size
            // unchanged until the next rebuild applies the strip's size.
            if (view != null && textSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        /**
         * Left edge of the text inside the strip; recomputed on every layout.
         */
        public int getContentLeft() {
            return contentLeft;
        }

        public void setContentLeft(int contentLeft) {
            this.contentLeft = contentLeft;
        }

        public int getContentWidth() {
            return contentWidth;
        }

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }
    }

    /**
     * List order gives each tab's index; after a rebuild, Container child i draws mTabs.get(i).
     */
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * Callbacks iterate over a copy, so a listener can remove itself during a callback without a
     * ConcurrentModificationException.
     */
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Container mContainer;

    private int mMode = MODE_FIXED;
    private int mItemSpaceInScrollMode;
    private boolean mHasIndicator = true;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mIndicatorColor;
    /**
     * Until setIndicatorColor is called, the indicator uses mDefaultSelectedColor, including any
     * later changes to it.
     */
    private boolean mIndicatorColorSet = false;
    private int mIndicatorWidth = 0;
    private int mIndicatorHeight;
    private int mDefaultNormalColor;
    private int mDefaultSelectedColor;
    private int mTabTextSize;
    private boolean mIsScale = false;
    private TypefaceProvider mTypefaceProvider;

    /**
     * -1 means nothing is selected, which is the starting state, so the first selection calls no
     * onTabUnselected.
     */
    private int mSelectedIndex = -1;
    /**
     * Time and index of the last tap, used by onTabClick to detect double taps.
     */
    private long mLastClickTime = 0;
    private int mLastClickIndex = -1;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 2 dp and 20 dp in pixels; at density 3 they are 6 px and 60 px.
        mIndicatorHeight = (int) (2 * density);
        mItemSpaceInScrollMode = (int) (20 * density);
        // 14 sp in pixels, so the size also follows the user's font scale.
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mDefaultNormalColor = ContextCompat.getColor(context, R.color.colorTextGray);
        mDefaultSelectedColor = ContextCompat.getColor(context, R.color.colorMain);
        setHorizontalScrollBarEnabled(false);
        // Stretches the Container to the visible width, which MODE_FIXED needs so that its weights
        // share that width.
        setFillViewport(true);
        mContainer = new Container(context);
        // LayoutParams here is FrameLayout's, inherited through HorizontalScrollView.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- tabs

    public TabSegment addTab(Tab tab) {
        // Rebuilds every tab view, not just the new one.
        mTabs.add(tab);
        notifyDataChanged();
        return this;
    }

    public Tab getTab(int index) {
        // Throws IndexOutOfBoundsException for a bad index, unlike updateTabText, which ignores
        // it.
        return mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void updateTabText(int index, String text) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        mTabs.get(index).setText(text);
        // Asks for a new layout so that onLayout recomputes the content width for the new text.
        mContainer.requestLayout();
        mContainer.invalidate();
    }

    /**
     * Redraws every tab from the tab list.
     */
    public void notifyDataChanged() {
        // Old views are dropped, and each Tab's view is pointed at its new TextView below.
        mContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            // Copied into a final local so the click listener keeps this tab's position.
            final int index = i;
            Tab tab = mTabs.get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setText(tab.text);
            // A tab with no size of its own, that is 0 or less, gets mTabTextSize.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.textSize > 0 ? tab.textSize : mTabTextSize);
            int vertical = (int) (10 * getResources().getDisplayMetrics().density);
            view.setPadding(0, vertical, 0, vertical);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            tab.view = view;
            LinearLayout.LayoutParams lp;
            if (mMode == MODE_FIXED) {
                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // In scroll mode there is half a gap before the first tab and after the last, and
                // a full gap between tabs: with a 60 px gap that is 30, 60, …, 60, 30.
                lp.leftMargin = i == 0 ? mItemSpaceInScrollMode / 2 : mItemSpaceInScrollMode;
                if (i == mTabs.size() - 1) {
                    lp.rightMargin = mItemSpaceInScrollMode / 2;
                }
            }
            mContainer.addView(view, lp);
        }
        // Keeps the selection in range after tabs are removed: index 4 with 3 tabs becomes 2, and
        // no tabs gives -1. Listeners are not told of this change.
        if (mSelectedIndex >= mTabs.size()) {
            mSelectedIndex = mTabs.isEmpty() ? -1 : mTabs.size() - 1;
        }
        updateTabStyles();
    }

    /**
     * A tap on another tab selects it. A tap on the selected tab is a double tap if it comes
     * within 300 ms of the previous tap on it, and a reselect otherwise.
     */
    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        if (index == mSelectedIndex) {
            // The tap that selected a tab also records its index and time, so a quick second tap
            // on a newly selected tab already counts as a double tap.
            if (mLastClickIndex == index && now - mLastClickTime <= DOUBLE_TAP_TIMEOUT) {
                for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                    l.onDoubleTap(index);
                }
                // Reset so that a quick third tap is a reselect rather than another double tap.
                mLastClickTime = 0;
            } else {
                for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                    l.onTabReselected(index);
                }
                mLastClickTime = now;
            }
            mLastClickIndex = index;
            return;
        }
        mLastClickIndex = index;
        mLastClickTime = now;
        selectTab(index);
    }

    public void selectTab(int index) {
        selectTab(index, false);
    }

    /**
     * Selecting the selected tab again counts as a reselect. With a view pager attached the pager
     * follows; noAnimation switches the page without smooth scrolling.
     */
    public void selectTab(int index, boolean noAnimation) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        // Rebuilds the views if their count differs from the tab count, so that child i exists for
        // the styling and scrolling below.
        if (mContainer.getChildCount() != mTabs.size()) {
            notifyDataChanged();
        }
        // Selecting the current tab in code also fires onTabReselected; onDoubleTap comes only
        // from taps.
        if (index == mSelectedIndex) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabReselected(index);
            }
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = index;
        // State and styles change before any callback, so listeners see the new getSelectedIndex.
        updateTabStyles();
        scrollToTab(index);
        // The pager moves only when it has that page and is on a different one; its onPageSelected
        // then finds position equal to mSelectedIndex and does not call back into selectTab.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount() && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, !noAnimation);
        }
        // Skipped when nothing was selected before.
        if (old >= 0) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            l.onTabSelected(index);
        }
    }

    private void scrollToTab(final int index) {
        // Posted so the positions come from a layout done after any rebuild; the index is checked
        // again because the tabs may have changed before the post runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (index < mContainer.getChildCount()) {
                    View child = mContainer.getChildAt(index);
                    // Centres the tab: with a strip 1080 wide and a tab at left 1500 and 200 wide,
                    // the target is 1500 − 440 = 1060. A negative target clamps to 0, and
                    // smoothScrollTo clamps the far end itself.
                    int target = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }

    private void updateTabStyles() {
        Typeface typeface = mTypefaceProvider == null ? null : mTypefaceProvider.getTypeface();
        // Bounded by both counts so that neither list is indexed past its end.
        for (int i = 0; i < mContainer.getChildCount() && i < mTabs.size(); i++) {
            TextView view = (TextView) mContainer.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            view.setSelected(selected);
            view.setTextColor(selected ? mDefaultSelectedColor : mDefaultNormalColor);
            boolean bold = mTypefaceProvider != null
                    && (selected ? mTypefaceProvider.isSelectedTabBold() : mTypefaceProvider.isNormalTabBold());
            // With no provider the typeface is null and the style is NORMAL, which gives the
            // default typeface.
            view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
            // Scaling uses the view's default centre pivot and does not change the layout; the
            // selected tab grows by 15% when mIsScale is on.
            float scale = mIsScale && selected ? 1.15f : 1f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Redraws the indicator under the new selection.
        mContainer.invalidate();
    }

    // ---------------------------------------------------------------- listeners and pager

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Ties the strip to the pager both ways. With useAdapterTitle the tabs are rebuilt from the
     * adapter's page titles; otherwise the tabs already added are kept. The pager's current page
     * becomes the selected tab.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        // Detaches from the previous pager so that it no longer drives this strip.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The guard skips pages that are already selected, such as the one selectTab
                // itself just moved to.
                if (position != mSelectedIndex) {
                    selectTab(position, false);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            // Replaces any tabs added earlier; a null page title becomes an empty string.
            mTabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.add(new Tab(title == null ? "" : title));
            }
        }
        // Rebuilt even when adapter titles are not used, so the views match the tabs.
        notifyDataChanged();
        int current = viewPager.getCurrentItem();
        // Selected without animation; nothing happens if that page's tab is already selected or is
        // beyond the tab count.
        if (current >= 0 && current < mTabs.size() && current != mSelectedIndex) {
            selectTab(current, true);
        }
    }

    // ---------------------------------------------------------------- appearance

    public void setTypefaceProvider(TypefaceProvider provider) {
        this.mTypefaceProvider = provider;
        updateTabStyles();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Rebuilt because each tab's layout params depend on the mode.
        if (mMode != mode) {
            mMode = mode;
            notifyDataChanged();
        }
    }

    public void setItemSpaceInScrollMode(int itemSpace) {
        this.mItemSpaceInScrollMode = itemSpace;
        // Only scroll mode uses the gap, so fixed mode skips the rebuild.
        if (mMode == MODE_SCROLLABLE) {
            notifyDataChanged();
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.mHasIndicator = hasIndicator;
        mContainer.invalidate();
    }

    public boolean isIndicatorWidthAdjustContent() {
        return mIndicatorWidthAdjustContent;
    }

    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        this.mIndicatorWidthAdjustContent = adjustContent;
        mContainer.invalidate();
    }

    public int getIndicatorColor() {
        return mIndicatorColorSet ? mIndicatorColor : mDefaultSelectedColor;
    }

    public void setIndicatorColor(int color) {
        this.mIndicatorColor = color;
        this.mIndicatorColorSet = true;
        mContainer.invalidate();
    }

    /**
     * A width of 0 means the whole tab width, unless adjust-content is on, which takes precedence
     * over any width given here.
     */
    public void setIndicatorWidthAndHeight(int width, int height) {
        this.mIndicatorWidth = width;
        this.mIndicatorHeight = height;
        mContainer.invalidate();
    }

    public int getDefaultNormalColor() {
        return mDefaultNormalColor;
    }

    public void setDefaultNormalColor(int color) {
        this.mDefaultNormalColor = color;
        updateTabStyles();
    }

    public int getDefaultSelectedColor() {
        return mDefaultSelectedColor;
    }

    public void setDefaultSelectedColor(int color) {
        this.mDefaultSelectedColor = color;
        updateTabStyles();
    }

    /**
     * Text size in px for tabs that have none of their own.
     */
    public void setTabTextSize(int textSize) {
        this.mTabTextSize = textSize;
        // Applied only to tabs without a size of their own; the others keep theirs.
        for (int i = 0; i < mContainer.getChildCount() && i < mTabs.size(); i++) {
            if (mTabs.get(i).textSize <= 0) {
                ((TextView) mContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    /**
     * Whether the selected tab's text is drawn slightly larger.
     */
    public void setIsScale(boolean isScale) {
        this.mIsScale = isScale;
        updateTabStyles();
    }

    public boolean isScale() {
        return mIsScale;
    }

    /**
     * Same as setIsScale.
     */
    public void setScale(boolean isScale) {
        setIsScale(isScale);
    }

    /**
     * Row of tab views that also draws the indicator and records each tab's content position.
     */
    private class Container extends LinearLayout {
        /**
         * Paint and rectangle are reused on every draw of the indicator.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();

        Container(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // After the children are placed, records each tab's text width, capped at the tab's
            // width, and the centred left edge of that text. A tab at left 100 and 200 wide with
            // text 80 wide gets contentWidth 80 and contentLeft 160.
            super.onLayout(changed, l, t, r, b);
            for (int i = 0; i < getChildCount() && i < mTabs.size(); i++) {
                TextView child = (TextView) getChildAt(i);
                // Measured with the view's paint size, so the scale from setScaleX is not
                // included.
                int textWidth = (int) child.getPaint().measureText(child.getText().toString());
                Tab tab = mTabs.get(i);
                tab.contentWidth = Math.min(textWidth, child.getWidth());
                tab.contentLeft = child.getLeft() + (child.getWidth() - tab.contentWidth) / 2;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // No indicator when it is turned off, when nothing is selected, or when the index has
            // no view.
            if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
                return;
            }
            View child = getChildAt(mSelectedIndex);
            int width;
            // Order of choice: text width if adjust-content is on, then the fixed width, then the
            // whole tab width.
            if (mIndicatorWidthAdjustContent && child instanceof TextView) {
                TextView tv = (TextView) child;
                width = (int) tv.getPaint().measureText(tv.getText().toString());
            } else if (mIndicatorWidth > 0) {
                width = mIndicatorWidth;
            } else {
                width = child.getWidth();
            }
            // Centred under the tab and sitting on the bottom edge: for a tab at left 0 and 360
            // wide, a 60-wide bar runs from 150 to 210.
            float left = child.getLeft() + (child.getWidth() - width) / 2f;
            mRect.set(left, getHeight() - mIndicatorHeight, left + width, getHeight());
            mPaint.setColor(getIndicatorColor());
            // A radius of half the height gives fully rounded ends.
            float radius = mIndicatorHeight / 2f;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
