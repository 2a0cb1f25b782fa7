/*
 * Adds a play button to the main article layout. A tap on the button reports the holder's adapter
 * position to the play listener. Each bind first runs the parent bind and then fades the button
 * out when the article's share layout is shown, or fades it in when it is not. The two fade
 * animations are built once per holder and reused on every bind.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class VideoPlayableTopStoryViewHolder(context: Context?,
                               layoutId: Int,
                               parent: ViewGroup,
                               shareLayoutListener: ShareLayoutListener?,
                               onPlayableVideoPlayedListener: VideoPlayableViewHolder.OnPlayableVideoPlayedListener?,
                               onChannelClickedListener: OnChannelClickedListener?
) : ArticleNormalMainViewHolder(context, layoutId, parent, shareLayoutListener, onChannelClickedListener) {

    val playButton: ImageView = itemView.findViewById(R.id.video_playable_play_button)
    /**
     * Fades from fully opaque to invisible. It is created while the properties are set up, which
     * works because the builder reads no holder state.
     */
    val playButtonOutAnimation = createPlayButtonAnimation(1.0f, 0.0f)
    val playButtonInAnimation = createPlayButtonAnimation(0.0f, 1.0f)

    init {
        playButton.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the holder is bound, so it
            // follows later moves in the list.
            onPlayableVideoPlayedListener?.onPlayableVideoPlayed(adapterPosition)
        }
    }


    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // The parent bind runs first, so the play button is set after the rest of the article is
        // bound.
        super.onBindViewHolder(context, listItem)

        setPlayButtonVisibility(listItem as? ListItemArticle)
    }

    private fun createPlayButtonAnimation(from: Float, to: Float): AlphaAnimation {
        val animation = AlphaAnimation(from, to)
        // Each fade takes 1000 ms, and fillAfter keeps the final alpha once it ends.
        animation.duration = 1000
        animation.fillAfter = true

        return animation
    }

    private fun setPlayButtonVisibility(listItemArticle: ListItemArticle?) {
        listItemArticle?.let {
            // This runs on every bind, even if the state has not changed. For example, rebinding
            // an item with no share layout replays the fade from 0 to 1 over one second.
            if (it.isShareLayoutVisible) {
                playButton.startAnimation(playButtonOutAnimation)
                playButton.visibility = View.GONE
            } else {
                playButton.startAnimation(playButtonInAnimation)
                playButton.visibility = View.VISIBLE
            }
        }
    }
}
