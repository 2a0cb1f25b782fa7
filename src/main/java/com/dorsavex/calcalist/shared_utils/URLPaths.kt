/*
 * Holds the URL constants in one table: relative paths for XML and JSON feeds, absolute links to
 * web, store, podcast and social pages, and bare host names. Many are format strings whose %s and
 * %d slots callers fill with String.format, in the order the slots appear. Relative paths need a
 * base host joined by the caller, while absolute ones are complete. Some relative paths start with
 * a slash and some do not, so any join must handle both.
 */
package com.dorsavex.calcalist.shared_utils

object URLPaths {

    //tv
    const val CALCALIST_TV = "IntegrationSystem/SSL/MobileCalcalistTV/0,7340,0,00.xml"

    //caricatura
    const val CARICATURE = "/IntegrationSystem/SSL/MobileCaricaturist/0,7340,0,00.xml"

    const val CHANNELS_INFORMATION = "/IntegrationSystem/ChannelsInformation/0,16673,,00.xml"

    //generalNews
    const val CHANNEL = "/IntegrationSystem/SSL/MobileHomePage/0,7340,%s-1,00.xml"

    // The article xml
    const val ARTICLE = "/int/app/IntegrationSystem/AppMob/App_ArticleXml/0,20089,L-%s,00.xml"

    //stockMarqueeUrl
    const val STOCKS_MARQUEE = "/Ext/Home_Page_Display/CdaBizPortal_Iframe/Xml/0,7340,L-8,00.xml"

    /**
     * Both store links end in "id=", so the caller appends a package name; the market scheme
     * targets the store app, and the http one a browser.
     */
    const val GOOGLE_PLAY = "http://play.google.com/store/apps/details?id="
    const val MARKET_APP = "market://details?id="

    /**
     * The podcast subscribe links come as an RSS set and a Spotify set, one constant per show, all
     * full URLs with no placeholders.
     */
    const val PODCAST_SUBSCRIBE_RSS_30_MINUTES = "https://rss.simplecast.com/podcasts/PODCAST_ID/rss"
    const val PODCAST_SUBSCRIBE_RSS_HIGHTECH_ON_TRAFFIC = "http://feeds.feedburner.com/example-podcast-feed"
    const val PODCAST_SUBSCRIBE_RSS_ENGINES_OF_MONEY = "https://feedburner.google.com/fb/a/dashboard?id=PODCAST_FEED_ID_1"
    const val PODCAST_SUBSCRIBE_RSS_SUPPLEMENT = "https://feedburner.google.com/fb/a/dashboard?id=PODCAST_FEED_ID_2"
    const val PODCAST_SUBSCRIBE_RSS_CAPSULE = "https://feedburner.google.com/fb/a/dashboard?id=PODCAST_FEED_ID_3"

    const val PODCAST_SUBSCRIBE_SPOTIFY_30_MINUTES = "https://open.spotify.com/show/SPOTIFY_SHOW_ID_1"
    const val PODCAST_SUBSCRIBE_SPOTIFY_ENGINES_OF_MONEY = "https://open.spotify.com/show/SPOTIFY_SHOW_ID_2"
    const val PODCAST_SUBSCRIBE_SPOTIFY_SUPPLEMENT = "https://open.spotify.com/show/SPOTIFY_SHOW_ID_3"
    const val PODCAST_SUBSCRIBE_SPOTIFY_CAPSULE = "https://open.spotify.com/show/SPOTIFY_SHOW_ID_4"

    /**
     * This link has no scheme, unlike the other external links here.
     */
    const val TO_GO_EXTERNAL = "m.news-site.example/tag.aspx?tagId=162806"
    const val TALKBACKS = "/Ext/Comp/I-Invest/Iphone/0,,L-Talkbacks%s-0,00.xml"
    /**
     * Three %s slots are filled in order, and the dashes between them are part of the path.
     */
    const val TALKBACK_POST = "/YediothPortal/Ext/TalkBack/CdaTalkBackTrans/1,2499,L-%s-0-%s-%s-0--,00.html"
    const val HOT_ARTICLES = "/StandAloneIntegrations/hotArticlesMobile/0,20027,L-8,00.xml"


    /**
     * Stored as a bare host name, with no scheme or path.
     */
    const val NEW_MEDIA = "newmedia.news-site.example"

    /**
     * The ad hosts are likewise bare host names.
     */
    const val GOOGLE_AD_SERVICES = "googleadservices.com"

    const val ADCLICK_DOUBLE_CLICK = "adclick.g.doubleclick.net"

    const val GOOGLEADS_DOUBLE_CLICK = "googleads.g.doubleclick.net"

