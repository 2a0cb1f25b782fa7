/*
 * Holds BottomBarItem tabs in a bar, listens to their clicks and dims every tab except the
 * selected one. Items join the list in two ways: they are found in the inflated container at
 * construction, or they are passed to addItem. Both ways add the item to items and set this view
 * as its click listener. A click runs the item's action and then calls refreshItems with the
 * item's page type.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem

class BottomBarView : LinearLayout, View.OnClickListener {
    /**
     * Only these items have their alpha changed by refreshItems.
     */
    var items = arrayListOf<BottomBarItem>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.bottom_bar_layout, this,
                true)
        setOnItemsClick()
    }

    fun addItem(item: BottomBarItem) {
        // Every item gets a weight of 1, so all items share the container's space equally.
        item.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f)
        item.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.items_container).addView(item)
        items.add(item)
    }

    private fun setOnItemsClick() {
        val layout = findViewById<LinearLayout>(R.id.items_container)
        for (i in 0..layout.childCount) {
            val child = findViewById<LinearLayout>(R.id.items_container).getChildAt(i)
            // Children of the container that are not tabs are skipped.
            if (child !is BottomBarItem)
                continue
            items.add(child)
            child.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
       v?.let {
           // Clicks from any view that is not a BottomBarItem are ignored.
           if (v !is BottomBarItem)
               return
           selectItem(v)
           // The action runs first, and the highlight is then moved to the clicked item's page
           // type.
           v.action()
           refreshItems(v.pageType)
       }
    }

    private fun selectItem(v:BottomBarItem) {
    }

    /**
     * Items are matched by page type, not by identity. Every item whose pageType equals the
     * argument gets full alpha, so two items of the same type are both highlighted. If no item
     * matches, all are dimmed.
     */
    fun refreshItems(selectedPageType: ChannelItem.PageType) {
        for (item in items) {
            if (item.pageType == selectedPageType)
                item.alpha = ALPHA_SELECTED_ITEM
            else
                item.alpha = ALPHA_NON_SELECTED_ITEM
        }
    }

    companion object {
        /**
         * Alpha for unselected tabs; the selected tab is fully opaque.
         */
        const val ALPHA_NON_SELECTED_ITEM = 0.6f
        const val ALPHA_SELECTED_ITEM = 1f
    }
}
