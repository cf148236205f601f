// Stand-in for the swipe library's RecyclerSwipeAdapter (com.daimajia.swipe is served by no
// registry reachable here): a RecyclerView adapter whose rows hold a SwipeLayout.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
