/*
 * A vertical LinearLayoutManager whose only change is that both overloads of
 * requestChildRectangleOnScreen return false.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Never scrolls to bring a requested child rectangle on screen.
class CalcalistLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Returning false tells the caller that no scroll happened, for example when a focused child
     * asks to be shown.
     */
    override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean): Boolean = false

    override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean = false

}
