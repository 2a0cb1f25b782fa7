package com.dorsavex.calcalist.shared_utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

// Vertical list whose scrolling can be locked, e.g. while a video is shown full screen.
class SliderLayoutManager(context: Context) : LinearLayoutManager(context) {

    var isScrollEnabled: Boolean = true

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()
}
