/*
 * Adds swipe-to-reveal menus to list rows. setAdapter wraps the app's adapter in MenuAdapter,
 * which puts each row view into a MenuRow whose menu is filled once by the SwipeMenuCreator. Both
 * onInterceptTouchEvent and onTouchEvent record the down and test for a horizontal drag, so a
 * swipe is caught whether or not a child took the down. While swiping, the touched MenuRow scrolls
 * by the finger's offset from the down point; on release, velocity and scroll position decide
 * between open and close. mTouchedRow and mOpenRow are the shared state, and closeRow keeps
 * mOpenRow cleared when that row closes.
 */
package com.prirelin.ui.customView.swipeableListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be swiped left to show a menu of buttons behind the right edge. Each
 * row view is the adapter's row plus a menu made by the SwipeMenuCreator. A row opens when it is
 * dragged more than half the menu's width or flung to the left; one row is open at a time.
 * Tapping a menu button calls the OnMenuItemClickListener and closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position of the row, index the item's index in its menu.
     */
    public interface OnMenuItemClickListener {
        /**
         * The row is closed after this call, whatever it returns.
         */
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private final int mFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    /**
     * True from the move that starts a swipe until up or cancel; each down resets it.
     */
    private boolean mSwiping;
    /**
     * The touched row's scroll at the down, so dragging an already open row continues from its
     * open position.
     */
    private int mStartScroll;
    /**
     * Null when the down lands on no row, or on a child that is not a MenuRow such as a header
     * view; no swipe can start then.
     */
    private MenuRow mTouchedRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 400 dp per second in pixels, e.g. 800 px/s at density 2.0. A release faster than this to
        // the left opens the row; faster to the right closes it.
        mFlingVelocity = (int) (400 * getResources().getDisplayMetrics().density);
    }

    /**
     * Used for row views created after this call; may come after setAdapter as long as the rows
     * have not been laid out yet.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows with clickable views would keep the gesture, so a horizontal drag is taken here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A clickable child may consume the down, and the list's onTouchEvent would then never
            // see it, so the start point and touched row are recorded here.
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            trackMovement(ev);
            // Returning true takes the gesture from the child: it gets ACTION_CANCEL, and the
            // following moves arrive in onTouchEvent.
            if (startSwipeIfHorizontal(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackMovement(ev);
                // Tells the first swiping move apart from later ones, so the cancel below is sent
                // only once per swipe.
                boolean wasSwiping = mSwiping;
                if (startSwipeIfHorizontal(ev)) {
                    if (!wasSwiping) {
                        // Ends the list's own handling (press state, click, long press).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Start scroll 0 with the finger moved from x=300 to x=200 gives 0 - (-100) =
                    // 100, revealing 100 px of menu. An open row at 240 dragged 60 px right gives
                    // 180.
                    mTouchedRow.scrollMenu(mStartScroll - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // The final event is added so the velocity includes the last movement; units
                    // of 1000 give pixels per second.
                    trackMovement(ev);
                    mSwiping = false;
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // Cancel always closes. On up, a left fling past the threshold opens and a
                    // right fling past it closes; otherwise position decides: with a 240 px menu,
                    // scrollX 130 opens and 120 closes.
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (velocityX < -mFlingVelocity
                            || (velocityX <= mFlingVelocity
                            && mTouchedRow.getScrollX() > mTouchedRow.getMenuWidth() / 2));
                    if (open) {
                        mTouchedRow.open();
                        mOpenRow = mTouchedRow;
                    } else {
                        closeRow(mTouchedRow);
                    }
                    // Consuming the release keeps it from the list's own handling, which was
                    // cancelled when the swipe began.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);

        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index, e.g. position 12 with 10 first visible is child 2.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchedRow = child instanceof MenuRow ? (MenuRow) child : null;
        // Touching anywhere but the open row closes it.
        if (mOpenRow != null && mOpenRow != mTouchedRow) {
            closeRow(mOpenRow);
        }
        mStartScroll = mTouchedRow != null ? mTouchedRow.getScrollX() : 0;
    }

    private void trackMovement(MotionEvent ev) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        // Checked only until the swipe starts. A row whose menu measures 0 wide, such as one with
        // an empty menu, never swipes.
        if (!mSwiping && mTouchedRow != null && mTouchedRow.getMenuWidth() > 0) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // With a slop of 16 px, dx 20 and dy 10 starts a swipe, while dx 20 and dy 25 leaves
            // the gesture to the list's vertical scrolling.
            if (dx > mTouchSlop && dx > dy) {
                mSwiping = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return mSwiping;
    }

    private void closeRow(MenuRow row) {
        row.close();
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    /**
     * One list row: the adapter's row view filling the width, and the menu laid out right of it.
     * The row scrolls horizontally to show the menu.
     */
    private class MenuRow extends ViewGroup {

        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContentView;
        private int mPosition;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            mMenuView.setGravity(Gravity.CENTER_VERTICAL);
            // Menu views are built once per MenuRow; recycled rows keep theirs, so a row's menu is
            // fixed for its life.
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(items.get(i), i));
            }
            addView(mMenuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getBackground() != 0) {
                itemView.setBackgroundResource(item.getBackground());
            }
            // Width is taken as set; a height of 0 or less fills the menu, whose height the row
            // makes equal to the content's.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
                    item.getHeight() > 0 ? item.getHeight() : LinearLayout.LayoutParams.MATCH_PARENT));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    }
                    closeRow(MenuRow.this);
                }
            });
            return itemView;
        }

        void setContentView(View contentView) {
            // The adapter often returns the same view it got as convertView, and then nothing is
            // re-added. Index 0 keeps the content as the first child.
            if (mContentView != contentView) {
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = contentView;
                addView(contentView, 0);
            }
        }

        int getMenuWidth() {
            // This is the measured width, so it is 0 until the row has been measured, and no swipe
            // can start before layout.
            return mMenuView.getMeasuredWidth();
        }

        void scrollMenu(int x) {
            scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
        }

        void open() {
            scrollTo(getMenuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            int contentHeightSpec = (lp != null && lp.height > 0)
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu is measured with no width limit at the content's height, so its width is
            // the sum of its items' widths; the row's own width leaves it out.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            mContentView.layout(0, 0, width, height);
            // The menu starts at the row's right edge: a 1080 px row with a 240 px menu places it
            // at 1080..1320, and scrollX 240 brings it into view.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Passes everything to the app's adapter and puts each of its row views into a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled MenuRow is reused, and its content view goes to the app's adapter as
            // convertView. Since view types pass straight through, that content matches this
            // position's type.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row != null ? row.mContentView : null, parent);
            if (row == null) {
                // A new row gets a fresh menu from the current creator, which is not told the
                // row's position.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), menu);
            }
            row.setContentView(content);
            row.mPosition = position;
            // A recycled row may still show the previous item's open menu; closing it also drops
            // it from mOpenRow.
            closeRow(row);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
