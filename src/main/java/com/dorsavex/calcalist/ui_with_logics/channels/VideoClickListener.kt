/*
 * Callbacks a video grid row raises, each given the row's adapter position.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

interface VideoClickListener {
    fun onFullArticleClicked(position: Int)
    fun onPlayButtonClicked(position: Int)
    fun onItemClicked(position: Int)
}