    /**
     * The full and short stock feeds share one path and differ only in the first number of the
     * comma segment; each takes one %s.
     */
    const val FINANCE_PORTAL_FULL_STOCKS_DAILY = "/Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,2-300-%s,00.xml"
    const val FINANCE_PORTAL_SHORT_STOCKS = "/Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,1-300-%s,00.xml"
    /**
     * Takes two %s values, joined by an underscore.
     */
    const val FINANCE_PORTAL_GRAPH = "/Ext/Comp/I-Invest/CdaIphoneGraph/0,,%s_%s_200,00.xml"
    const val FINANCE_PORTAL_SEARCH = "/Common/Api/I-Invest/StockInfo/CmmApiIinvest_StocksFeedMobile/1,15263,%s,00.xml"


    const val TERMS_OF_USE = "https://my.news-site.example/m/static/terms.htm"
    const val COOKIES_MESSAGE_READ_MORE = "https://m.news-site.example/Content/resources/documents/privacy.pdf"

    /*********************************************************************************************/
    //url for opening on the website

    const val ARTICLE_HTML = "/articles/0,7340,L-%s,00.html"
    /**
     * ARTICLE_ID_PATH takes an id in its %s slot, while ARTICLE_ID has no placeholder.
     */
    const val ARTICLE_ID_PATH = "/article/%s"
    const val ARTICLE_ID = "/pathtoid"
    /**
     * The %s fills the guid query parameter, the same "guid=" form that getGuidFromLink and
     * extractGuidFromDeepLink read back.
     */
    const val ARTICLE_MOBILE = "http://m.news-site.example/article.aspx?guid=%s"
    /**
     * The separators are written literally as "&amp;"; the first %s is the URL and the second the
     * text.
     */
    const val SHARE_TWITTER = "https://twitter.com/intent/tweet?url=%s&amp;text=%s&amp;via=newssite"

    //notification
    const val PUSH_IMAGE = "web/long/2017/calcalistmedia/getimageUrl.ashx"
    /**
     * PUSH_IMAGE has no leading slash and this base ends with one, so plain concatenation yields a
     * single slash.
     */
    const val PUSH_IMAGE_BASE = "https://z.news-site.example/"

    //twentyFourSaven
    const val TWENTY_FOUR_SEVEN = "/StandAloneIntegrations/SSL/android_247/0,,L-3674,00.xml"

    //digitalNewspaper
    const val NEWSPAPER_TOKEN = "/mvc/long/2020/dailycalcalistapi/Token"
    /**
     * Every newspaper endpoint shares the NEWSPAPER_TOKEN prefix and has no placeholders.
     */
    const val NEWSPAPER_SET_AUTHENTICATION_CODE = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/SetDigitalPrintAuthenticationCode"
    const val NEWSPAPER_RESET_DEVICE_UIDENTIFIER = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/ResetDigitalPrintDeviceUIdentifier"
    const val NEWSPAPER_GET_VERSION = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintVersion"
    const val NEWSPAPER_PUT_SMS_REQUEST = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/PutDigitalPrintSMSRequest"
    const val NEWSPAPER_SET_DEVICE_UIDENTIFIER = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/SetDigitalPrintDeviceUIdentifier"
    const val NEWSPAPER_SUBSCRIBER = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintSubscriber"
    const val NEWSPAPER_GET_AUTHENTICATE_CODE = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintAuthenticateCode"

    //outbrain
    const val OUTBRAIN_CHANNEL = "http://m.news-site.example/main.aspx"
    /**
     * Takes one %s after "guid=".
     */
    const val OUTBRAIN_ARTICLE = "https://m.news-site.example/chanel.aspx?guid=%s"

    //gallery

    const val PHOTO_GALLERY = "/Common/App/IntegrationSystem/Iphone/integSys_Iphone_GalleryXML/1,,%s,.xml"
    const val PHOTO_CALCALIST = "/StandAloneIntegrations/SSL/photoArticlesMobile/0,7340,L-3894,00.xml"

    //mainPageDc
    const val Z = "z.news-site.example"

    /**
     * Unlike most paths here this one is absolute, with one %s after the article segment.
     */
    const val DC_PATH = "http://z.news-site.example/mvc/long/2017/dcPathAPI/api/article/%s"

    //preroll
    const val PREROLL_TAG = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/AD_NETWORK_CODE/AD_UNIT_PATH&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=%s&cust_params=article_id=%s&dcPath=%s&DesktopChannelId=%s&correlator=[timestamp]"

    //article headlines
    const val ARTICLE_HEADLINES = "/iphone/json/api/calcalist_auto_articles/%s/%d"

    // Search
    const val SEARCH = "/Common/App/IntegrationSystem/SSL/Iphone/Search/CmmIphoneSearchJson/1,,,00.txt?p=%d&amp;q=%s"


    //settings
    const val SETTINGS_FACEBOOK_APP_LINK = "fb://page/FACEBOOK_PAGE_ID"
    const val SETTINGS_FACEBOOK_WEB_LINK = "http://www.facebook.com/FACEBOOK_PAGE_ID"
    const val SETTINGS_SHARE_APP_LINK = "http://tinyurl.com/SHARE_LINK_ID"
}
