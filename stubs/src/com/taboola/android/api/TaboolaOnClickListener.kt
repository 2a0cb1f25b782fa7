// Stand-in for the Taboola SDK's TaboolaOnClickListener (com.taboola.android.api), which is not
// available here.
package com.taboola.android.api

interface TaboolaOnClickListener {
    fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, isOrganic: Boolean): Boolean
}
