package com.dorsavex.calcalist.ui_with_logics.shared

/**
 * Whatever holds a pager: lets its pages turn paging off and on, drop a page, and tells the
 * indicator dots which dot a pager position selects.
 */
interface PagerContainer {
    fun enablePaging()
    fun disablePaging()
    fun shouldSetSelectedIndicatorForPosition(position: Int): Boolean
    fun getSelectedIndicatorIndex(position: Int, numberOfIndicators: Int): Int
    fun removePage(index: Int)
}
