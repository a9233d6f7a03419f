/*
 * Passes the touch events RecyclerView hands to it into one GestureDetector, which finds the child
 * under a single tap or long press and gives its ViewHolder to the subclass. onInterceptTouchEvent
 * always returns false, so scrolling and the rows' own touch handling carry on.
 */
package com.renromex.helmetclient.weight.dragrecycler

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps and long presses on the rows of a RecyclerView with the touched ViewHolder.
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    private val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap in a gap between rows finds no child and reports nothing.
            recyclerView.findChildViewUnder(e.x, e.y)?.let { onItemClick(recyclerView.getChildViewHolder(it)) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            recyclerView.findChildViewUnder(e.x, e.y)?.let { onItemLongClick(recyclerView.getChildViewHolder(it)) }
        }
    })

    abstract fun onItemClick(vh: RecyclerView.ViewHolder?)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder?)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        detector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
