/*
 * Callback that reports a load-more click at a given list position.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

interface OnLoadMoreClickedListener {
    fun onLoadMoreClicked(position: Int)
}
