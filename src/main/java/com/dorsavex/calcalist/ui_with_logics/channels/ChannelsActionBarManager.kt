/*
 * Styles a toolbar's title depending on the channel and the sub-page type. Channels "8" and "3673"
 * and the news-room sub-page get an image title. All other channels get a text title, whose font
 * and size depend on the title text and on flags. The title colour is set last in both cases, and
 * the same colour is applied to the menu drawer header.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.appcompat.widget.Toolbar

import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.containsLatinCharacters
import com.dorsavex.calcalist.shared_utils.setTitleColor
import com.dorsavex.calcalist.shared_utils.setTitleProperties
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerFragment

object ChannelsActionBarManager {
    fun setTitleProperties(channelId: String?, title: String?, subPageType: ChannelItem.SubPageType?, toolbar: Toolbar, menuDrawerFragment: MenuDrawerFragment) {
        // The equals call works on a null channelId and returns false, so a null id goes to the
        // text branch unless the sub-page is NewsRoom.
        if (channelId.equals("8") || channelId.equals("3673") || subPageType == ChannelItem.SubPageType.NewsRoom) {
            val titleIconResourceId: Int
            val titleIconWidth: Int
            val titleIconHeight: Int
            if (channelId.equals("8")) {
                titleIconResourceId = R.drawable.calcalist
                // A width and height of -1 are passed for the first two logos, while the news-room
                // logo gets explicit dimension resources.
                titleIconWidth = -1
                titleIconHeight = -1
            } else if (channelId.equals("3673")) {
                titleIconResourceId = R.drawable.buzz_title
                titleIconWidth = -1
                titleIconHeight = -1
            } else {
                titleIconResourceId = R.drawable.news_room_title
                titleIconWidth = R.dimen.toolbar_news_room_logo_width
                titleIconHeight = R.dimen.toolbar_news_room_logo_height
            }

            // Only "8" shows the 24/7 button; the others show the main button. Font and text size
            // are -1 because no text is shown.
            toolbar.setTitleProperties(
                    isImage = true,
                    drawableId = titleIconResourceId,
                    text = null,
                    shouldShowTwentyFourSevenButton = channelId.equals("8"),
                    shouldShowMainnButton = !channelId.equals("8"),
                    fontResourceId = -1,
                    textSize = -1f,
                    imageWidthDimensionId = titleIconWidth,
                    imageHeightDimensionId = titleIconHeight
            )
        } else {
            setTitleTextProperties(channelId, title, toolbar, false)
        }

        // The colour step runs after both branches, so image titles and text titles are coloured
        // the same way.
        setTitleColor(subPageType, toolbar, menuDrawerFragment)
    }

    /**
     * Sets a text title. Articles hide the main button, and the 24/7 button is always hidden here.
     */
    fun setTitleTextProperties(channelId: String?, title: String?, toolbar: Toolbar, isArticle: Boolean, isNewspaper: Boolean = false) {
        var newTitleText = title

        // Channel "3674" ignores the given title and uses a fixed string resource instead.
        if (channelId.equals("3674")) {
            newTitleText = CalcalistApplication.appContext.getString(R.string.channel_title_24_7)
        }

        var textSize = CalcalistApplication.appContext.resources.getDimension(R.dimen.toolbar_text_size)
        var fontId = R.font.swatch_bold
        // Only the first matching case applies. A newspaper keeps the bold font and gets only a
        // different text size. Otherwise, Latin characters switch the font and keep the default
        // size. Only a "3674" title with no Latin characters gets the 24/7 size and font.
        if (isNewspaper) {
            textSize = CalcalistApplication.appContext.resources.getDimension(R.dimen.newspaper_reader_toolbar_text_size)
        } else if (newTitleText?.containsLatinCharacters() == true) {
            fontId = R.font.shual_black
        } else if (channelId.equals("3674")) {
            textSize = CalcalistApplication.appContext.resources.getDimension(R.dimen.toolbar_text_size_24_7)
            fontId = R.font.shual_bold
        }

        toolbar.setTitleProperties(
                isImage = false,
                drawableId = -1,
                text = newTitleText,
                shouldShowTwentyFourSevenButton = false,
                shouldShowMainnButton = !isArticle,
                fontResourceId = fontId,
                textSize = textSize)
    }

    fun setTitleColor(subPageType: ChannelItem.SubPageType?, toolbar: Toolbar, menuDrawerFragment: MenuDrawerFragment) {
        // Only the news-room sub-page is blue; every other sub-page type, including null, is red.
        val color = if (subPageType == ChannelItem.SubPageType.NewsRoom) {
            R.color.blue700
        } else {
            R.color.red600
        }

        toolbar.setTitleColor(color)

        menuDrawerFragment.setHeaderColor(color)
    }
}
