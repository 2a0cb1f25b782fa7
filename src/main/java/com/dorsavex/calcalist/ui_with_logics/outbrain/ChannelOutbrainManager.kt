/*
 * Holds a position-based click callback for recommendation items and the widget ID that Outbrain
 * requests share.
 */
package com.dorsavex.calcalist.ui_with_logics.outbrain

class ChannelOutbrainManager(val outbrainListener: OutbrainListener) {

    interface OutbrainListener {
        fun onOutbrainItemClicked(position: Int)
    }

    companion object {
        const val WIDGET_ID = "SDK_7"
    }
}
