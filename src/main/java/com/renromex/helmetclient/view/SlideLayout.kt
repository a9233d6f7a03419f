/*
 * Swipe row: a mostly horizontal drag past the touch slop is taken from the children and scrolls
 * the view between 0 and the menu width. On release the Scroller settles it open or closed,
 * stepped frame by frame in computeScroll. The listener hears onMove when a drag starts and onOpen
 * or onClose when settling begins.
 */
package com.renromex.helmetclient.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.abs

/**
 * Swipe-to-reveal row: the first child is the content, the second the menu laid out to its right.
 */
class SlideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val scroller = Scroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var moving = false
    private var listener: OnStateChangeListener? = null

    interface OnStateChangeListener {
        fun onOpen(layout: SlideLayout)
        fun onMove(layout: SlideLayout)
        fun onClose(layout: SlideLayout)
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        this.listener = listener
    }

    /**
     * 0 when there is no second child, which keeps the row from scrolling at all.
     */
    private val menuWidth get() = if (childCount > 1) getChildAt(1).measuredWidth else 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Places the menu from width to width + menuWidth, just past the right edge, so it shows
        // only as scrollX grows.
        if (childCount > 1) getChildAt(1).layout(width, 0, width + menuWidth, height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A down resets the gesture; a move is taken only past the slop and when more horizontal
        // than vertical. With slop 8, dx 12 and dy 5 is intercepted, while dx 12 and dy 15 goes to
        // the children.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x; downY = ev.y; lastX = ev.x; moving = false
        } else if (ev.action == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)) {
            startMove()
            return true
        }
        return false
    }

    private fun startMove() {
        if (moving) return
        moving = true
        parent.requestDisallowInterceptTouchEvent(true)
        listener?.onMove(this)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - downX) > touchSlop) startMove()
                // lastX - ev.x is positive when moving left, so a left drag opens; for example,
                // menuWidth 200, scrollX 150 and 80 px further left give 230, clamped to 200.
                if (moving) scrollTo((scrollX + (lastX - ev.x).toInt()).coerceIn(0, menuWidth), 0)
                lastX = ev.x
            }
            // A release past half the menu opens it, and otherwise a partly or fully open row
            // closes; with menuWidth 200, scrollX 120 opens and scrollX 80 closes.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (moving && scrollX > menuWidth / 2) openMenu() else if (scrollX > 0) closeMenu()
        }
        return true
    }

    private fun openMenu() {
        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0)
        invalidate()
        listener?.onOpen(this)
    }

    fun closeMenu() {
        // Reports onClose even when the row is already closed.
        scroller.startScroll(scrollX, 0, -scrollX, 0)
        invalidate()
        listener?.onClose(this)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            invalidate()
        }
    }
}
