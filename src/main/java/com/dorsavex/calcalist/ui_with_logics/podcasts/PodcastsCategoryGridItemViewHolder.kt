/*
 * Shows one podcast category as an image in the grid and passes clicks to the menu drawer
 * listener. Binding builds a drawable name from the category's channelId and loads the image by
 * looking that name up in the app's resources.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener

class PodcastsCategoryGridItemViewHolder(val context: Context?, layoutId: Int,
                                         parent: ViewGroup, menuDrawerClickListener: MenuDrawerClickListener) : BaseViewHolder(context, layoutId, parent) {

    val image = itemView.findViewById<ImageView>(R.id.podcasts_category_grid_item_image)

    /**
     * Any item that is not a ListItemMenu reaches onMenuItemClicked as null.
     */
    override val clickListener: (ListItem) -> Unit = { listItem ->
        val menuItem = listItem as? ListItemMenu
        menuDrawerClickListener.onMenuItemClicked(menuItem)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        setImageProperties(context, listItem as? ListItemMenu)
    }

    private fun setImageProperties(context: Context?, podcastsCategory: ListItemMenu?) {
        // A channelId of 12 gives podcasts_12, and a null category or channelId gives
        // podcasts_null.
        val imageName = String.format("podcasts_%s", podcastsCategory?.channelId)
        val id = context?.resources?.getIdentifier(imageName, "drawable", context.packageName)

        // The id is null only when the context or its resources are null, and then the image stays
        // as it was.
        id?.let { image.setImageResource(id) }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

}
