/*
 * A blank placeholder row backed by a bare View with no layout.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(context: Context?): RecyclerView.ViewHolder(View(context))
