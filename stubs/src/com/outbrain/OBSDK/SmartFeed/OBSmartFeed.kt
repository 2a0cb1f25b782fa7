// Stand-in for the Outbrain SDK's OBSmartFeed (com.outbrain.OBSDK.SmartFeed), which is not
// available here: a feed that never fills, so it adds no rows to the adapter it serves.
package com.outbrain.OBSDK.SmartFeed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class OBSmartFeed {

    fun getSmartFeedItemCount(): Int = 0

    fun getItemViewType(position: Int, originalAdapterItemCount: Int): Int = 0

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, originalAdapterItemCount: Int) {
    }
}
