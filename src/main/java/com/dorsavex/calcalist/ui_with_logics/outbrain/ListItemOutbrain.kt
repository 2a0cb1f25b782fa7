/*
 * Wraps one Outbrain recommendation as a channel list item and passes 39 to the ListItem
 * constructor.
 */
package com.dorsavex.calcalist.ui_with_logics.outbrain

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

data class ListItemOutbrain(val recommendation: OBRecommendation) : ListItem(39)
