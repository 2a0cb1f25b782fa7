/*
 * Notified by BreakingNewsManager right after it stores new breaking news text.
 */
package com.dorsavex.calcalist.ui_with_logics.breaking_news

interface BreakingNewsCallback {
    fun onBreakingNewsReceived()
}
