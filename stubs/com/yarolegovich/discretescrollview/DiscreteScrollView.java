// Stand-in for the DiscreteScrollView library (not served here): a horizontal RecyclerView with one current item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls to the item asked for and reports the move (a smooth scroll after its transition time):
 * onScrollStart (old holder) as it starts, onScroll (offset, old, new) while scrolling, onScrollEnd
 * (new holder) as it ends, then onCurrentItemChanged (new holder) for the new current item. A
 * holder exists only once laid out, so a move made before that is reported after the next layout,
 * with onCurrentItemChanged alone when nothing was reported before.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemListeners = new ArrayList<>();
    private int transitionMillis = 150;
    private int current = 0;
    // The item last reported to the listeners, -1 before the first report.
    private int reported = -1;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        moveTo(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        View target = getLayoutManager().findViewByPosition(position);
        if (target == null) {
            super.scrollToPosition(position);
        } else {
            // Slides the item towards the middle over the transition time.
            smoothScrollBy((target.getLeft() + target.getRight() - getWidth()) / 2, 0, null, transitionMillis);
        }
        // Reported once the slide has settled, not during this call.
        postDelayed(() -> moveTo(position), transitionMillis);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (reported != current && findViewHolderForAdapterPosition(current) != null) {
            post(() -> report());
        }
    }

    private void moveTo(int position) {
        current = position;
        if (findViewHolderForAdapterPosition(position) != null) {
            report();
        }
    }

    private void report() {
        int from = reported;
        if (from == current) {
            return;
        }
        reported = current;
        ViewHolder oldHolder = from < 0 ? null : findViewHolderForAdapterPosition(from);
        ViewHolder newHolder = findViewHolderForAdapterPosition(current);
        if (from >= 0) {
            for (ScrollStateChangeListener<ViewHolder> listener : scrollListeners) {
                listener.onScrollStart(oldHolder, from);
                if (newHolder != null) {
                    // The whole move in one step.
                    listener.onScroll(current > from ? 1f : -1f, oldHolder, newHolder);
                }
                listener.onScrollEnd(newHolder, current);
            }
        }
        for (OnItemChangedListener<ViewHolder> listener : itemListeners) {
            listener.onCurrentItemChanged(newHolder, current);
        }
    }

    /** Scroll events: onScrollStart as a move starts, onScroll while it scrolls, onScrollEnd last. */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollEnd(T holder, int position);

        void onScrollStart(T holder, int position);

        void onScroll(float offset, T currentHolder, T newHolder);
    }

    /** The current item changed. */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T holder, int position);
    }
}
