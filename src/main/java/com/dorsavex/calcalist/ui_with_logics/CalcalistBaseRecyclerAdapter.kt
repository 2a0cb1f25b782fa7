/*
 * Abstract RecyclerView adapter base with an optional callback taking a View and an Int.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CalcalistBaseRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var viewHolderClickCallback: ((View, Int) -> Unit)? = null
}
