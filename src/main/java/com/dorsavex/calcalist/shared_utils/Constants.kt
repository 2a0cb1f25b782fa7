/*
 * Collects the app's shared compile-time values in one place so other code can read them by name
 * instead of repeating literals. The groups cover link fragments and regular expressions for
 * sorting links, SharedPreferences keys, XML and JSON field names, date patterns, layout ratios,
 * section and view type codes, channel identifiers, and values for the newspaper login and
 * analytics screens. They all sit in the companion object of an otherwise empty class, so they are
 * read as Constants.NAME and no instance is ever needed. Because each is a const val, its value is
 * copied into the code that uses it when that code is compiled. Nothing here holds state or needs
 * calls in any order.
 */
package com.dorsavex.calcalist.shared_utils

class Constants {

    /**
     * Each const val in a companion object compiles to a public static final field on Constants,
     * so Java code reads these the same way Kotlin does. Only primitives and Strings are allowed
     * as const, which is why every value below is one of those.
     */
    companion object {

        /**
         * 5 * 60 is folded to the Int 300 at compile time. The remote-config expiry further down
         * ends in 60L, which makes it a Long: 12 * 60 is the Int 720, and 720 times 60L gives
         * 43200L.
         */
        const val GOOGLE_ANALYTICS_DISPATCH_PERIOD          = 5 * 60 // in seconds = 5 minutes
        const val GOOGLE_ANALYTICS_TRACKING_ID              = "YOUR_GA_TRACKING_ID"

        /**
         * Both share values are scheme prefixes, so a link can be tested with startsWith, e.g.
         * "mailto:x" begins with "mailto:".
         */
        const val WEB_ACTION_SHARE_EMAIL                    = "mailto:"
        /**
         * These two are bare key=value pairs with no leading "?" or "&". Whoever joins one to a
         * URL has to add the separator.
         */
        const val WEB_ACTION_SHARE_EMAIL_PRE_URL            = "s=email"
        const val WEB_ACTION_SHARE_WHATSAPP                 = "whatsapp://"
        const val WEB_ACTION_SHARE_WHATSAPP_PRE_URL         = "s=whatsapp"


        /**
         * The ARTICLE_ACTION values are plain text fragments, not patterns. If one of them were
         * passed to a regex API, the dot in this value would match any character there.
         */
        const val ARTICLE_ACTION_AD_CLICK_G_DOUBLE_CLICK    = "g.doubleclick"
        const val ARTICLE_ACTION_AUDIO_PLAY                 = "//audioplay/"
        /**
         * The trailing slash is part of the value: "facebook.com/page" contains it and
         * "facebook.com" on its own does not. The same holds for the Twitter value below.
         */
        const val ARTICLE_ACTION_FACEBOOK                   = "facebook.com/"
        const val ARTICLE_ACTION_TWITTER                    = "twitter.com/"
        /**
         * The trailing slash keeps this generic value from matching the three specific ones:
         * "sharearticlefacebook/" has "f" after "sharearticle", not "/", so a contains test for
         * "sharearticle/" fails on it.
         */
        const val ARTICLE_ACTION_SHARE                      = "sharearticle/"
        const val ARTICLE_ACTION_SHARE_FACEBOOK             = "sharearticlefacebook/"
        const val ARTICLE_ACTION_SHARE_TWITTER              = "sharearticletwitter/"
        const val ARTICLE_ACTION_SHARE_WHATSAPP             = "sharearticlewhatsapp/"
        const val ARTICLE_ACTION_SEND_TALKBACK              = "sendtalkback/"
        const val ARTICLE_ACTION_ALL_TALKBACKS              = "alltalkbacks/"
        /**
         * Any text that contains either of the next two values also contains this one. A contains
         * or startsWith check for "HeightChanged" alone therefore also succeeds for the open and
         * close variants, so tell them apart by checking the longer values first.
         */
        const val ARTICLE_ACTION_HEIGHT_CHANGED             = "HeightChanged"
        const val ARTICLE_ACTION_OPEN_FONT_SLIDER           = "HeightChanged/Open/"
        const val ARTICLE_ACTION_CLOSE_FONT_SLIDER          = "HeightChanged/Close/"
        /**
         * Two separate fragments. Together they only identify a stock link if both are found in
         * the same text.
         */
        const val ARTICLE_ACTION_STOCK_PAGE                 = "stockpage.aspx"
        const val ARTICLE_ACTION_STOCKS_TYPE                = "/type/"
        const val ARTICLE_ACTION_IMAGE_URL                  = "imageurl/"
        /**
         * MARKET_URI further down begins with "market:", so a link built from MARKET_URI plus a
         * package name also contains this value.
         */
        const val ARTICLE_ACTION_MARKET                     = "market:"

        /**
         * VIDEO_PATH is the literal text that the live-video pattern below looks for just before
         * its capture. The intent value is the start of an Android intent-scheme URI.
         */
        const val ARTICLE_ACTION_VIDEO_PATH                 = "video?path="
        const val ARTICLE_ACTION_VIDEO_INTENT               = "intent://video"
        /**
         * In the Kotlin string, "\\/" becomes the regex "\/", which matches a plain slash. The
         * optional slash after "video" means both "/video?path=abc" and "/video/?path=abc" match.
         * Group 1 takes every non-whitespace character after "path=", so "abc" in both cases; a
         * space ends the capture.
         */
        const val LIVE_VIDEO_URL_REGULAR_EXPRESSION         = "\\/video[\\/]?\\?path=(\\S+)"
        /**
         * Group 1 takes everything after "mailto:" up to the first whitespace, so "mailto:x y"
         * gives "x". With nothing after the colon there is no match, because \S+ needs at least
         * one character.
         */
        const val ARTICLE_ACTION_MAIL_REGULAR_EXPRESSION    = "mailto:(\\S+)"
        const val ARTICLE_ACTION_GALLERY_REGULAR_EXPRESSION = "gallery:\\/\\/([0-9]+)"
        //extract article id
        const val ARTICLE_ACTION_GUID_REGULAR_EXPRESSION_1      = "((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+)," //group 4
        /**
         * These guid patterns contain "%s", so they must go through String.format before
         * compiling. The substituted text is inserted unescaped: a dot in it matches any
         * character, and any capturing group in it would shift the numbering. With plain text,
         * group 1 is the alternation, 2 the substituted text, 3 the single non-word character and
         * 4 the id. The pattern above needs "L-", then digits, then a comma, e.g.
         * "/articles/abc-L-3456," gives group 4 "3456". This one gives "789" for
         * "/article.aspx?guid=789".
         */
        const val ARTICLE_ACTION_GUID_REGULAR_EXPRESSION_2      = "((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)" //group 4
        /**
         * The id here is a run of letters, digits, underscores, hyphens and commas that stops at
         * any other character, so "/article/ab12?x" gives group 4 "ab12". Because a slash must
         * follow "article" directly, links of the "/articles/" or "/article.aspx" forms never
         * match this pattern.
         */
        const val ARTICLE_ACTION_GUID_REGULAR_EXPRESSION_3      = "((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)" //group 4

        /**
         * These are Android application IDs, the form that PackageManager lookups and
         * Intent.setPackage take.
         */
        const val FACEBOOK_PACKAGE                          = "com.facebook.katana"
        const val WHATSAPP_PACKAGE                          = "com.whatsapp"
        /**
         * Appending this or another package ID to GOOGLE_PLAY_URI or MARKET_URI gives the store
         * details link for that app.
         */
        const val CTECH_PACKAGE                             = "com.dorsavex.calcalist.tech"

        //REMOTE CONFIG
        const val REMOTE_CONFIG_CACHE_EXPIRATION_SECONDS                = 12 * 60 * 60L //12 hours

        //SHARED PREFERENCES
        const val SHARED_PREFERENCES_KEY_DEVICE_REGISTRATION_ID         = "deviceRegistrationID"
        /**
         * SharedPreferences stores values under these exact strings. Changing one leaves values
         * saved by earlier installs under the old key, and reads then fall back to their defaults.
         * The key above uses a different naming style from the rest, and it still has to keep its
         * value as it is.
         */
        const val SHARED_PREFERENCES_KEY_PUSH_BASE_URL                  = "shared_preferences_key_push_base_url"
        const val SHARED_PREFERENCES_KEY_IS_NEWS_NOTIFICATION_ON        = "shared_preferences_key_is_news_notification_on"
        const val SHARED_PREFERENCES_KEY_IS_MARKET_NOTIFICATION_ON      = "shared_preferences_key_is_market_notification_on"
        const val SHARED_PREFERENCES_KEY_SHOULD_USE_CHANNELS_FOR_PUSH   = "shared_preferences_key_should_use_channels_for_push"
        const val SHARED_PREFERENCES_KEY_IS_COOKIES_MESSAGE_CLOSED      = "shared_preferences_key_is_cookies_message_closed"

        /**
         * The daily edition and the supplement each have a date key and a last-modified key, kept
         * as separate entries so that one edition's values never overwrite the other's.
         */
        const val SHARED_PREFERENCES_KEY_NEWSPAPER_DAILY_DATE                    = "shared_preferences_key_newspaper_daily_date"
        const val SHARED_PREFERENCES_KEY_NEWSPAPER_DAILY_LAST_MODIFIED           = "shared_preferences_key_newspaper_daily_last_modified"
        const val SHARED_PREFERENCES_KEY_NEWSPAPER_SUPPLEMENT_DATE               = "shared_preferences_key_newspaper_supplement_date"
        const val SHARED_PREFERENCES_KEY_NEWSPAPER_SUPPLEMENT_LAST_MODIFIED      = "shared_preferences_key_newspaper_supplement_last_modified"
        const val SHARED_PREFERENCES_KEY_NEWSPAPER_LOGS                          = "shared_preferences_key_newspaper_logs"
        /**
         * Two separate timestamps, one for each subscription route named in the key, so each
         * route's last subscription time is tracked on its own.
         */
        const val SHARED_PREFERENCES_KEY_LAST_FIREBASE_NOTIFICATIONS_SUBSCRIPTION_DATE  = "shared_preferences_key_last_firebase_notifications_subscription_date"
        const val SHARED_PREFERENCES_KEY_LAST_DB_NOTIFICATIONS_SUBSCRIPTION_DATE        = "shared_preferences_key_last_db_notifications_subscription_date"

        //XML INFORMATION
        const val XML_TAG_ROOT                                  = "rss"

        /**
         * XML element names are case-sensitive, so these must match the feed exactly. Names such
         * as "title", "link", "item" and "pubDate" come up again in later groups under different
         * parents, so the name alone doesn't say which element is meant.
         */
        const val XML_TAG_CHANNEL                               = "channel"
        const val XML_TAG_CHANNEL_TITLE                         = "title"
        const val XML_TAG_CHANNEL_LINK                          = "link"
        const val XML_TAG_CHANNEL_LAST_BUILD_DATE               = "lastBuildDate"
        const val XML_TAG_CHANNEL_COPYRIGHT                     = "copyright"
        const val XML_TAG_CHANNEL_PUB_DATE                      = "pubDate"
        const val XML_TAG_CHANNEL_IMAGE                         = "image"
        /**
         * These two are capitalised. The section-item group below uses the same two values, while
         * the JSON keys further down spell them "androidUnit" and "nativeUnit".
         */
        const val XML_TAG_CHANNEL_ANDROID_UNIT                  = "AndroidUnit"
        const val XML_TAG_CHANNEL_NATIVE_UNIT                   = "NativeUnit"

        /**
         * The image child elements reuse the names "title" and "link" from the channel level. The
         * same name is read under two different parent elements.
         */
        const val XML_TAG_IMAGE_TITLE                           = "title"
        const val XML_TAG_IMAGE_LINK                            = "link"
        const val XML_TAG_IMAGE_URL                             = "url"


        /**
         * Talkback item fields. "recommendationsCount" and "recommended" are separate elements
         * with separate names.
         */
        const val XML_TAG_TALKBACK_ITEM_ID                      = "id"
        const val XML_TAG_TALKBACK_ITEM_AUTHOR                  = "author"
        const val XML_TAG_TALKBACK_ITEM_LEVEL                   = "level"
        const val XML_TAG_TALKBACK_ITEM_NUMBER                  = "number"
        const val XML_TAG_TALKBACK_ITEM_PUB_DATE                = "pubDate"
        const val XML_TAG_TALKBACK_ITEM_TITLE                   = "title"
        const val XML_TAG_TALKBACK_ITEM_DESCRIPTION             = "description"
        const val XML_TAG_TALKBACK_ITEM_RECOMMENDATIONS_COUNT   = "recommendationsCount"
        const val XML_TAG_TALKBACK_ITEM_RECOMMENDED             = "recommended"

        /**
         * "item" here is the same string as the article, section, channel and gallery item tags
         * further down.
         */
        const val XML_TAG_TALKBACKS_ITEM                        = "item"
        const val XML_TAG_TALKBACKS_HAS_MORE                    = "hasMore"
        const val XML_TAG_TALKBACKS_ARTICLE_TITLE               = "articleTitle"

        /**
         * A fixed text value sent along with a posted talkback, not an XML tag name.
         */
        const val POST_TALKBACK_SOURCE                          = "Android"

        const val XML_TAG_ARTICLE                               = "article"
        const val XML_TAG_ARTICLE_ITEM                          = "item"
        const val XML_TAG_ARTICLE_ITEM_TITLE                    = "title"
        const val XML_TAG_ARTICLE_ITEM_CATEGORY                 = "category"
        const val XML_TAG_ARTICLE_ITEM_SUMMARY                  = "summary"
        const val XML_TAG_ARTICLE_ITEM_CHANNEL                  = "channel"
        const val XML_TAG_ARTICLE_ITEM_AUTHOR                   = "author"
        const val XML_TAG_ARTICLE_ITEM_TALKBACK_TYPE            = "talkbackType"
        const val XML_TAG_ARTICLE_ITEM_GUID                     = "guid"
        const val XML_TAG_ARTICLE_ITEM_CHANNEL_GUID             = "channelGuid"
        const val XML_TAG_ARTICLE_ITEM_CATEGORY_GUID            = "categoryGuid"
        const val XML_TAG_ARTICLE_ITEM_IMAGE_PATH               = "imagePath"
        /**
         * "AudioPath" and "AndroidApp" start with a capital letter, and "is_audio" uses snake
         * case, so the feed's mixed naming has to be copied exactly.
         */
        const val XML_TAG_ARTICLE_ITEM_AUDIO_PATH               = "AudioPath"
        const val XML_TAG_ARTICLE_ITEM_ANDROID_APP              = "AndroidApp"
        const val XML_TAG_ARTICLE_ITEM_IS_AUDIO                 = "is_audio"
        const val XML_TAG_ARTICLE_ITEM_STATISTIC_TEXT           = "statisticText"
        const val XML_TAG_ARTICLE_ITEM_PUB_DATE                 = "pubDate"
        /**
         * The tag this constant reads is "publicationDate", and the next constant's tag is
         * "originalLaunchDate". When matching against feed documents, go by the values, not the
         * constant names.
         */
        const val XML_TAG_ARTICLE_ITEM_ANALYTICS_MODIFIED_DATE  = "publicationDate"
        const val XML_TAG_ARTICLE_ITEM_ANALYTICS_PUB_DATE       = "originalLaunchDate"

        /**
         * All lower case, unlike "articleType" and "canonical" that follow.
         */
        const val XML_TAG_ARTICLE_ITEM_HTML_CONTENT             = "htmlcontent"
        const val XML_TAG_ARTICLE_ITEM_ARTICLE_TYPE             = "articleType"
        const val XML_TAG_ARTICLE_ITEM_CANONICAL                = "canonical"

        //Ad

        const val XML_TAG_ARTICLE_ITEM_DATA_WIDGET_ID           = "DATA_WIDGET_ID"
        /**
         * Both DATA_ names are in upper case with underscores, unlike every other tag name in this
         * article group.
         */
        const val XML_TAG_ARTICLE_ITEM_DATA_OB_INSTALLATION_KEY = "DATA_OB_INSTALLATION_KEY"


        /**
         * This group and the dcPathSet group below hold the same strings pair by pair. They are
         * separate constants, so editing one set does not change the other.
         */
        const val XML_TAG_CHANNEL_INFORMATION_ITEM_DC_PATH_SET                     = "dcPathSet"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_DC_PATH                  = "dcPath"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_STATISTIC_TEXT           = "statisticText"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_TYPE                     = "Type"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_HOME_ID                  = "HomeId"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_CANONICAL_URL            = "canonicalURL"
        const val XML_TAG_CHANNEL_INFORMATION_DC_PATH_SET_DESKTOP_CHANNEL_ID       = "DesktopChannelId"

        const val XML_TAG_DC_PATH_SET                                               = "dcPathSet"
        const val XML_TAG_DC_PATH_SET_DC_PATH                                       = "dcPath"
        const val XML_TAG_DC_PATH_SET_STATISTIC_TEXT                                = "statisticText"
        const val XML_TAG_DC_PATH_SET_TYPE                                          = "Type"
        const val XML_TAG_DC_PATH_SET_HOME_ID                                       = "HomeId"
        const val XML_TAG_DC_PATH_SET_CANONICAL_URL                                 = "canonicalURL"
        const val XML_TAG_DC_PATH_SET_DESKTOP_CHANNEL_ID                            = "DesktopChannelId"

        /**
         * The short and full stock groups share the capitalised root, list and item names
         * "Content", "Items" and "Item".
         */
        const val XML_TAG_SHORT_STOCK_ROOT                      = "Content"
        const val XML_TAG_SHORT_STOCK_ITEMS                     = "Items"
        const val XML_TAG_SHORT_STOCK_ITEM                      = "Item"

        const val XML_TAG_SHORT_STOCK_NAME                      = "Name"
        const val XML_TAG_SHORT_STOCK_RATE                      = "Rate"
        const val XML_TAG_SHORT_STOCK_DAY_CHANGE                = "DayChange"
        const val XML_TAG_SHORT_STOCK_OPEN                      = "Open"
        const val XML_TAG_SHORT_STOCK_MARKET_VALUE              = "MarketValue"
        /**
         * The flag elements start with "Is", written with this exact capitalisation.
         */
        const val XML_TAG_SHORT_STOCK_IS_FOREX                  = "IsForex"
        const val XML_TAG_SHORT_STOCK_IS_HUL                    = "IsHul"
        const val XML_TAG_SHORT_STOCK_PAPER_ID                  = "PaperId"
        const val XML_TAG_SHORT_STOCK_PAPER_URL                 = "PaperUrl"
        const val XML_TAG_SHORT_STOCK_CLOSE                     = "Close"
        const val XML_TAG_SHORT_STOCK_IS_DAILY_GRAPH            = "IsDailyGraph"
        const val XML_TAG_SHORT_STOCK_IS_HISTORY_GRAPH          = "IsHistoryGraph"


        /**
         * Same root, list and item names as the short stock group, kept as separate constants.
         */
        const val XML_TAG_FULL_STOCK_ROOT                       = "Content"
        const val XML_TAG_FULL_STOCK_ITEMS                      = "Items"
        const val XML_TAG_FULL_STOCK_ITEM                       = "Item"

        const val XML_TAG_FULL_STOCK_NAME                       = "Name"
        const val XML_TAG_FULL_STOCK_RATE                       = "Rate"
        const val XML_TAG_FULL_STOCK_TMURA                      = "Tmura"
        const val XML_TAG_FULL_STOCK_DATE_CHANGE_TEXT           = "DateChangeText"
        const val XML_TAG_FULL_STOCK_DAY_CHANGE                 = "DayChange"
        const val XML_TAG_FULL_STOCK_OPEN                       = "Open"
        const val XML_TAG_FULL_STOCK_CLOSE                      = "Close"
        const val XML_TAG_FULL_STOCK_DAILY_HIGH                 = "DailyHigh"
        const val XML_TAG_FULL_STOCK_DAILY_LOW                  = "DailyLow"
        const val XML_TAG_FULL_STOCK_YEARLY_HIGH                = "YearlyHigh"
        const val XML_TAG_FULL_STOCK_YEARLY_LOW                 = "YearlyLow"
        const val XML_TAG_FULL_STOCK_VOLUME                     = "Volume"
        const val XML_TAG_FULL_STOCK_AVG_TMURA                  = "AvgTmura"
        const val XML_TAG_FULL_STOCK_AVG_VOLUME                 = "AvgVolume"
        /**
         * The leading underscore is part of the name: the full stock element is "_MarketValue",
         * while the short stock element is "MarketValue".
         */
        const val XML_TAG_FULL_STOCK_MARKET_VALUE               = "_MarketValue"
        const val XML_TAG_FULL_STOCK_HIGH_52_RATE               = "High52Rate"
        const val XML_TAG_FULL_STOCK_LOW_52_RATE                = "Low52Rate"
        const val XML_TAG_FULL_STOCK_YIELD_12                   = "Yield12"
        const val XML_TAG_FULL_STOCK_IS_FOREX                   = "IsForex"
        const val XML_TAG_FULL_STOCK_IS_HUL                     = "IsHul"
        const val XML_TAG_FULL_STOCK_PAPER_ID                   = "PaperId"
        const val XML_TAG_FULL_STOCK_PAPER_URL                  = "PaperUrl"

        /**
         * These graph elements are in lower case, and "graph_data" uses snake case, unlike the
         * capitalised stock fields around them.
         */
        const val XML_TAG_FULL_STOCK_GRAPH_DATA                 = "graph_data"
        const val XML_TAG_FULL_STOCK_DATA                       = "data"
        const val XML_TAG_FULL_STOCK_DATA_VALUE                 = "value"
        const val XML_TAG_FULL_STOCK_DATA_TIMESTAMP             = "timestamp"

        const val XML_TAG_FULL_STOCK_AGOROT                     = "Agorot"
        const val XML_TAG_FULL_STOCK_WEEK_YIELD                 = "WeekYield"
        const val XML_TAG_FULL_STOCK_MONTH_YIELD                = "MonthYield"
        const val XML_TAG_FULL_STOCK_QUARTER_YIELD              = "QuarterYield"
        const val XML_TAG_FULL_STOCK_YEAR_YIELD                 = "YearYield"

        /**
         * The stock's linked articles use capitalised children "Id", "Title", "Link" and
         * "LaunchDate". "News" is a separate element.
         */
        const val XML_TAG_FULL_STOCK_ARTICLE                    = "Article"
        const val XML_TAG_FULL_STOCK_ARTICLE_ID                 = "Id"
        const val XML_TAG_FULL_STOCK_ARTICLE_TITLE              = "Title"
        const val XML_TAG_FULL_STOCK_ARTICLE_LINK               = "Link"
        const val XML_TAG_FULL_STOCK_ARTICLE_LAUNCH_DATE        = "LaunchDate"
        const val XML_TAG_FULL_STOCK_NEWS                       = "News"

        /**
         * The ticker root is "Ticker". Its currency children use the capitalised names "Name",
         * "Value", "Percent" and "ChangeState".
         */
        const val XML_TAG_STOCKS_MARQUEE_ROOT                   = "Ticker"
        const val XML_TAG_STOCKS_MARQUEE_CURRENCY               = "Currency"
        const val XML_TAG_STOCKS_MARQUEE_CURRENCY_NAME          = "Name"
        const val XML_TAG_STOCKS_MARQUEE_CURRENCY_VALUE         = "Value"
        const val XML_TAG_STOCKS_MARQUEE_CURRENCY_PERCENT       = "Percent"
        const val XML_TAG_STOCKS_MARQUEE_CURRENCY_CHANGE_STATE  = "ChangeState"

        /**
         * The section container names are in lower case. The field names below are mostly
         * camelCase, with some capitalised ones mixed in.
         */
        const val XML_TAG_SECTION                               = "section"
        const val XML_TAG_SECTION_ITEMS                         = "items"
        const val XML_TAG_SECTION_ITEM                          = "item"
        const val XML_TAG_SECTION_TITLE                         = "sectionTitle"
        const val XML_TAG_SECTION_TYPE                          = "sectionType"
        const val XML_TAG_SECTION_ID                            = "sectionId"
        const val XML_TAG_SECTION_CHANNEL_ID                    = "channelId"
        const val XML_TAG_SECTION_DC_PATH                       = "dcPath"
        const val XML_TAG_SECTION_COLOR                         = "sectionColor"

        const val XML_TAG_SECTION_ITEM_ARTICLE_LABEL            = "articleLabel"
        const val XML_TAG_SECTION_ITEM_ARTICLE_LABEL_TEXT       = "articleLabelTxt"
        const val XML_TAG_SECTION_ITEM_AUTHOR                   = "author"
        const val XML_TAG_SECTION_ITEM_TITLE                    = "itemTitle"
        const val XML_TAG_SECTION_ITEM_DESCRIPTION              = "itemDescription"
        const val XML_TAG_SECTION_ITEM_EXTERNAL_URL             = "externalUrl"
        const val XML_TAG_SECTION_ITEM_TYPE                     = "itemtype"
        /**
         * "Link", "Url" and "PubDate" are capitalised here, while the channel-item group below
         * uses "link" and "pubDate". A lookup that uses the wrong group's constant finds nothing.
         */
        const val XML_TAG_SECTION_ITEM_LINK                     = "Link"
        const val XML_TAG_SECTION_ITEM_IMAGE                    = "itemImg"
        const val XML_TAG_SECTION_ITEM_GUID                     = "guid"
        const val XML_TAG_SECTION_ITEM_URL                      = "Url"
        const val XML_TAG_SECTION_ITEM_DESKTOP_CHANNEL_ID       = "DesktopChannelId"
        const val XML_TAG_SECTION_ITEM_IPHONE_UNIT              = "IphoneUnit"
        const val XML_TAG_SECTION_ITEM_MOBILE_UNIT              = "MobileUnit"
        const val XML_TAG_SECTION_ITEM_NATIVE_UNIT              = "NativeUnit"
        const val XML_TAG_SECTION_ITEM_ANDROID_UNIT             = "AndroidUnit"
        const val XML_TAG_SECTION_ITEM_MOBILE_FLUID             = "MobileFluid"
        const val XML_TAG_SECTION_ITEM_PUB_DATE                 = "PubDate"
        const val XML_TAG_SECTION_ITEM_IS_VIDEO                 = "isVideo"
        const val XML_TAG_SECTION_ITEM_CHANNEL_ID               = "channelId"
        const val XML_TAG_SECTION_ITEM_AUDIO_PATH               = "AudioPath"
        const val XML_TAG_SECTION_ITEM_M_VIDEO_URL              = "mVideoURL"
        /**
         * Mixed case with an underscore, and must be written exactly like this.
         */
        const val XML_TAG_SECTION_ITEM_TALKBACK_COUNT           = "TalkBack_Count"
        const val XML_TAG_SECTION_ITEM_DC_PATH                  = "dcPath"
        const val XML_TAG_SECTION_ITEM_VIDEO_URL                = "VideoURL"
        /**
         * "Width" and "Height" are element names. Their text would still need to be parsed before
         * it can be used as a number.
         */
        const val XML_TAG_SECTION_ITEM_WIDTH                    = "Width"
        const val XML_TAG_SECTION_ITEM_HEIGHT                   = "Height"

        const val XML_TAG_CHANNEL_ITEM                          = "item"
        const val XML_TAG_CHANNEL_ITEM_TYPE                     = "itemtype"
        const val XML_TAG_CHANNEL_ITEM_TITLE                    = "title"
        const val XML_TAG_CHANNEL_ITEM_IMAGE                    = "image"
        const val XML_TAG_CHANNEL_ITEM_GUID                     = "guid"
        const val XML_TAG_CHANNEL_ITEM_CATEGORY                 = "category"
        /**
         * Three snake-case names among otherwise camelCase channel-item tags.
         */
        const val XML_TAG_CHANNEL_ITEM_CATEGORY_PARENT_ID       = "category_parent_id"
        const val XML_TAG_CHANNEL_ITEM_SUB_CATEGORY_PARENT_NAME = "sub_category_parent_name"
        const val XML_TAG_CHANNEL_ITEM_SUB_CATEGORY_NAME        = "sub_category_name"
        const val XML_TAG_CHANNEL_ITEM_PUB_DATE                 = "pubDate"
        const val XML_TAG_CHANNEL_ITEM_LINK                     = "link"
        const val XML_TAG_CHANNEL_ITEM_IS_VIDEO                 = "isVideo"
        /**
         * "ArticleID" ends in two capital letters, unlike "guid" above.
         */
        const val XML_TAG_CHANNEL_ITEM_ARTICLE_ID               = "ArticleID"
        const val XML_TAG_CHANNEL_ITEM_AUTHOR                   = "author"

        /**
         * The gallery uses lower-case "gallery", "items" and "item". Each item has "credit",
         * "title" and "path" children.
         */
        const val XML_TAG_GALLERY_ROOT                          = "gallery"
        const val XML_TAG_GALLERY_ITEMS                         = "items"
        const val XML_TAG_GALLERY_ITEM                          = "item"
        const val XML_TAG_GALLERY_ITEM_CREDIT                   = "credit"
        const val XML_TAG_GALLERY_ITEM_TITLE                    = "title"
        const val XML_TAG_GALLERY_ITEM_PATH                     = "path"


        /**
         * "UTF-8" is a charset name accepted by Charset.forName and URLEncoder.encode.
         */
        const val DEFAULT_ENCODING                              = "UTF-8"
        /**
         * These are java.text date pattern strings: HH is the hour from 0 to 23 and mm the
         * minutes. The patterns have no time-zone field, so the time is read in whatever zone the
         * formatter is set to, which by default is the device's zone.
         */
        const val DATE_FORMAT_PATTERN_TIME                      = "HH:mm"
        /**
         * EEE and MMM produce abbreviated day and month names, whose text depends on the
         * formatter's locale. Parsing such text with a different locale fails.
         */
        const val DATE_FORMAT_PATTERN_FULL                      = "EEE, dd MMM yyyy HH:mm"
        /**
         * Two-digit day, month and year separated by dots. When parsing "yy", SimpleDateFormat
         * places the year within 80 years before and 20 years after the current time.
         */
        const val DATE_FORMAT_PATTERN_DATE                      = "dd.MM.yy"
        const val DATE_FORMAT_PATTERN_ANALYTICS                 = "yyyy-MM-dd HH:mm:ss"
        const val DATE_FORMAT_PATTERN_NO_DAY                    = "MMM dd yyyy HH:mm"
        /**
         * Same fields as the dotted pattern above plus the time, with slashes between the date
         * parts.
         */
        const val DATE_FORMAT_PATTERN_TALKBACK                  = "dd/MM/yy HH:mm"
        /**
         * The quoted 'T' is a literal letter between the date and the time. Nothing follows the
         * seconds, so the pattern neither writes nor requires fractional seconds or a zone.
         */
        const val DATE_FORMAT_PATTERN_NEW                       = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * Same value as the pattern above, but a separate constant, so one can change without the
         * other.
         */
        const val DATE_FORMAT_PATTERN_NEWSPAPER                 = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * Same value as the dotted date pattern, kept as its own constant.
         */
        const val DATE_FORMAT_PATTERN_NEWSPAPER_TITLE           = "dd.MM.yy"
        /**
         * Six digits with no separators: two each for day, month and year.
         */
        const val DATE_FORMAT_PATTERN_NEWSPAPER_PASSWORD        = "ddMMyy"

        /**
         * U+200F is the Unicode right-to-left mark. It is invisible, and it makes nearby neutral
         * characters such as punctuation follow right-to-left direction.
         */
        const val RTL_MARK_CHARACTER                            = "\u200f"
        /**
         * Both prefixes end in "id=", so the package ID is appended directly with no separator.
         */
        const val GOOGLE_PLAY_URI                               = "https://play.google.com/store/apps/details?id="
        const val MARKET_URI                                    = "market://details?id="
        /**
         * Both types are "text/plain", held as two constants.
         */
        const val OPEN_MAIL_TYPE                                = "text/plain"
        const val SHARE_INTENT_TYPE                             = "text/plain"
        /**
         * The ratios are Float multipliers: scaling 1000 by 0.4f gives 400.
         */
        const val IMAGE_CONFERENCE_RATIO                        = 0.4f
        /**
         * 1f/2f is folded at compile time to 0.5f.
         */
        const val IMAGE_ARTICLE_RATIO                           = 1f/2f
        const val IMAGE_OUTBRAIN_RATIO                          = 0.41f
        const val IMAGE_HEADER_COMMERCIAL_TEASER_RATIO          = 0.1655f
        const val IMAGE_HEADER_MULTI_TEASER_RATIO                = 0.1158f
        const val IMAGE_COMMERCIAL_TEASER_RATIO                 = 0.5633f
        /**
         * This ratio and NEWSPAPER_RATIO are above 1, so multiplying by them enlarges: 1000 times
         * 1.3708f gives about 1371.
         */
        const val IMAGE_ARTICLE_SUPPLEMENT_CHANNEL_MAIN_RATIO   = 1.3708f
        const val IMAGE_ARTICLE_VIDEO_CHANNEL_RATIO             = 0.53f
        const val PHOTO_CALCALIST_RATIO                         = 0.6142f
        const val IMAGE_PLACEHOLDER_RATIO                       = 0.4176f
        /**
         * 9f / 16f is 0.5625, so scaling 1600 by it gives 900.
         */
        const val VIDEO_RATIO                                   = 9f / 16f
        const val CARICATURE_RATIO                              = 0.6758f
        const val BACKGROUND_COMMERCIAL_TEASER_RATIO            = 0.75f
        const val NEWSPAPER_RATIO                               = 1.32f
        /**
         * Both scheme values include "://".
         */
        const val HTTP_SCHEME                                   = "http://"
        const val HTTPS_SCHEME                                  = "https://"
        /**
         * Declared as Long because Android's animation setDuration takes a long in milliseconds.
         * Given that unit, 1000L is one second and 150L is 0.15 seconds.
         */
        const val VIDEO_PLAY_BUTTON_ANIMATION_DURATION          = 1000L
        const val SHARE_LAYOUT_ANIMATION_DURATION               = 150L
        /**
         * "AD" and "ADX" are the same strings as SECTION_TYPE_STRING_AD and
         * SECTION_TYPE_STRING_AD_X, but these are separate constants.
         */
        const val ITEM_TYPE_AD                                  = "AD"
        const val ITEM_TYPE_ADX                                 = "ADX"
        const val ITEM_TYPE_FRAME                               = "Frame"
        const val ITEM_TYPE_DRAMA                               = "DRAMA"
        const val ITEM_TYPE_HEADLINES                           = "HEADLINES"
        const val TEASER_TYPE_SUPPLEMENT                        = "mosaf"
        /**
         * Each template takes one argument through String.format: formatting with CHANNEL_ID_MAIN
         * "8" gives "preferences_channel_list_8".
         */
        const val PREFERENCES_TAG_PREFIX_CHANNEL_LIST           = "preferences_channel_list_%s"
        /**
         * Formatting with "x" gives "buzz_title_x". The podcasts template works the same way.
         */
        const val BUZZ_TITLE_IMAGE_NAME                         = "buzz_title_%s"
        const val PODCASTS_IMAGE_NAME                         = "podcasts_%s"
        /**
         * An Int request code. A result is matched back to its request by comparing this number,
         * so it has to differ from any other code used by the same caller.
         */
        const val DIALOG_REQUEST_CODE_VERSION_UPGRADE           = 10
        /**
         * A URL that begins with this scheme is run as script when an Android WebView loads it,
         * instead of navigating to a page.
         */
        const val JAVASCRIPT_PREFIX                             = "javascript:"


        /**
         * Encoding and MIME type, in the form that WebView's data-loading calls take them.
         */
        const val WEB_VIEW_ENCODING                             = "UTF-8"
        const val WEB_VIEW_MIME_TYPE                            = "text/html"


        const val HTTP = "http"

        //SETTINGS
        const val SETTINGS_CONTACT_US_MAIL                      = "service@newsapp.example"
        /**
         * The web link and the app link end with the same page number, one for each way of opening
         * the page.
         */
        const val SETTINGS_FACEBOOK_WEB_URL                     = "https://www.facebook.com/100000000000000"
        const val SETTINGS_FACEBOOK_APPLICATION_URL             = "fb://page/100000000000000"
        /**
         * The same value as RED_MAIL_TERMS_OF_USE_URL near the end of the file.
         */
        const val SETTINGS_TERMS_OF_USE_URL                     = "https://m.newsapp.example/Content/resources/documents/redmail_publish_terms.html"

        /**
         * The query goes in as written through String.format, so a raw "&" or space in it would
         * break or split the query parameter unless it is encoded first.
         */
        const val SEARCH_URL                                    = "https://cse.google.com/cse?cx=YOUR_SEARCH_ENGINE_ID&q=%s"
        /**
         * Two placeholders, filled in order: first the link, then the text. The "via" parameter is
         * fixed.
         */
        const val TWITTER_URL                                   = "https://twitter.com/intent/tweet?url=%s&text=%s&via=newsapp"
        /**
         * The mobile host ends with the plain domain, so an endsWith or contains check against the
         * plain domain also accepts the mobile host.
         */
        const val CALCALIST_DOMAIN                              = "newsapp.example"
        const val CALCALIST_DOMAIN_MOBILE                       = "m.newsapp.example"
        /**
         * A page name fragment, compared as text.
         */
        const val PODCASTS_LINK                                 = "podcasts.aspx"


        /**
         * Channel IDs are Strings, not numbers, so compare them as text. "8" and "08" are
         * different values.
         */
        const val CHANNEL_ID_MAIN                               = "8"
        const val CHANNEL_ID_BUZZ                               = "3673"
        const val CHANNEL_ID_SPORT                              = "18"
        const val CHANNEL_ID_24_7                               = "3674"
        const val CHANNEL_ID_SUPPLEMENT                         = "4022"
        const val CHANNEL_ID_DUNS_100                           = "5494"
        const val CHANNEL_ID_REAL_ESTATE_ARENA                  = "5232"
        const val CHANNEL_ID_PHOTO_CALCALIST                    = "1002"
        /**
         * The podcast channel IDs share name suffixes with the Spotify and RSS link constants
         * below.
         */
        const val CHANNEL_ID_PODCASTS_RAIN                      = "5693"
        const val CHANNEL_ID_PODCASTS_30_MINUTES                = "5314"
        const val CHANNEL_ID_PODCASTS_MANAGEMENT_TIME           = "5766"
        const val CHANNEL_ID_PODCASTS_GAMERIST                  = "5792"
        const val CHANNEL_ID_PODCASTS_HIGHTECH_ON_THE_ROADS     = "5461"
        const val CHANNEL_ID_PODCASTS_CAPSULE                   = "5467"
        const val CHANNEL_ID_PODCASTS_ENGINES_OF_MONEY          = "5357"
        const val CHANNEL_ID_PODCASTS_SUPPLEMENT                = "5519"
        const val CHANNEL_ID_PODCASTS_CASH_AND_TRASH            = "30982"
        const val CHANNEL_ID_PODCASTS_BRAINS                    = "27995"
        const val CHANNEL_ID_PODCASTS_COOKIES                    = "31242"

        /**
         * Spotify show links, one per podcast suffix. Some include a query string after "?".
         */
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_MANAGEMENT_TIME     = "https://open.spotify.com/show/2MRqkcaTaYdzdz5NZL1gwy?si=mqiv9to7Scm0e5ub9tlcfw"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_30_MINUTES          = "https://open.spotify.com/show/02FXr0K8Qx9KFnf6Z5ZBHR"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_GAMERIST            = "https://open.spotify.com/show/1pbBXyYzsIFt8oXS8ROUcc?si=_pyKeCO4TcikFB86l05r7Q"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_RAIN                = "https://open.spotify.com/show/0dTqS27ynvNmMnA5x4ObKQ"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_CAPSULE             = "https://open.spotify.com/show/5L29AFym1h7Vu6GDie1BvR"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_ENGINES_OF_MONEY    = "https://open.spotify.com/show/3wjWZWBm6DK6Qim3uDRUmd"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_SUPPLEMENT          = "https://open.spotify.com/show/17HAdzYcbnbpMvB0HQIfBm"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_CASH_AND_TRASH      = "https://open.spotify.com/show/73M49Aurgw1xHnmsLiXcrB?si=zYIKnBJdSr2pCtAOZkuJGg"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_BRAINS              = "https://open.spotify.com/show/0SGk4I8bt3aLiXMXuNsFrk?si=uNmWvTAYROaB6h84bci33w"
        const val PODCAST_SUBSCRIBE_SPOTIFY_URL_COOKIES             = "https://open.spotify.com/show/1IcTCKMb7Rff2ssdb3ij3U?si=oef8YZuwSOCzHdAUYMRiKQ"

        /**
         * RSS feed links. Some use http rather than https.
         */
        const val PODCAST_SUBSCRIBE_RSS_URL_MANAGEMENT_TIME     = "http://feeds.feedburner.com/omnycontent/dFAq"
        const val PODCAST_SUBSCRIBE_RSS_URL_30_MINUTES          = "https://rss.simplecast.com/podcasts/2728/rss"
        const val PODCAST_SUBSCRIBE_RSS_URL_GAMERIST            = "http://feeds.feedburner.com/omnycontent/gamerist"
        const val PODCAST_SUBSCRIBE_RSS_URL_RAIN                = "https://omny.fm/shows/odpodcast/playlists/sales.rss"
        const val PODCAST_SUBSCRIBE_RSS_URL_CAPSULE             = "https://feedburner.google.com/fb/a/dashboard?id=vuhagorh761kj1j9slulkhm4vg"
        const val PODCAST_SUBSCRIBE_RSS_URL_ENGINES_OF_MONEY    = "http://feeds.feedburner.com/soundcloud/menoeykesef"
        const val PODCAST_SUBSCRIBE_RSS_URL_SUPPLEMENT          = "https://feedburner.google.com/fb/a/dashboard?id=5qv8mf17ig8m0arj8l5fsadg64"
        const val PODCAST_SUBSCRIBE_RSS_URL_CASH_AND_TRASH      = "https://omny.fm/shows/calcalist/playlists/playlist-5.rss"
        const val PODCAST_SUBSCRIBE_RSS_URL_BRAINS              = "http://feeds.feedburner.com/omnycontent/bestminds"
        const val PODCAST_SUBSCRIBE_RSS_URL_COOKIES             = "https://www.omnycontent.com/d/playlist/178d72a7-a889-4132-8008-a5cc014ed109/874bd0b7-699f-41ce-bb29-a96f00acd9c5/87656ca4-cfea-404c-b8c2-ad1c00e6fe6d/podcast.rss"
        const val PODCAST_SUBSCRIBE_RSS_URL_HIGHTECH_ON_THE_ROADS  = "https://feeds.soundcloud.com/users/soundcloud:users:368846900/sounds.rss"


        /**
         * Section type strings compared as text must match exactly, including case: "Newssection"
         * ends in lower-case "section", while SECTION_TYPE_STRING_SUPPLEMENT is "MusafSection"
         * with a capital S.
         */
        const val SECTION_TYPE_STRING_NEWS                      = "Newssection"
        const val SECTION_TYPE_STRING_HOT_ARTICLES              = "HotArticlessection"
        const val SECTION_TYPE_STRING_BUZZ                      = "Buzzsection"
        const val SECTION_TYPE_STRING_VIDEO                     = "Videosection"
        const val SECTION_TYPE_STRING_PHOTO                     = "Photosection"
        const val SECTION_TYPE_STRING_CARICATURE                = "Cricturistsection"
        const val SECTION_TYPE_STRING_CHANNEL                   = "Channelsection"
        const val SECTION_TYPE_STRING_SUPPLEMENT                = "MusafSection"
        const val SECTION_TYPE_STRING_IMAGE                     = "Imagesection"
        const val SECTION_TYPE_STRING_FRAME                     = "Framesection"
        const val SECTION_TYPE_STRING_FINANCE_PORTAL            = "Marketsection"
        const val SECTION_TYPE_STRING_MAGAZINE_CALCALIST        = "MusafSpecialSection"
        const val SECTION_TYPE_STRING_OPINION                   = "Opinion"
        /**
         * The values are kept exactly as written, whatever their spelling, since an exact string
         * compare only succeeds on the same characters.
         */
        const val SECTION_TYPE_STRING_COMMERCIAL                = "Commertial"
        const val SECTION_TYPE_STRING_SIDE_LIVE_VIDEO           = "SideLiveVideo"
        const val SECTION_TYPE_STRING_TOP_STORY                 = "TopStory"
        const val SECTION_TYPE_STRING_MOBILE_BANNER             = "mobileBanner"
        /**
         * Same strings as ITEM_TYPE_ADX and ITEM_TYPE_AD above.
         */
        const val SECTION_TYPE_STRING_AD_X                      = "ADX"
        const val SECTION_TYPE_STRING_AD                        = "AD"
        const val SECTION_TYPE_STRING_ARTICLE_HEADLINES         = "ArticleHeadlines"
        const val SECTION_TYPE_STRING_SPECIAL_CONTENT           = "SpecialContent"
        const val SECTION_TYPE_STRING_TEASER                    = "Teaser"
        const val SECTION_TYPE_STRING_CONFERENCE                = "Conference"
        const val SECTION_TYPE_STRING_MULTI_STRIP               = "MultiStrip"
        const val SECTION_TYPE_STRING_MULTI_STRIP_AUTO          = "MultiStripAuto"
        const val SECTION_TYPE_STRING_MULTI_TEASER              = "MultiTeaser"
        const val SECTION_TYPE_STRING_COMMERCIAL_TEASER         = "CommericalTeaser"
        const val SECTION_TYPE_STRING_WIDE_PHOTO                = "WidePhoto"




        /**
         * The JSON spellings differ from the XML ones above: hot articles is "HotArticles" here
         * and "HotArticlessection" there.
         */
        const val SECTION_TYPE_STRING_HOT_ARTICLES_JSON         = "HotArticles"
        const val SECTION_TYPE_STRING_BUZZ_JSON                 = "Buzz"
        const val SECTION_TYPE_STRING_VIDEO_JSON                = "CalcalistTv"
        const val SECTION_TYPE_STRING_IMAGE_JSON                = "Image"
        const val SECTION_TYPE_STRING_CARICATURE_JSON           = "Caricaturist"
        const val SECTION_TYPE_STRING_FRAME_JSON                = "ExternalIframeMobile"


        /**
         * The section type codes use every value from 0 to 26 once each, though they are not
         * listed in numeric order. That matches SECTION_TYPE_COUNT of 27. A new code has to take
         * an unused value, because two equal codes cannot be told apart in a when branch.
         */
        const val SECTION_TYPE_NEWS                             = 0 //News section
        const val SECTION_TYPE_HOT_ARTICLES                     = 1 //Hot articles section
        const val SECTION_TYPE_BUZZ                             = 2 //Buzz section
        const val SECTION_TYPE_VIDEO                            = 3 //Videos section
        const val SECTION_TYPE_CARICATURE                       = 5 //Cartoons section
        const val SECTION_TYPE_PHOTO                            = 4 //Photos section
        const val SECTION_TYPE_MAGAZINE_CALCALIST               = 13 //Magazine section
        const val SECTION_TYPE_IMAGE                            = 10 //Image
        const val SECTION_TYPE_FRAME                            = 11 //Frame
        const val SECTION_TYPE_CHANNEL                          = 6 //Channel & Supplement section
        const val SECTION_TYPE_SUPPLEMENT                       = 7 //Supplement section
        const val SECTION_TYPE_OPINION                          = 14 //Opinion
        const val SECTION_TYPE_AD_X                             = 8 //Regular Ad
        const val SECTION_TYPE_AD                               = 9 //Custom Ad
        const val SECTION_TYPE_FINANCE_PORTAL                   = 12 //Finance portal
        const val SECTION_TYPE_TOP_STORY                        = 17 //Top story section
        const val SECTION_TYPE_MOBILE_BANNER                    = 18 //Mobile banner
        const val SECTION_TYPE_COMMERCIAL                       = 15 //Commercial
        const val SECTION_TYPE_SIDE_LIVE_VIDEO                  = 16 //Side live video
        const val SECTION_TYPE_ARTICLE_HEADLINES                = 19 //ArticleHeadlines
        const val SECTION_TYPE_ARTICLE_HEADLINES_ITEMS          = 20 //ArticleHeadlinesItem
        const val SECTION_TYPE_SPECIAL_CONTENT                  = 21 //SectionTypeSpecialContent
        const val SECTION_TYPE_TEASER                           = 22 //SectionTypeTeaser
        const val SECTION_TYPE_CONFERENCE                       = 23 //SectionTypeConference
        const val SECTION_TYPE_MULTI_STRIP                      = 24 //SectionTypeMultiStrip
        const val SECTION_TYPE_MULTI_TEASER                     = 25 //SectionTypeMultiTeaser
        const val SECTION_TYPE_COMMERCIAL_TEASER                = 26 //SectionTypeCommercialTeaser

        /**
         * One more than the highest section code (26), i.e. how many codes there are from 0
         * upward.
         */
        const val SECTION_TYPE_COUNT                            = 27


        /**
         * Three pager item kinds, numbered 0, 1 and 2.
         */
        const val PAGER_ITEM_TYPE_CHANNEL                       = 0
        const val PAGER_ITEM_TYPE_ARTICLE                       = 1
        const val PAGER_ITEM_TYPE_AD                            = 2

        /**
         * JSON object keys are case-sensitive. "eng_name", "heb_name" and "time_zone" use snake
         * case, unlike the camelCase component keys below.
         */
        const val CHANNEL_JSON_ID                               = "id"
        const val CHANNEL_JSON_ENG_NAME                         = "eng_name"
        const val CHANNEL_JSON_HEB_NAME                         = "heb_name"
        const val CHANNEL_JSON_TIME_ZONE                        = "time_zone"
        const val CHANNEL_JSON_DATE                             = "date"
        const val CHANNEL_JSON_PATH                             = "path"

        const val CHANNEL_JSON_COMPONENTS                                   = "components"
        const val CHANNEL_JSON_COMPONENT_NAME                               = "name"
        const val CHANNEL_JSON_COMPONENT_TITLE                              = "title"
        const val CHANNEL_JSON_COMPONENT_DISPLAY_TYPE                       = "displayType"
        const val CHANNEL_JSON_COMPONENT_URL                                = "url"
        const val CHANNEL_JSON_COMPONENT_LINE_COLOR                         = "lineColor"
        const val CHANNEL_JSON_COMPONENT_TITLE_COLOR                        = "titleColor"
        const val CHANNEL_JSON_COMPONENT_BACKGROUND_COLOR                   = "backgroundColor"
        const val CHANNEL_JSON_COMPONENT_BOTTOM_LINK_TEXT                   = "bottomLinkText"
        const val CHANNEL_JSON_COMPONENT_BOTTOM_TITLE_LINK                  = "bottomTitleLink"
        const val CHANNEL_JSON_COMPONENT_BOTTOM_TITLE_LINK_COLOR            = "bottomTitleLinkColor"
        const val CHANNEL_JSON_COMPONENT_IS_LOAD_MORE                       = "isLoadMore"
        const val CHANNEL_JSON_COMPONENT_HIDE_TITLE                         = "hideTitle"
        const val CHANNEL_JSON_COMPONENT_HIDE_DATE                          = "hideDate"
        /**
         * The key is "componentaId", exactly as written.
         */
        const val CHANNEL_JSON_COMPONENT_COMPONENTA_ID                      = "componentaId"
        const val CHANNEL_JSON_COMPONENT_HIDE_AUTHOR                        = "hideAuthor"
        const val CHANNEL_JSON_COMPONENT_VIDEO_SOURCE                       = "videoSource"
        const val CHANNEL_JSON_COMPONENT_VIDEO_POSTER_SRC                   = "videoPosterSrc"
        const val CHANNEL_JSON_COMPONENT_TEASER_TYPE                        = "teaserType"
        const val CHANNEL_JSON_COMPONENT_VIDEO_SOURCE_TYPE                  = "videoSourceType"
        const val CHANNEL_JSON_COMPONENT_BANNER_HEIGHT                      = "bannerHeight"
        const val CHANNEL_JSON_COMPONENT_BANNER_WIDTH                       = "bannerWidth"
        /**
         * Snake case among camelCase keys, written exactly like this.
         */
        const val CHANNEL_JSON_COMPONENT_AND_HEIGHT                         = "and_height"
        /**
         * camelCase here, while the XML tags with the same meaning-word are capitalised
         * "AndroidUnit" and "NativeUnit".
         */
        const val CHANNEL_JSON_COMPONENT_ANDROID_UNIT                       = "androidUnit"
        const val CHANNEL_JSON_COMPONENT_NATIVE_UNIT                        = "nativeUnit"
        const val CHANNEL_JSON_COMPONENT_COMMERCIAL_TEXT                    = "commercialText"
        const val CHANNEL_JSON_COMPONENT_TAB_TITLE_TEXT                     = "tabTitleText"
        const val CHANNEL_JSON_COMPONENT_TAB_SUBTITLE_TEXT                  = "tabSubTitleText"
        /**
         * The key value is "tabBackgroungImage", and a lookup must use this exact spelling.
         */
        const val CHANNEL_JSON_COMPONENT_TAB_BACKGROUND_IMAGE               = "tabBackgroungImage"
        const val CHANNEL_JSON_COMPONENT_IFRAME_TEXT_INPUT                  = "iframeTextInput"
        const val CHANNEL_JSON_COMPONENT_ITEM_TYPE                          = "itemType"


        /**
         * Keys inside a promotion image object. "url", "height", "width" and "credit" reuse names
         * that appear in other JSON groups.
         */
        const val CHANNEL_JSON_PROMOTION_IMAGE_IMAGE_ID             = "imageId"
        const val CHANNEL_JSON_PROMOTION_IMAGE_URL                  = "url"
        const val CHANNEL_JSON_PROMOTION_IMAGE_HEIGHT               = "height"
        const val CHANNEL_JSON_PROMOTION_IMAGE_WIDTH                = "width"
        const val CHANNEL_JSON_PROMOTION_IMAGE_EDIT_DATA            = "editData"
        const val CHANNEL_JSON_PROMOTION_IMAGE_X                    = "x"
        const val CHANNEL_JSON_PROMOTION_IMAGE_Y                    = "y"
        const val CHANNEL_JSON_PROMOTION_IMAGE_ROTATE               = "rotate"
        const val CHANNEL_JSON_PROMOTION_IMAGE_ALT                  = "alt"
        const val CHANNEL_JSON_PROMOTION_IMAGE_CREDIT               = "credit"
        const val CHANNEL_JSON_PROMOTION_IMAGE_CAPTION              = "caption"
        const val CHANNEL_JSON_PROMOTION_IMAGE_EDITED_IMAGE_URL     = "editedImageUrl"
        const val CHANNEL_JSON_PROMOTION_IMAGE_PUBLISHED_LINK       = "publishedLink"
        const val CHANNEL_JSON_PROMOTION_IMAGE_NOTES                = "notes"
        const val CHANNEL_JSON_PROMOTION_IMAGE_ORIGINAL_ID          = "originalId"
        const val CHANNEL_JSON_PROMOTION_IMAGE_ORIGINAL_CAPTION     = "originalCaption"
        const val CHANNEL_JSON_PROMOTION_IMAGE_FS_ERROR             = "fsError"


        /**
         * "page_id" uses snake case. "data" holds the headline items that follow.
         */
        const val CHANNEL_JSON_PAGE_ID                      = "page_id"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_DATA       = "data"

        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_DATE_CREATED              = "dateCreated"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_ORIGIN_ID                 = "originId"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_ARTICLE_ID                = "articleId"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_PUBLISHED_LINK            = "publishedLink"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_TITLE                     = "title"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_SUB_TITLE                 = "subTitle"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_ROOF                      = "roof"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_CATEGORY                  = "category"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_DATE_UPDATED_ON_SITE      = "dateUpdatedOnSite"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_LAUNCH_DATE               = "launchDate"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_AUTHOR                    = "author"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_PROMOTION_IMAGE           = "promotionImage"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_PROMOTION_IMAGE_DETAILS   = "promotionImageDetails"
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_HAS_VIDEO                 = "hasVideo"
        /**
         * camelCase key, read as written.
         */
        const val CHANNEL_JSON_ARTICLE_HEADLINES_ITEM_PREMIUM_EXPIRE_DAYS       = "premiumExpireDays"


        /**
         * Keys of a link object. "cat_id_title" mixes snake case into an otherwise camelCase
         * group.
         */
        const val CHANNEL_JSON_LINK_DATA_LINK               = "link"
        const val CHANNEL_JSON_LINK_DATA_TYPE               = "type"
        const val CHANNEL_JSON_LINK_HREF                    = "href"
        const val CHANNEL_JSON_LINK_ID                      = "id"
        const val CHANNEL_JSON_LINK_CAT_LINK                = "catLink"
        const val CHANNEL_JSON_LINK_CAT_ID                  = "catId"
        const val CHANNEL_JSON_LINK_CAT_ID_TITLE            = "cat_id_title"
        const val CHANNEL_JSON_LINK_MAIN_CAT_ID             = "mainCatId"
        const val CHANNEL_JSON_LINK_IS_PAY                  = "isPay"
        const val CHANNEL_JSON_LINK_AUTHOR                  = "author"
        const val CHANNEL_JSON_LINK_PUB_DATE                = "pubDate"
        const val CHANNEL_JSON_LINK_HAS_VIDEO               = "hasVideo"
        const val CHANNEL_JSON_LINK_PATH                    = "path"

        /**
         * "id" and "publishedLink" also appear as keys in other groups in this file.
         */
        const val CHANNEL_JSON_CATEGORY_DC_PATH             = "dcPath"
        const val CHANNEL_JSON_CATEGORY_ID                  = "id"
        const val CHANNEL_JSON_CATEGORY_MAIN_CATEGORY_ID    = "mainCategoryId"
        const val CHANNEL_JSON_CATEGORY_PUBLISHED_LINK      = "publishedLink"
        const val CHANNEL_JSON_CATEGORY_TEXT_TO_SHOW        = "textToShow"


        /**
         * Keys of a single component item. "isCommertial" must be read with this exact spelling.
         */
        const val CHANNEL_JSON_ITEM_ID                      = "id"
        const val CHANNEL_JSON_ITEM_NAME                    = "name"
        const val CHANNEL_JSON_ITEM_ROOF                    = "roof"
        const val CHANNEL_JSON_ITEM_TITLE                   = "title"
        const val CHANNEL_JSON_ITEM_SUB_TITLE               = "subTitle"
        const val CHANNEL_JSON_ITEM_BOTTOM_TEXT             = "bottomText"
        const val CHANNEL_JSON_ITEM_AUTHOR                  = "author"
        const val CHANNEL_JSON_ITEM_DATE                    = "date"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA              = "mediaData"
        const val CHANNEL_JSON_ITEM_LOCATION                = "location"
        const val CHANNEL_JSON_ITEM_ICON_TYPE               = "iconType"
        const val CHANNEL_JSON_ITEM_IS_COMMERTIAL           = "isCommertial"
        const val CHANNEL_JSON_ITEM_PATH                    = "path"
        /**
         * The two opening-image keys are "src" and "credit", the same strings the media-data and
         * video-poster keys use.
         */
        const val CHANNEL_JSON_ITEM_OPENING_IMG_SRC         = "src"
        const val CHANNEL_JSON_ITEM_OPENING_IMG_CREDIT      = "credit"
        const val CHANNEL_JSON_ITEM_LINK_DATA               = "linkData"

        /**
         * The same string as XML_TAG_ARTICLE_ITEM_CANONICAL, held separately for the JSON side.
         */
        const val CHANNEL_JSON_CANONICAL                    = "canonical"

        /**
         * A component can hold one "item" or the lists "items", "lastDayItems" and
         * "lastWeekItems".
         */
        const val CHANNEL_JSON_COMPONENT_ITEM               = "item"
        const val CHANNEL_JSON_COMPONENT_ITEMS              = "items"
        const val CHANNEL_JSON_COMPONENT_LAST_DAY_ITEMS     = "lastDayItems"
        const val CHANNEL_JSON_COMPONENT_LAST_WEEK_ITEMS    = "lastWeekItems"

        /**
         * Media-data keys. The two MEDIA_DATA_TYPE values are plain lower-case words kept next to
         * the "type" key.
         */
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM_VIDEO_ID    = "videoId"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM             = "item"
        const val MEDIA_DATA_TYPE_IMAGE                 = "image"
        const val MEDIA_DATA_TYPE_VIDEO                 = "video"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM_SRC         = "src"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM_CREDIT      = "credit"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM_URL         = "url"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_ITEM_OPENING_IMG = "opening_img"
        const val CHANNEL_JSON_ITEM_MEDIA_DATA_TYPE             = "type"

        /**
         * "linkData" has the same value as CHANNEL_JSON_ITEM_LINK_DATA.
         */
        const val CHANNEL_JSON_COMPONENT_LINK_DATA              = "linkData"
        const val CHANNEL_JSON_VIDEO_POSTER_CREDIT              = "credit"
        const val CHANNEL_JSON_VIDEO_POSTER_SRC                 = "src"


        /**
         * Link type values. "external_url" uses snake case.
         */
        const val LINK_TYPE_ARTICLE                             = "article"
        const val LINK_TYPE_EXTERNAL_URL                        = "external_url"
        const val LINK_TYPE_TOPIC                               = "topic"
        const val LINK_TYPE_CATEGORY                            = "category"

        /**
         * "Content-Type" is the HTTP header name. "xml" and "json" are fragments rather than full
         * media types, so they can only match as substrings, e.g. "application/json;
         * charset=utf-8" contains "json".
         */
        const val CONTENT_TYPE                              = "Content-Type"
        const val CONTENT_TYPE_XML                          = "xml"
        const val CONTENT_TYPE_JSON                         = "json"

        /**
         * The view type codes use every value from 0 to 68 once each, and VIEW_TYPE_NONE holds the
         * highest. A new code has to take an unused number, because duplicates could not be told
         * apart when one is chosen by its value.
         */
        const val VIEW_TYPE_NONE                            = 68
        const val VIEW_TYPE_ARTICLE_GRID                    = 54
        const val VIEW_TYPE_ARTICLE_HEADLINES_ITEM          = 55
        const val VIEW_TYPE_COMMERCIAL_TEASER               = 66
        const val VIEW_TYPE_COMMERCIAL_TEASER_FOOTER        = 67
        const val VIEW_TYPE_MULTI_TEASER                    = 64
        const val VIEW_TYPE_MULTI_TEASER_FOOTER             = 65
        /**
         * The list is not in numeric order, so check the whole group before picking a value for a
         * new code.
         */
        const val VIEW_TYPE_ARTICLE_SPECIALS                = 30
        const val VIEW_TYPE_INFINITE_TABOOLA                = 61
        const val VIEW_TYPE_INFINITE_TABOOLA_CATEGORY       = 62
        const val VIEW_TYPE_INFINITE_TABOOLA_DARK           = 63
        const val VIEW_TYPE_TABOOLA                         = 60
        const val VIEW_TYPE_SPECIAL_CONTENT                 = 58
        const val VIEW_TYPE_SPECIAL_CONTENT_FOOTER          = 59
        const val VIEW_TYPE_TEASER                          = 56
        const val VIEW_TYPE_CONFERENCE                      = 57
        const val VIEW_TYPE_LOAD_MORE                       = 53
        const val VIEW_TYPE_VIDEO_TOP_STORY                 = 51
        const val VIEW_TYPE_MEDIA_GALLERY_WITH_VIDEO        = 50
        const val VIEW_TYPE_VIDEO                           = 49
        const val VIEW_TYPE_COMMERCIAL                      = 48
        const val VIEW_TYPE_OUTBRAIN_FOOTER                 = 40
        const val VIEW_TYPE_OUTBRAIN                        = 39
        const val VIEW_TYPE_PODCASTS_CATEGORY               = 37
        const val VIEW_TYPE_ARTICLE_PODCAST                 = 38
        const val VIEW_TYPE_VIDEO_CHANNEL                   = 36
        const val VIEW_TYPE_BUZZ_6                          = 42
        const val VIEW_TYPE_FINANCE_PORTAL                  = 41
        const val VIEW_TYPE_SETTINGS_SWITCH                 = 35
        const val VIEW_TYPE_SETTINGS_CLICKABLE              = 34
        const val VIEW_TYPE_CARICATURE_CHANNEL              = 33
        const val VIEW_TYPE_FRAME_FULL_WIDTH                = 32
        const val VIEW_TYPE_FRAME                           = 31
        /**
         * The two supplement article codes (5 and 4) sit far from this one (29), so related
         * layouts do not have adjacent numbers.
         */
        const val VIEW_TYPE_ARTICLE_SUPPLEMENT_CHANNEL_MAIN = 29
        const val VIEW_TYPE_ARTICLE_SUPPLEMENT              = 5
        const val VIEW_TYPE_ARTICLE_SUPPLEMENT_MAIN         = 4
        const val VIEW_TYPE_HOT_ARTICLES                    = 9
        const val VIEW_TYPE_HOT_ARTICLE                     = 8
        const val VIEW_TYPE_ARTICLE_BUZZ                    = 7
        const val VIEW_TYPE_SUPPLEMENT_FOOTER               = 6
        const val VIEW_TYPE_SUPPLEMENT_HEADER               = 3
        const val VIEW_TYPE_COOKIES_MESSAGE                 = 20
        const val VIEW_TYPE_TALKBACK_NEW                    = 19
        const val VIEW_TYPE_TALKBACK_HEADER                 = 18
        const val VIEW_TYPE_TALKBACK                        = 17
        const val VIEW_TYPE_CARICATURE_LIST                 = 16
        const val VIEW_TYPE_CARICATURE_ITEM                 = 15
        const val VIEW_TYPE_PHOTO_CALCALIST                 = 14
        const val VIEW_TYPE_PHOTO                           = 13
        const val VIEW_TYPE_VIDEO_GRID_VIDEO_CHANNEL        = 12
        const val VIEW_TYPE_VIDEO_GRID_NORMAL_CHANNEL       = 11
        const val VIEW_TYPE_VIDEO_AUTOPLAY                  = 10
        const val VIEW_TYPE_MEDIA_GALLERY                   = 46
        const val VIEW_TYPE_MEDIA_GALLERY_TOP_STORY         = 52
        const val VIEW_TYPE_ARTICLE_OPINION                 = 47
        const val VIEW_TYPE_ARTICLE_NORMAL                  = 1
        const val VIEW_TYPE_HEADER                          = 2
        const val VIEW_TYPE_ARTICLE_NORMAL_MAIN             = 0
        const val VIEW_TYPE_MAGAZINE_CALCALIST_HEADER       = 45
        const val VIEW_TYPE_MAGAZINE_CALCALIST_FOOTER       = 44
        const val VIEW_TYPE_REAL_ESTATE_CATEGORIES          = 43
        const val VIEW_TYPE_MENU_ITEM_OPTION                = 23
        const val VIEW_TYPE_MENU_ITEM_SEPARATOR             = 24
        const val VIEW_TYPE_MENU_ITEM_SEARCH                = 25
        const val VIEW_TYPE_VIDEO_SLIDER_ITEM               = 21
        const val VIEW_TYPE_AD                              = 22
        const val VIEW_TYPE_24_7                            = 26
        const val VIEW_TYPE_IMAGE                           = 27
        const val VIEW_TYPE_IMAGE_MAIN                      = 28


        /**
         * Snake-case key, separate from the other JSON groups.
         */
        const val CHANNEL_JSON_SEO_TITLE            = "seo_title"




        //Newspaper

        const val NEWSPAPER_CUSTOMER_SERVICE_MAIL                               = "support@newsapp.example"
        /**
         * A Hebrew subject line. It mixes right-to-left text with an en dash and is kept exactly
         * as written.
         */
        const val NEWSPAPER_CUSTOMER_SERVICE_MAIL_TITLE                         = "חדשות – העיתון הדיגיטלי – שירות לקוחות"
        /**
         * The newspaper response fields are capitalised, unlike the token fields below.
         */
        const val NEWSPAPER_JSON_FIELD_DATE                                     = "Date"
        const val NEWSPAPER_JSON_FIELD_ID                                       = "Id"
        const val NEWSPAPER_JSON_FIELD_LAST_MODIFIED                            = "LastModified"
        const val NEWSPAPER_JSON_FIELD_MSG                                      = "Msg"
        const val NEWSPAPER_JSON_FIELD_DESCRIPTION                              = "Description"
        const val NEWSPAPER_JSON_FIELD_EXCEED                                   = "Exceed"
        const val NEWSPAPER_JSON_FIELD_URL                                      = "Url"
        const val NEWSPAPER_JSON_FIELD_METHOD                                   = "Method"
        const val NEWSPAPER_JSON_FIELD_NAME                                     = "Name"
        const val NEWSPAPER_JSON_FIELD_STATUS_ID                                = "StatusId"


        /**
         * "access_token", "token_type" and "expires_in" are the field names of an OAuth 2.0 token
         * response.
         */
        const val NEWSPAPER_JSON_FIELD_ACCESS_TOKEN                             = "access_token"
        const val NEWSPAPER_JSON_FIELD_TOKEN_TYPE                               = "token_type"
        const val NEWSPAPER_JSON_FIELD_EXPIRES_IN                               = "expires_in"
        const val NEWSPAPER_JSON_FIELD_USER_NAME                                = "userName"
        /**
         * The leading dot is part of the key itself, so a lookup must include it: ".issued", not
         * "issued".
         */
        const val NEWSPAPER_JSON_FIELD_ISSUED                                   = ".issued"
        const val NEWSPAPER_JSON_FIELD_EXPIRES                                  = ".expires"
        const val NEWSPAPER_JSON_FIELD_MOBILE                                   = "mobile"
        const val NEWSPAPER_JSON_FIELD_SUBSCRIBER_ID                            = "subscriberId"
        const val NEWSPAPER_JSON_FIELD_TYPE                                     = "type"
        /**
         * "dial_code" uses snake case, while "subscriberId" above uses camelCase.
         */
        const val NEWSPAPER_JSON_FIELD_DIAL_CODE                                = "dial_code"
        const val NEWSPAPER_JSON_FIELD_IDENTIFIER                               = "identifier"



        /**
         * "password" is the value sent as the OAuth grant type.
         */
        const val NEWSPAPER_TOKEN_FIELD_GRANT_TYPE                              = "password"
        const val NEWSPAPER_TOKEN_FIELD_USERNAME                                = "YOUR_CLIENT_USERNAME"
        const val NEWSPAPER_TOKEN_FIELD_PASSWORD                                = "YOUR_CLIENT_PASSWORD"

        /**
         * Filling the "Bearer %s" template with a token "abc" gives the header value "Bearer abc",
         * the usual form for a bearer token.
         */
        const val NEWSPAPER_REQUEST_HEADER_KEY                                  = "Authorization"
        const val NEWSPAPER_REQUEST_HEADER_VALUE                                = "Bearer %s"
        /**
         * NEWSPAPER_REQUEST_TYPE_MOBILE and NEWSPAPER_JSON_FIELD_MOBILE are both "mobile", held as
         * two constants.
         */
        const val NEWSPAPER_REQUEST_TYPE_UDID                                   = "udid"
        const val NEWSPAPER_REQUEST_TYPE_MOBILE                                 = "mobile"

        /**
         * Hebrew screen titles. The two with "%s" each take one argument through String.format,
         * and the rest are used as they are.
         */
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_MAGAZINE                     = "מוסף כלכליסט %s"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_DAILY_EDITION                = "כלכליסט מהדורה יומית %s"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_PHONE_NUMBER                 = "מסך כניסה"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_PHONE_NUMBER_MAX_ATTEMPTS    = "עברת את מכסת הניסיונות להזנת מספר טלפון"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_VERIFICATION_CODE            = "הזנת קוד אימות"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_VERIFICATION_CODE_MAX_ATTEMPTS = "עברת את מכסת הזנת קוד אימות"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_SUBSCRIPTION_ACTIVATED       = "המינוי הופעל"
        const val NEWSPAPER_ANALYTICS_SCREEN_TITLE_MAX_USERS                    = "כמות מקסימלית של מכשירים"
        /**
         * Screen names are slash-prefixed paths. The first two take one String.format argument,
         * which lands after their last hyphen.
         */
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_MAGAZINE                      = "/calcalist-magazine-%s"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_DAILY_EDITION                 = "/calcalist-daily-edition-%s"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_PHONE_NUMBER                  = "/login-enter-phone-number"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_PHONE_NUMBER_MAX_ATTEMPTS     = "/phone-number-exceeded-max-attempts"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_VERIFICATION_CODE             = "/insert-verification-code"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_VERIFICATION_CODE_MAX_ATTEMPTS = "/verify-code-exceeded-max-attempts"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_SUBSCRIPTION_ACTIVATED        = "/subscription-activated"
        const val NEWSPAPER_ANALYTICS_SCREEN_NAME_MAX_USERS                     = "/exceeded-max-users"

        /**
         * Every failure label starts with "Fail - ", so all failures share that prefix and
         * "Success" and "Resend Code" do not.
         */
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_PASSED_TRIALS_QUOTA           = "Fail - Passed the quota of trials"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_UNIDENTIFIED_NUMBER           = "Fail - Unidentified number"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_MAX_DEVICES_CANCEL            = "Fail - Maximum connected devices - cancellation"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_MAX_DEVICES_OK                = "Fail - Maximum connected devices - OK"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_CODE_REQUEST_TIMED_OUT        = "Fail - Code request timed out"
        /**
         * In Kotlin source, "\\" is a single backslash, so the stored label holds one backslash
         * between "Invalid" and "Expired".
         */
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_INVALID_CODE                  = "Fail - Invalid \\ Expired code"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_SYSTEM_ERROR                  = "Fail - System error"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_ENTER_MOBILE_NUMBER           = "Fail - Enter a mobile number"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_SUCCESS                       = "Success"
        const val NEWSPAPER_ANALYTICS_EVENT_LABEL_RESEND_CODE                   = "Resend Code"

        /**
         * The single event category shared by the login and verification actions below.
         */
        const val NEWSPAPER_ANALYTICS_EVENT_CATEGORY                            = "Subscription Funnel"

        const val NEWSPAPER_ANALYTICS_EVENT_ACTION_LOGIN                        = "Login"
        const val NEWSPAPER_ANALYTICS_EVENT_ACTION_VERIFICATION_CODE            = "Verification code"

        /**
         * Includes the leading dot, so it is appended directly: "issue" + ".pdf" gives
         * "issue.pdf".
         */
        const val FILE_EXTENSION_PDF                                            = ".pdf"

        //real estate

        const val REAL_ESTATE_NEWSLETTER_URL                                    = "https://z.newsapp.example/mvc/long/2017/NewsLetterZira/Home/Index"

        /**
         * The same value as SETTINGS_TERMS_OF_USE_URL, held as a separate constant.
         */
        const val RED_MAIL_TERMS_OF_USE_URL                                     = "https://m.newsapp.example/Content/resources/documents/redmail_publish_terms.html"
        const val WELREDOR_API_KEY                                             = "YOUR_WELREDOR_API_KEY"
        const val WELREDOR_WORKSPACE_ID                                        = "YOUR_WELREDOR_WORKSPACE_ID"
    }
}
