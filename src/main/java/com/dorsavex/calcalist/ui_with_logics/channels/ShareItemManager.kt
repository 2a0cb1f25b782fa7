/*
 * Wires the share controls of an article row to a ShareLayoutListener and carries out the share
 * actions for a ListItemArticle. The click listeners report only the row's adapter position, while
 * the share methods take an article, so a caller must map the position to an article first. Each
 * share method reads the title, full link and guid from the article, using null for each when the
 * article is null, and passes them to SharingUtil with the given source type.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

object ShareItemManager {
    /**
     * Each listener reads the position when it is clicked, not when it is bound, so the position
     * stays correct after rows move. RecyclerView reports NO_POSITION (-1) for a holder that is no
     * longer in the adapter, and that value is passed on unchanged. A null shareLayoutListener
     * leaves every button doing nothing.
     */
    fun setShareButtonsClickListener(
        shareButton: View, shareMail: View, shareFacebook: View,
        shareWhatsapp: View, shareTwitter: View,
        shareLayoutListener: ShareLayoutListener?, viewHolder: RecyclerView.ViewHolder
    ) {
        shareButton.setOnClickListener {
            if (shareLayoutListener != null) {
                shareLayoutListener.onToggleShareLayoutVisibility(viewHolder.getAdapterPosition())
            }
        }
        shareMail.setOnClickListener {
            if (shareLayoutListener != null) {
                shareLayoutListener.onShareMail(viewHolder.getAdapterPosition())
            }
        }
        shareFacebook.setOnClickListener {
            if (shareLayoutListener != null) {
                shareLayoutListener.onShareFacebook(viewHolder.getAdapterPosition())
            }
        }
        shareWhatsapp.setOnClickListener {
            if (shareLayoutListener != null) {
                shareLayoutListener.onShareWhatsapp(viewHolder.getAdapterPosition())
            }
        }
        shareTwitter.setOnClickListener {
            if (shareLayoutListener != null) {
                shareLayoutListener.onShareTwitter(viewHolder.getAdapterPosition())
            }
        }
    }

    /**
     * Does nothing for a null article. Otherwise it applies the article's own visibility flag.
     */
    fun setShareLayoutVisibility(
        article: ListItemArticle?, shareLayout: ViewGroup,
        layoutTransition: LayoutTransition, shareButton: View,
        shareIconId: Int, closeIconId: Int
    ) {
        if (article != null) {
            setShareLayoutVisibility(
                article.isShareLayoutVisible(), shareLayout, layoutTransition,
                shareButton, shareIconId, closeIconId
            )
        }
    }

    /**
     * Staggers the children by setting the shared transition's duration to 150*(2k+1) ms just
     * before each child changes. k counts from the first child when showing and from the last
     * child when hiding. With three children, showing gives 150, 450 and 750 ms to children 0, 1
     * and 2, and hiding gives 150 to child 2, 450 to child 1 and 750 to child 0. Hidden children
     * are INVISIBLE rather than GONE, so they keep their space.
     */
    fun setShareLayoutVisibility(
        shouldShowShareLayout: Boolean, shareLayout: ViewGroup,
        layoutTransition: LayoutTransition, shareButton: View,
        shareIconId: Int, closeIconId: Int
    ) {
        if (shouldShowShareLayout) {
            var i = 0
            val size = shareLayout.childCount - 1
            while (i <= size) {
                layoutTransition.setDuration(150 * (i * 2 + 1).toLong())
                val child = shareLayout.getChildAt(i)
                child.setVisibility(View.VISIBLE)
                i++
            }
            // When both icon ids are equal, the button background is left untouched in both
            // branches.
            if (shareIconId != closeIconId) {
                shareButton.setBackgroundResource(closeIconId)
            }
        } else {
            var i = shareLayout.childCount - 1
            while (i >= 0) {
                layoutTransition.setDuration(150 * ((shareLayout.childCount - i - 1) * 2 + 1).toLong())
                val child = shareLayout.getChildAt(i)
                child.setVisibility(View.INVISIBLE)
                i--
            }
            if (shareIconId != closeIconId) {
                shareButton.setBackgroundResource(shareIconId)
            }
        }
    }

    /**
     * With a null context nothing is shared and no analytics event is sent. A null article still
     * opens the mail share, with a null title, link and guid. The "share"/"mail" event is sent
     * only when the article has a guid.
     */
    fun shareMail(context: Context?, article: ListItemArticle?, sourceType: ShareSourceType) {
        val guid = if (article != null) article.getGuid() else null
        val fullLink = if (article != null) article.getFullLink() else null
        if (context != null) {
            val mailShareDialogTitle = context.getString(R.string.share_mail_dialog_title)
            SharingUtil.shareEmail(
                context,
                if (article != null) article.getTitle() else null,
                fullLink,
                mailShareDialogTitle,
                if (article != null) article.getGuid() else null,
                sourceType
            )
            if (guid != null) {
                AnalyticsManager.sendEvent("share", "mail", guid)
            }
        }
    }

    /**
     * Unlike mail, there is no context check here, and a null activity or article is passed
     * straight to SharingUtil.
     */
    fun shareFacebook(activity: Activity?, article: ListItemArticle?, sourceType: ShareSourceType) {
        val guid = if (article != null) article.getGuid() else null
        val fullLink = if (article != null) article.getFullLink() else null
        SharingUtil.shareFacebook(activity, fullLink, guid, sourceType)
    }

    fun shareWhatsapp(
        context: Context?, article: ListItemArticle?,
        fragmentManager: FragmentManager?, sourceType: ShareSourceType
    ) {
        val fullLink = if (article != null) article.getFullLink() else null
        SharingUtil.shareWhatsapp(
            context,
            if (article != null) article.getTitle() else null,
            fullLink,
            fragmentManager,
            if (article != null) article.getGuid() else null,
            sourceType
        )
    }

    fun shareTwitter(context: Context?, article: ListItemArticle?, sourceType: ShareSourceType) {
        val fullLink = if (article != null) article.getFullLink() else null
        // The link comes before the title in this call, unlike the mail and WhatsApp calls.
        SharingUtil.shareTwitter(
            context,
            fullLink,
            if (article != null) article.getTitle() else null,
            if (article != null) article.getGuid() else null,
            sourceType
        )
    }
}
