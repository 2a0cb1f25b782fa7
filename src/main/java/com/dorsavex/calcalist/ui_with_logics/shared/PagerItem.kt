package com.dorsavex.calcalist.ui_with_logics.shared

/**
 * A page of a view pager: type 0 is a channel, 1 an article, 2 an ad page.
 */
open class PagerItem(val type: Int)
