/*
 * A SwipeRefreshLayout that claims vertical drags for pull-to-refresh and leaves mostly sideways
 * drags to its children. It does this by comparing each move with the position recorded on touch
 * down.
 */
package ru.evritia.app.eo.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class CustomSwipeRefreshLayout : SwipeRefreshLayout {
    private var startGestureX = 0f
    private var startGestureY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startGestureX = event.x
                startGestureY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Let horizontal gestures pass through to child views
                val xd = abs(event.x - startGestureX)
                val yd = abs(event.y - startGestureY)
                // For example, a move 30 px right and 10 px down gives xd 30 > yd 10, so the
                // parent declines and the child keeps the gesture. Ties go to the superclass.
                if (xd > yd) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

}
