/*
 * A ViewPager that ignores swipe gestures until setSlidingEnable(true) is called; page changes
 * made from code are unaffected.
 */
package com.peltavex.goldpigwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewpager: ViewPager {

    // Swiping is ignored unless explicitly enabled
    private var isSlidingEnable = false

    constructor(context: Context) : super(context)
    constructor(context: Context,attrs:AttributeSet): super(context,attrs)
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // While sliding is disabled, the event short-circuits to false and never reaches
        // ViewPager's drag handling.
        return isSlidingEnable && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false here leaves touches to the child views instead of the pager claiming
        // them for a drag.
        return isSlidingEnable && super.onInterceptTouchEvent(ev)
    }

    fun setSlidingEnable(slidingEnable:Boolean){
        this.isSlidingEnable = slidingEnable
    }

}
