package com.recyclerview.adapter;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the RecyclerView alpha animator adapter: wraps another adapter, hands every call
 * on to it, and fades each row in (alpha 0 to 1) the first time it is shown. The first rows wait
 * the animator's initial delay, counted from the first row shown.
 */
public class AlphaAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final long DURATION_MILLIS = 300;

    private final RecyclerView.Adapter<T> adapter;
    private final ViewAnimator viewAnimator = new ViewAnimator();
    /** Highest position faded in so far; rows at or below it show at once. */
    private int lastAnimatedPosition = -1;

    /**
     * @param adapter      the adapter that makes and binds the rows
     * @param recyclerView the list that will show this adapter
     */
    public AlphaAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        // Changes in the wrapped adapter's data reach the list through this one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public ViewAnimator getViewAnimator() {
        return viewAnimator;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        adapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        view.animate().cancel();
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION_MILLIS)
                    .setStartDelay(viewAnimator.startDelay()).start();
        } else {
            view.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(T holder) {
        holder.itemView.animate().cancel();
        holder.itemView.setAlpha(1f);
        adapter.onViewRecycled(holder);
    }

    /**
     * Times the fades: rows shown within the initial delay after the first one start when that
     * delay ends, later rows start at once.
     */
    public static class ViewAnimator {
        private long initialDelayMillis;
        private long firstShownAt = -1;

        public void setInitialDelayMillis(long delayMillis) {
            initialDelayMillis = delayMillis;
        }

        long startDelay() {
            long now = SystemClock.uptimeMillis();
            if (firstShownAt < 0) {
                firstShownAt = now;
            }
            return Math.max(0, firstShownAt + initialDelayMillis - now);
        }
    }
}
