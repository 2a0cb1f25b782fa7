/*
 * Forwards a close-full-screen click to its adapter, passing the adapter's own adapterPosition.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.view.View

internal class CloseFullScreenClickListener(private val adapter: ListItemPagerAdapter): View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onCloseFullScreenButtonTap(adapter.adapterPosition)
    }
}
