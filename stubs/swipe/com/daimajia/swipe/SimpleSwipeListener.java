// Stand-in for the swipe library's SimpleSwipeListener (com.daimajia.swipe is served by no
// registry reachable here): what a SwipeLayout reports when a swipe opens it.
package com.daimajia.swipe;

public class SimpleSwipeListener {

    /**
     * Called once a swipe has fully revealed the layout's bottom view.
     */
    public void onOpen(SwipeLayout layout) {
    }
}
