/*
 * Turns news sections, articles, galleries, talkbacks, finance securities and
 * newspaper-subscription operations into server path strings, mostly relative paths built by
 * filling String.format templates. ChannelType pairs each section with an id kept as a string.
 * Regular sections feed that id into one shared home-page template, while negative-id entries get
 * fixed paths or templates whose placeholders callers must fill. getUrlByChannelDetails resolves a
 * path from a ChannelItem's page type, sub page type, url and id instead of from the enum. Every
 * member is a companion function or getter that keeps no state, so calls need no particular order.
 */
package com.dorsavex.calcalist.network

import com.dorsavex.calcalist.data_models.channels.ChannelItem
import java.util.HashMap

/**
 * Wrapper for server key names/endpoints
 */
class URLUtil {

    /**
     * Ids are strings so they can go straight into path templates. No entry with an id below zero
     * uses the shared home-page template. getUrlByChannelType gives some of them fixed paths,
     * three finance entries are resolved by getFinancePortalUrl, and the rest fall to an empty
     * string.
     */
    enum class ChannelType(val channelId: String) {
        MAIN("8"),
        BUZZ("3673"),
        TWENTY_FOUR_SEVEN("3674"),
        MARKET("2"),
        TECHNOLOGY("4"),
        REAL_ESTATE("7"),
        LOCAL("14"),
        ADVERTISING_AND_MARKETING("5"),
        WORLD("13"),
        LAW("3772"),
        VEHICLE("3783"),
        TOURISM("3784"),
        OPINIONS("3791"),
        SPORT("18"),
        LEISURE("3"),
        CONFERENCES("5144"),
        MONEY("9"),
        SUPPLEMENT("4022"),
        CALCALIST_MAGAZINE("4950"),
        SPECIALS("4999"),
        PHOTO_CALCALIST("3894"),
        CAREER("3782"),
        DUNS_100("5494"),
        IT("4239"),
        DIGITAL_LIFE("5371"),
        DIGITAL_LIFE_FUTURE_CALLS("5372"),
        HEALTH_ARENA("5299"),
        HEALTH_ARENA_HEALTH_NEWS("5321"),
        HEALTH_ARENA_AESTHETIC_MEDICINE("5322"),
        HEALTH_ARENA_HEALTHY_LIFE("5323"),
        HEALTH_ARENA_PREMIUM_MEDICINE("5324"),
        HEALTH_ARENA_TECHNOLOGY_AND_INNOVATION("5325"),
        HEALTH_ARENA_MEDICAL_SERVICES("5326"),
        HEALTH_ARENA_THIRD_AGE("5327"),
        HEALTH_ARENA_MEDICAL_INFORMATION("5328"),
        REAL_ESTATE_ARENA("5232"),
        REAL_ESTATE_ARENA_PRICE_FOR_OCCUPANT("5286"),
        REAL_ESTATE_ARENA_INVESTMENTS_AND_FUNDING("5242"),
        REAL_ESTATE_ARENA_TAXING_AND_LAW("5238"),
        REAL_ESTATE_ARENA_INFRASTRUCTURE("5239"),
        REAL_ESTATE_ARENA_ARCHITECTURE("5243"),
        REAL_ESTATE_ARENA_INNOVATION("5244"),
        REAL_ESTATE_ARENA_COMMERCIAL("5240"),
        REAL_ESTATE_ARENA_INTERNATIONAL("5241"),
        CARICATURE("0"),
        PROJECTS("3847"),
        FRANCHISEE("5185"),
        CYBER("4979"),
        WORKSPACE("5099"),
        INDEX_WORKSPACE("5060"),
        URBAN_RENEWAL("5028"),
        TENDERS("5065"),
        NEWS_ROOM("3717"),
        VIRTUAL_COINS("5364"),
        CALCALIST_TV("-1"),
        PODCAST_CALCALIST_ENGINES_OF_MONEY("5357"),
        PODCAST_CALCALIST_30_MINUTES("5314"),
        PODCAST_CALCALIST_CAPSULE("5467"),
        PODCAST_CALCALIST_SUPPLEMENT("5519"),
        PODCAST_CALCALIST_HIGHTECH_ON_TRAFFIC("5461"),
        MARQUEE("-3"),
        PHOTO_GALLERY("-4"),
        TALKBACK_POST("-6"),
        SEARCH("-7"),
        FINANCE_PORTAL_SEARCH("-8"),
        FINANCE_PORTAL_SHORT_SECURITIES("-9"),
        FINANCE_PORTAL_FULL_SECURITIES_DAILY("-10"),
        FINANCE_PORTAL_GRAPH("-11"),
        FINANCE_PORTAL_TEL_AVIV_TABLE("-12"),
        FINANCE_PORTAL_BONDS_TABLE("-13"),
        FINANCE_PORTAL_NEW_YORK_TABLE("-14"),
        FINANCE_PORTAL_EUROPE_TABLE("-15"),
        FINANCE_PORTAL_ASIA_TABLE("-16"),
        FINANCE_PORTAL_FOREIGN_CURRENCY_TABLE("-17"),
        CHANNELS_INFORMATION("-19"),
        HOT_ARTICLES("-20")
    }

