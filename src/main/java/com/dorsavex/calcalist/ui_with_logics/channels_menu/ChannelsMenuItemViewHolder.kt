/*
 * Binds one side-menu entry. Each bind casts the item to ListItemMenu, then sets the text's right
 * margin, the text and its style, and an icon from a drawable looked up by name. The style
 * defaults read from the inflated layout are reapplied on every bind before the item's own font,
 * color and size, so a recycled holder does not carry the previous row's style. A tap hands the
 * item to the drawer listener and records a navigation analytics event.
 */
package com.dorsavex.calcalist.ui_with_logics.channels_menu

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener

class ChannelsMenuItemViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
                                 menuDrawerClickListener: MenuDrawerClickListener) :
        BaseViewHolder(context, layoutId, parent) {

    val text: TextView = itemView.findViewById(R.id.channels_menu_item_text)
    val image: ImageView = itemView.findViewById(R.id.channels_menu_item_image)

    /**
     * Read once from the inflated layout, before any bind changes them. The text size is kept in
     * pixels, as getTextSize returns it.
     */
    private val defaultTypeface = text.typeface
    private val defaultTextColors = text.textColors
    private val defaultTextSize = text.textSize

    /**
     * Items that are not ListItemMenu reach the listener as null and are logged with an empty
     * label.
     */
    override val clickListener: (ListItem) -> Unit = { item ->
        val menuItem = item as? ListItemMenu
        menuDrawerClickListener.onMenuItemClicked(menuItem)
        val googleAnalyticsEventLabel = menuItem?.buttonTitle ?: ""
        AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Side Menu", googleAnalyticsEventLabel)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val menuItem = listItem as? ListItemMenu
        setTextRightMargin(context, menuItem)
        setTextProperties(context, menuItem)
        setImageProperties(context, menuItem)
    }

    private fun setTextRightMargin(context: Context?, menuItem: ListItemMenu?) {
        if (context != null) {
            // Rows without an image name use the no-image margin dimension. Assigning layoutParams
            // back to the view makes it pick up the new margin.
            val dimenId = if (menuItem?.imageName == null) R.dimen.channels_menu_item_text_margin_right_no_image else R.dimen.channels_menu_item_text_margin_right
            val layoutParams = text.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin = context.resources.getDimensionPixelSize(dimenId)
            text.layoutParams = layoutParams
        }
    }

    private fun setTextProperties(context: Context?, menuItem: ListItemMenu?) {
        var itemText = menuItem?.text

        // Channel 3674 shows a localized title instead of the item text
        if (menuItem?.channelId == "3674") {
            itemText = context?.getString(R.string.channel_title_24_7)
        }

        text.text = itemText

        // Restore the layout's style, since holders are recycled between rows with and without one
        text.typeface = defaultTypeface
        text.setTextColor(defaultTextColors)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)

        // The font name is turned into a resource name and looked up as a font resource of this
        // package, for example "Open-Sans" becomes "open_sans".
        menuItem?.font?.let {
            val adjustedFont = it.toLowerCase().replace("-", "_")

            if (context != null) {
                val resourceId = context.resources.getIdentifier(adjustedFont, "font", context.packageName)
                text.typeface = ResourcesCompat.getFont(context, resourceId)
            }
        }

        menuItem?.textColor?.let {
            text.setTextColor(Color.parseColor(it))
        }

        // This setter reads the value as scaled pixels, whereas the default above is restored in
        // raw pixels.
        menuItem?.fontSize?.let {
            text.textSize = it.toFloat()
        }
    }

    private fun setImageProperties(context: Context?, menuItem: ListItemMenu?) {
        // Spaces become underscores, for example "menu icon" becomes "menu_icon". A name with no
        // matching drawable yields identifier 0 from getIdentifier, and that value is passed to
        // the image view unchanged.
        val imageName = menuItem?.imageName?.replace(" ", "_", true) ?: ""
        if (context != null) {
            val resourceId = context.resources.getIdentifier(imageName, "drawable", context.packageName)
            image.setImageResource(resourceId)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
