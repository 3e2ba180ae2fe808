// Stands in for InterpolatorItemAnimator of a RecyclerView item-animator helper (written from the app's callers).
package com.animators.recyclerview.item;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * The default add, remove and move animations, run with the given interpolator.
 */
public class InterpolatorItemAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public InterpolatorItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().setInterpolator(interpolator);
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().setInterpolator(interpolator);
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        holder.itemView.animate().setInterpolator(interpolator);
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }
}