    companion object {

        /**
         * Entries with no branch here, including every FINANCE_PORTAL_ entry, reach the else
         * branch and yield an empty string rather than an error.
         */
        fun getUrlByChannelType(channelType: ChannelType): String {
            return when (channelType){
                ChannelType.MAIN,
                ChannelType.BUZZ,
                ChannelType.MARKET,
                ChannelType.TECHNOLOGY,
                ChannelType.REAL_ESTATE,
                ChannelType.LOCAL,
                ChannelType.ADVERTISING_AND_MARKETING,
                ChannelType.WORLD,
                ChannelType.LAW,
                ChannelType.VEHICLE,
                ChannelType.TOURISM,
                ChannelType.OPINIONS,
                ChannelType.SPORT,
                ChannelType.LEISURE,
                ChannelType.CONFERENCES,
                ChannelType.MONEY,
                ChannelType.SUPPLEMENT,
                ChannelType.CALCALIST_MAGAZINE,
                ChannelType.SPECIALS,
                ChannelType.CAREER,
                ChannelType.DUNS_100,
                ChannelType.IT,
                ChannelType.DIGITAL_LIFE,
                ChannelType.DIGITAL_LIFE_FUTURE_CALLS,
                ChannelType.HEALTH_ARENA,
                ChannelType.HEALTH_ARENA_HEALTH_NEWS,
                ChannelType.HEALTH_ARENA_AESTHETIC_MEDICINE,
                ChannelType.HEALTH_ARENA_HEALTHY_LIFE,
                ChannelType.HEALTH_ARENA_PREMIUM_MEDICINE,
                ChannelType.HEALTH_ARENA_TECHNOLOGY_AND_INNOVATION,
                ChannelType.HEALTH_ARENA_MEDICAL_SERVICES,
                ChannelType.HEALTH_ARENA_THIRD_AGE,
                ChannelType.HEALTH_ARENA_MEDICAL_INFORMATION,
                ChannelType.REAL_ESTATE_ARENA,
                ChannelType.REAL_ESTATE_ARENA_PRICE_FOR_OCCUPANT,
                ChannelType.REAL_ESTATE_ARENA_INVESTMENTS_AND_FUNDING,
                ChannelType.REAL_ESTATE_ARENA_TAXING_AND_LAW,
                ChannelType.REAL_ESTATE_ARENA_INFRASTRUCTURE,
                ChannelType.REAL_ESTATE_ARENA_ARCHITECTURE,
                ChannelType.REAL_ESTATE_ARENA_INNOVATION,
                ChannelType.REAL_ESTATE_ARENA_COMMERCIAL,
                ChannelType.REAL_ESTATE_ARENA_INTERNATIONAL,
                ChannelType.PROJECTS,
                ChannelType.FRANCHISEE,
                ChannelType.CYBER,
                ChannelType.WORKSPACE,
                ChannelType.INDEX_WORKSPACE,
                ChannelType.URBAN_RENEWAL,
                ChannelType.TENDERS,
                ChannelType.NEWS_ROOM,
                ChannelType.VIRTUAL_COINS,
                ChannelType.PODCAST_CALCALIST_ENGINES_OF_MONEY,
                ChannelType.PODCAST_CALCALIST_30_MINUTES,
                ChannelType.PODCAST_CALCALIST_CAPSULE,
                ChannelType.PODCAST_CALCALIST_SUPPLEMENT,
                ChannelType.PODCAST_CALCALIST_HIGHTECH_ON_TRAFFIC
                    -> {
                    // The id fills the single placeholder, so TECHNOLOGY with id "4" gives
                    // "/IntegrationSystem/SSL/MobileHomePage/0,7340,4-1,00.xml".
                    String.format("/IntegrationSystem/SSL/MobileHomePage/0,7340,%s-1,00.xml", channelType.channelId)
                }
                // The id 3674 is written into the literal here rather than taken from channelId.
                ChannelType.TWENTY_FOUR_SEVEN
                    -> "/StandAloneIntegrations/SSL/android_247/0,,L-3674,00.xml"
                // With id "3894" this yields exactly the string getUrlByChannelDetails hard-codes
                // for the PhotoArticles sub page.
                ChannelType.PHOTO_CALCALIST
                    -> "/StandAloneIntegrations/SSL/photoArticlesMobile/0,7340,L-${channelType.channelId},00.xml"
                ChannelType.CARICATURE
                    -> "/IntegrationSystem/SSL/MobileCaricaturist/0,7340,0,00.xml"
                ChannelType.CALCALIST_TV
                    -> "IntegrationSystem/SSL/MobileCalcalistTV/0,7340,0,00.xml"
                // Special channels - negative id values
                ChannelType.MARQUEE
                    -> "/Ext/Home_Page_Display/CdaBizPortal_Iframe/Xml/0,7340,L-8,00.xml"
                // Returned with its %s unfilled; it is the same template getPhotoGalleryUrl fills
                // with a gallery guid.
                ChannelType.PHOTO_GALLERY
                    -> "/Common/App/IntegrationSystem/Iphone/integSys_Iphone_GalleryXML/1,,%s,.xml"
                // Returned with three %s unfilled; getTalkbackPostUrl fills the same template in
                // the order article guid, talkback type, category guid.
                ChannelType.TALKBACK_POST
                    -> "/YediothPortal/Ext/TalkBack/CdaTalkBackTrans/1,2499,L-%s-0-%s-%s-0--,00.html"
                // Returned unformatted, so a caller must supply an Int page number for %d first
                // and then the query text for %s, or String.format throws on the mismatched type.
                ChannelType.SEARCH
                    -> "/Common/App/IntegrationSystem/SSL/Iphone/Search/CmmIphoneSearchJson/1,,,00.txt?p=%d&q=%s"
                ChannelType.CHANNELS_INFORMATION
                    -> "/IntegrationSystem/ChannelsInformation/0,16673,,00.xml"
                // Same path that getUrlByChannelDetails returns for the HotArticles sub page of a
                // Home page.
                ChannelType.HOT_ARTICLES
                    -> "/StandAloneIntegrations/hotArticlesMobile/0,20027,L-8,00.xml"
                else -> ""
            }
        }

        /**
         * graphState is read only by the graph branch. Securities id "123" with graphState 2 gives
         * "/Ext/Comp/I-Invest/CdaIphoneGraph/0,,123_2_200,00.xml", and the default gives
         * "123_-1_200". Any other channel type yields an empty string.
         */
        fun getFinancePortalUrl(channelType: ChannelType, securitiesID: String, graphState: Int = -1): String {
            return when (channelType) {
                // The short and full daily requests differ only in the leading 1 or 2 before
                // "-300".
                ChannelType.FINANCE_PORTAL_SHORT_SECURITIES
                    -> String.format("/Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,1-300-%s,00.xml", securitiesID)
                ChannelType.FINANCE_PORTAL_FULL_SECURITIES_DAILY
                    -> String.format("/Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,2-300-%s,00.xml", securitiesID)
                ChannelType.FINANCE_PORTAL_GRAPH
                    -> String.format("/Ext/Comp/I-Invest/CdaIphoneGraph/0,,%s_%s_200,00.xml", securitiesID, graphState)
                else -> ""
            }
        }

        val articleIdUrl: String
            get() = "/pathtoid"

        /**
         * Gives the article's XML feed path; guid "123" yields ".../0,20089,L-123,00.xml".
         */
        fun getArticleUrl(guid: String): String {
            return String.format("/int/app/IntegrationSystem/AppMob/App_ArticleXml/0,20089,L-%s,00.xml", guid)
        }

        fun getArticleIdPath(guid: String): String {
            return String.format("/article/%s", guid)
        }

        /**
         * Gives the article's HTML page path, unlike getArticleUrl, which gives its XML feed path.
         */
        fun getArticleHtml(guid: String): String {
            return String.format("/articles/0,7340,L-%s,00.html", guid)
        }

        /**
         * Unlike the other builders, this returns a full http URL with scheme and host instead of
         * a path relative to a base.
         */
        fun getArticleUrlForOutbrain(guid: String): String {
            return String.format("http://m.newsportal.example/article.aspx?guid=%s", guid)
        }

        /**
         * The guid is appended right after "Talkbacks" with no separator, so guid "55" gives
         * "L-Talkbacks55-0".
         */
        fun getTalkbacksUrl(guid: String): String {
            return String.format("/Ext/Comp/I-Invest/Iphone/0,,L-Talkbacks%s-0,00.xml", guid)
        }

        /**
         * The parameters are nullable, and String.format writes a null argument as the text
         * "null", so a missing category guid ends up in the path as "null".
         */
        fun getTalkbackPostUrl(articleGuid: String?, talkbackType: String?, categoryGuid: String?): String {
            return String.format("/YediothPortal/Ext/TalkBack/CdaTalkBackTrans/1,2499,L-%s-0-%s-%s-0--,00.html",
                articleGuid,
                talkbackType,
                categoryGuid)
        }

        /**
         * @param guid gallery guid
         * @return endpoint URL
         */
        fun getPhotoGalleryUrl(guid: String): String {
            return String.format("/Common/App/IntegrationSystem/Iphone/integSys_Iphone_GalleryXML/1,,%s,.xml", guid)
        }

        fun getArticleHeadlinesUrl(componentId: String, pageNumber: Int): String {
            // Page numbers go in as %d, so componentId "abc" with page 2 gives
            // "/iphone/json/api/calcalist_auto_articles/abc/2".
            return String.format("/iphone/json/api/calcalist_auto_articles/%s/%d", componentId, pageNumber)
        }

        /**
         * Resolution order: an External page gives an empty string; a Home page with a known sub
         * page gives that sub page's fixed path; otherwise a non-empty url gets a leading slash;
         * otherwise channelId fills the home-page template. For example, a Section page with no
         * url and channelId "13" gives ".../0,7340,13-1,00.xml".
         */
        fun getUrlByChannelDetails(pageType: ChannelItem.PageType?,
                                   subPageType: ChannelItem.SubPageType?,
                                   url: String?,
                                   channelId: String?,
                                   parameters: HashMap<String, Any>? = null): String {
            var urlWithChannelId = ""

            // A null pageType is not External, so it takes the same resolution path as any other
            // non-external page.
            if(pageType != ChannelItem.PageType.External){
                // Only Home pages consult the sub page; the same sub page on another page type is
                // ignored.
                if (pageType == ChannelItem.PageType.Home && subPageType != null) {
                    when (subPageType) {
                        ChannelItem.SubPageType.HotArticles -> urlWithChannelId = "/StandAloneIntegrations/hotArticlesMobile/0,20027,L-8,00.xml"
                        ChannelItem.SubPageType.PhotoArticles -> urlWithChannelId = "/StandAloneIntegrations/SSL/photoArticlesMobile/0,7340,L-3894,00.xml"
                        ChannelItem.SubPageType.Caricature -> urlWithChannelId = "/IntegrationSystem/SSL/MobileCaricaturist/0,7340,0,00.xml"
                        else -> {}
                    }
                }


                // Checking for an empty result is what lets a sub-page path take precedence over
                // both url and channelId.
                if(urlWithChannelId.isEmpty()){
                    // A null channelId here is formatted as the text "null", giving
                    // ".../0,7340,null-1,00.xml".
                    if(url == null || url.isEmpty()) {
                        urlWithChannelId = String.format("/IntegrationSystem/SSL/MobileHomePage/0,7340,%s-1,00.xml", channelId)
                    }
                    else{
                        // The url is treated as relative and prefixed with one slash, so "a/b.xml"
                        // becomes "/a/b.xml".
                        urlWithChannelId = "/$url"
                    }
                }
            }

            return urlWithChannelId
        }

        /**
         * These newspaper paths share the "/mvc/long/2020/dailycalcalistapi" prefix. Only the
         * token path sits directly under it; the others are under "api/ClientApplication".
         */
        val newspaperTokenUrl: String
            get() = "/mvc/long/2020/dailycalcalistapi/Token"

        val newspaperSetAuthenticationCodeUrl: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/SetDigitalPrintAuthenticationCode"

        val newspaperSubscriberUrl: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintSubscriber"

        val newspaperVersion: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintVersion"

        val newspaperSetDeviceUIdentifier: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/SetDigitalPrintDeviceUIdentifier"

        val newspaperResetDeviceUIdentifier: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/ResetDigitalPrintDeviceUIdentifier"

        val newspaperGetAuthenticateCodeUrl: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/GetDigitalPrintAuthenticateCode"

        val newspaperPutSmsRequestUrl: String
            get() = "/mvc/long/2020/dailycalcalistapi/api/ClientApplication/PutDigitalPrintSMSRequest"


        val pushImageUrl: String
            get() = "web/long/2017/calcalistmedia/getimageUrl.ashx"

        /**
         * Same string that getUrlByChannelType returns for MARQUEE.
         */
        val stocksMarqueeUrl: String
            get() = "/Ext/Home_Page_Display/CdaBizPortal_Iframe/Xml/0,7340,L-8,00.xml"

    }


}
