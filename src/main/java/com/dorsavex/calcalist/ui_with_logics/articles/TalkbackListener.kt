/*
 * Callbacks from the talkback rows to their owner: toggling the new-talkback form and submitting a
 * talkback.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

interface TalkbackListener {
    fun onToggleNewTalkbackVisibility(isVisible: Boolean)
    fun onPostTalkback(name: String, title: String, description: String)
}
