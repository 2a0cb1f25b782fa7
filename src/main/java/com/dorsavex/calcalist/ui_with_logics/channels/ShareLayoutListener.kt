/*
 * Receives share-row clicks, each given the adapter position of the clicked row.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

interface ShareLayoutListener {
    fun onToggleShareLayoutVisibility(position: Int)
    fun onShareMail(position: Int)
    fun onShareFacebook(position: Int)
    fun onShareWhatsapp(position: Int)
    fun onShareTwitter(position: Int)
}
