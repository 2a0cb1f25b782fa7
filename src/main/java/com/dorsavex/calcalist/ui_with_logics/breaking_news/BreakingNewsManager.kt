/*
 * Holds process-wide breaking news state. handleBreakingNews stores the text, marks the timer
 * canceled and notifies the registered callback, if any.
 */
package com.dorsavex.calcalist.ui_with_logics.breaking_news

object BreakingNewsManager {

    const val NOTIFICATION_TIMEOUT: Int = 20000

    var hasBreakingNews = false
    var text: String? = null
    var time: Long = 0
    var isTimerCanceled = false
    var callback: BreakingNewsCallback? = null

    /**
     * True for null, empty or "0" ids.
     */
    fun isBreakingNewsArticle(articleId: String?): Boolean = articleId.isNullOrEmpty() || articleId.equals("0")

    fun handleBreakingNews(text: String) {
        isTimerCanceled = true
        this.hasBreakingNews = true
        this.text = text
        callback?.onBreakingNewsReceived()
    }


}
