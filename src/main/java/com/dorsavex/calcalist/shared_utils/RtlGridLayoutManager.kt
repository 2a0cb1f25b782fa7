package com.dorsavex.calcalist.shared_utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

// A vertical grid whose columns run from right to left.
class RtlGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun isLayoutRTL(): Boolean = true
}
