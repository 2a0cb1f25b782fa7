/*
 * Pager item for an ad page; it only passes 2 to PagerItem.
 */
package com.dorsavex.calcalist.ads

import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

class AdPagerItem : PagerItem(2)
