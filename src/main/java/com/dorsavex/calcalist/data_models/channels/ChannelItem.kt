package com.dorsavex.calcalist.data_models.channels

import android.graphics.Color

import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

/**
 * Every field has a default, so Gson builds items through the no-arg constructor and a field that
 * the JSON leaves out keeps its default: null for a nullable field, as callers expect of a missing
 * value.
 */
data class ChannelItem(
    var title: String = "",
    var buttonTitle: String = "",
    var pageType: PageType = PageType.None,
    var subPageType: SubPageType = SubPageType.None,
    var inSwipe: Boolean = false,
    var hasLine: Boolean = false,
    var url: String? = null,
    var channelId: String = "",
    var imagePath: String? = null,
    var titleColor: String? = null,
    var titleBackgroundColor: String? = null,
    var menuButtonImage: String? = null,
    var font: String? = null,
    var fontSize: Float? = null,
    var isPodcast: Boolean = false,
    var buzzColor: String? = null,
    var dcPath: String? = null,
    var targetType: String? = "Channel",
    var pagerIndicatorIndex: Int = -1,
    var analyticsName: String? = null,
    var analyticsTitle: String? = null,
    var shouldShowInterstitial: Boolean = true,
    var shouldShowStickyBanner: Boolean = true,
    var shouldShowVilon: Boolean = true,
    var shouldShowPreroll: Boolean = true,
    var analyticsValueName: String? = null
) : PagerItem(0) {

    // Parsed from buzzColor on every read when a colour string is present
    var buzzColorInt: Int = -1
        get() {
            val color = buzzColor
            if (!color.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException on an unrecognised string, so a
                // malformed buzzColor makes every read throw.
                field = Color.parseColor(color)
            }
            // Once a colour has been parsed, clearing buzzColor still returns that last colour
            // rather than -1, because the field is only ever overwritten.
            return field
        }

    enum class PageType(val type: String) {
        None(""),
        Home("Home"),
        TwentyFourSeven("TwentyFourSeven"),
        Buzz("Buzz"),
        TV("TV"),
        Zira("Zira"),
        Caricature("Caricature"),
        Ctech("Ctech"),
        Opinions("Opinions"),
        Photo("Photo"),
        External("External"),
        CustomerService("CustomerService"),
        Podcast("Podcast"),
        Search("Search"),
        Finance("Finance"),
        RedMail("RedMail"),
        Notification("Notification");
    }

    /**
     * String lookups must compare type, not name, because PhotoArticles and HotArticles carry
     * values unlike their names.
     */
    enum class SubPageType(val type: String) {
        None(""),
        PhotoArticles("L-3894"),
        HotArticles("L-8"),
        NewsRoom("NewsRoom"),
        Caricature("Caricature"),
        Musaf("Musaf"),
        Magazine("Magazine"),
        Zira("Zira"),
        Shura("Shura");
    }
}
