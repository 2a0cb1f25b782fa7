/*
 * Callback reporting that an ad was closed, with its integer position.
 */
package com.dorsavex.calcalist.ads

interface OnAdClosedListener {
    fun onAdClosed(position: Int)
}
