/*
 * Adds a play button to the normal article layout. A tap on the button sends the holder's adapter
 * position to OnPlayableVideoPlayedListener. After each parent bind, the button fades out and is
 * hidden while the article's share layout is shown, and fades in and is shown otherwise. Both
 * alpha animations are built once per holder and replayed on every bind.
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

class VideoPlayableViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    shareLayoutListener: ShareLayoutListener?,
    onPlayableVideoPlayedListener: OnPlayableVideoPlayedListener?,
    onChannelClickedListener: OnChannelClickedListener?
) : ArticleNormalViewHolder(context, layoutId, parent, shareLayoutListener, onChannelClickedListener) {

    val playButton: ImageView = itemView.findViewById(R.id.video_playable_play_button)
    val playButtonOutAnimation = createPlayButtonAnimation(1.0f, 0.0f)
    /**
     * Fades from invisible to fully opaque. It is kept in a field so each bind reuses the same
     * animation object.
     */
    val playButtonInAnimation = createPlayButtonAnimation(0.0f, 1.0f)

    init {
        playButton.setOnClickListener {
            // The position is read at tap time, so it reflects any changes in the list since the
            // bind.
            onPlayableVideoPlayedListener?.onPlayableVideoPlayed(adapterPosition)
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // The button state is set after the parent bind, so the parent's binding of the same item
        // is done first.
        super.onBindViewHolder(context, listItem)

        setPlayButtonVisibility(listItem as? ListItemArticle)
    }

    private fun createPlayButtonAnimation(from: Float, to: Float): AlphaAnimation {
        val animation = AlphaAnimation(from, to)
        animation.duration = 1000
        // fillAfter keeps the ending alpha, 0 or 1, after the 1000 ms fade ends.
        animation.fillAfter = true

        return animation
    }

    private fun setPlayButtonVisibility(listItemArticle: ListItemArticle?) {
        // A null item or one that is not a ListItemArticle leaves the button as the previous bind
        // left it.
        listItemArticle?.let {
            if (it.isShareLayoutVisible) {
                playButton.startAnimation(playButtonOutAnimation)
                playButton.visibility = View.GONE
            } else {
                playButton.startAnimation(playButtonInAnimation)
                playButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Implemented by whoever owns the list; it receives the adapter position of the item whose
     * play button was tapped.
     */
    interface  OnPlayableVideoPlayedListener {
        fun onPlayableVideoPlayed(position: Int)
    }
}
