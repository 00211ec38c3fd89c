// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView whose rows carry a menu
// of buttons. Once a SwipeMenuCreator is set, the adapter given to setAdapter is wrapped: each row
// is a horizontal line holding the adapter's own row view and, at its right, the buttons the
// creator put in the row's SwipeMenu. The buttons are hidden until the row is swiped to the left
// (a swipe to the right, or a swipe on another row, hides them again). A tap on a button is
// reported as onMenuItemClick(position of the row in the adapter, the row's menu, index of the
// button); when that returns false the menu closes. Positions and item clicks are those of the
// caller's adapter.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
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
 * Unlike the library, whose row slides its content aside so the menu follows the finger and eases
 * open or shut, this stub follows no drag and shows or hides a row's whole menu at once when the
 * swipe ends.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private ListAdapter callerAdapter;
    private int openPosition = -1;

    private final int touchSlop;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        if (callerAdapter != null) {
            setAdapter(callerAdapter);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        callerAdapter = adapter;
        openPosition = -1;
        if (adapter != null && menuCreator != null) {
            super.setAdapter(new MenuAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private void openMenu(int position) {
        openPosition = position;
        refreshRows();
    }

    private void closeMenu() {
        openPosition = -1;
        refreshRows();
    }

    private void refreshRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.setOpen(row.position == openPosition);
            }
        }
    }

    // ---------------------------------------------------------------- swipe gesture

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            View child = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
            if (child instanceof MenuRow && dx < 0) {
                openMenu(((MenuRow) child).position);
            } else {
                closeMenu();
            }
            swiping = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
        }
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2;
    }

    // ---------------------------------------------------------------- rows

    private class MenuRow extends LinearLayout {
        final SwipeMenu menu;
        final LinearLayout menuLayout;
        View content;
        int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setOrientation(HORIZONTAL);
            setContent(content);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuLayout.addView(createButton(context, items.get(i), i));
            }
            addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View newContent) {
            if (content != null) {
                removeView(content);
            }
            content = newContent;
            if (newContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) newContent.getParent()).removeView(newContent);
            }
            ViewGroup.LayoutParams old = newContent.getLayoutParams();
            int height = old != null && old.height > 0 ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(newContent, 0, new LayoutParams(0, height, 1));
        }

        void setOpen(boolean open) {
            menuLayout.setVisibility(open ? VISIBLE : GONE);
        }

        /**
         * Each button here is a TextView built only from the item's title, title size and colour,
         * background and width, unlike the library's menu view, which also draws an icon set on
         * the item.
         */
        private View createButton(Context context, SwipeMenuItem item, final int index) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(pad, 0, pad, 0);
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            button.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        closeMenu();
                    }
                }
            });
            return button;
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                menuCreator.create(menu);
                row = new MenuRow(getContext(), content, menu);
            } else if (row.content != content) {
                row.setContent(content);
            }
            row.position = position;
            row.setOpen(position == openPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
