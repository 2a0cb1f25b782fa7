/*
 * Builds the bottom bar from the menu options repository list and binds each item to a click
 * action. For every ChannelItem, addBottomBarItems resolves a drawable id from the image name and
 * parses an optional title color. It passes both, with the action from createMenuOptionAction,
 * into a new BottomBarItem. Each action logs a Navigation/Footer analytics event, then calls the
 * matching BottomBarActionListener method on the activity. The object keeps no state beyond its
 * constants.
 */
package com.dorsavex.calcalist.ui_with_logics.bottom_bar

import android.app.Activity
import android.graphics.Color
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.ChannelItem.PageType
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarItem
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView

object BottomBarManager {

    const val RESULT_CODE_CLICK_ON_CHANNEL = 2606
    const val RESULT_CODE_FINANCE_PORTAL = 2608
    const val RESULT_CODE_RED_MAIL = 2609
    const val RESULT_CODE_PUSH_SETTINGS = 2610
    const val RESULT_CODE_CLICK_ON_MAIN_CHANNEL = 2611

    const val RESULT_CODE_BACK = 2607

    const val REQUEST_CODE_FINANCE_PORTAL = 2606
    const val REQUEST_CODE_PODCASTS = 2607
    const val REQUEST_CODE_NEWSPAPER = 2608

    fun addBottomBarItems(activity: Activity, bottomBar: BottomBarView) {

        // If the repository or its list is null, nothing is added and the bar keeps its current
        // items.
        val menuOptions : List<ChannelItem>? = RemoteConfigListRepositoryFactory.menuOptionsRepository?.list

        // Spaces in the image name become underscores, so "red mail" looks up drawable "red_mail".
        // A null name looks up an empty string, and getIdentifier returns 0 when nothing matches.
        menuOptions?.forEach { item ->
            val icon = activity.resources?.getIdentifier(item.menuButtonImage?.replace(" ", "_", true) ?: "", "drawable", activity.packageName )
            val color = if (!item.titleColor.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for an unrecognized color
                // string, which stops the remaining items from being added; a null or empty color
                // passes null instead.
                Color.parseColor(item.titleColor)
            } else {
                null
            }
            val action = createMenuOptionAction(activity, item)
            bottomBar.addItem(BottomBarItem(activity.applicationContext, icon, item.title, color, item.pageType, action))

        }
    }

    // Activities that don't listen for bottom bar actions get a no-op action
    private fun createMenuOptionAction(activity: Activity, menuOption: ChannelItem): () -> Unit {
        var action: () -> Unit = {}
        if (activity is BottomBarActionListener) {
            // Only Finance, Podcast, TV, RedMail and Notification get actions; any other page type
            // keeps the no-op.
            when (menuOption.pageType) {
                PageType.Finance -> action = {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Footer", menuOption.buttonTitle ?: "")

                    activity.onFinancePortalClicked(menuOption.title, menuOption.analyticsName, menuOption.analyticsTitle)
                }
                // Podcast and TV pass the whole ChannelItem, while the other types pass only the
                // title and analytics fields.
                PageType.Podcast, PageType.TV -> action = {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Footer", menuOption.buttonTitle ?: "")

                    activity.onChannelClicked(menuOption)
                }
                PageType.RedMail -> action = {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Footer", menuOption.buttonTitle ?: "")

                    activity.onRedMailClicked(menuOption.title, menuOption.analyticsName, menuOption.analyticsTitle)
                }
                PageType.Notification -> action = {
                    AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Footer", menuOption.buttonTitle ?: "")

                    activity.onPushSettingsClicked(menuOption.title, menuOption.analyticsName, menuOption.analyticsTitle)
                }
                else -> {}
            }
        }
        return action
    }

}
