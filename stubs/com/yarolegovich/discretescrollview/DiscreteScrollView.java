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
 * e (old holder) as it starts, b (offset, old, new) while scrolling, d (new holder) as it ends,
 * then c (new holder) for the new current item. A holder exists only once laid out, so a move made before that is reported after
 * the next layout, with c alone when nothing was reported before.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<b<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<c<ViewHolder>> itemListeners = new ArrayList<>();
    private int transitionMillis = 150;
    private int current = 0;
    // The item last reported to the listeners, -1 before the first report.
    private int reported = -1;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @SuppressWarnings("unchecked")
    public void E1(b<?> listener) {
        scrollListeners.add((b<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void F1(c<?> listener) {
        itemListeners.add((c<ViewHolder>) listener);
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
            for (b<ViewHolder> listener : scrollListeners) {
                listener.e(oldHolder, from);
                if (newHolder != null) {
                    // The whole move in one step.
                    listener.b(current > from ? 1f : -1f, oldHolder, newHolder);
                }
                listener.d(newHolder, current);
            }
        }
        for (c<ViewHolder> listener : itemListeners) {
            listener.c(newHolder, current);
        }
    }

    /** Scroll events: e as a move starts, b while it scrolls, d as it ends. */
    public interface b<T extends ViewHolder> {
        void d(T holder, int position);

        void e(T holder, int position);

        void b(float offset, T currentHolder, T newHolder);
    }

    /** The current item changed. */
    public interface c<T extends ViewHolder> {
        void c(T holder, int position);
    }
}
