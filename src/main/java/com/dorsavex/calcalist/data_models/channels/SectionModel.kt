/*
 * Holds one section of a channel feed as read from XML by the Simple XML framework, and turns its
 * sectionType text into a numeric view type plus header and footer styling. The sectionType setter
 * picks a case for each known string and passes the layout values to setHeaderFields, which writes
 * them into the plain var fields below. Some cases then also set color or arrowDrawableId
 * directly. The sectionColor setter writes color too, so the two setters share that field and
 * whichever runs last decides it. Fields with no XML annotation keep their declared defaults
 * unless these setters or outside code assign them.
 */
package com.dorsavex.calcalist.data_models.channels

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict set to false, XML elements that match no annotated member are skipped instead of
 * failing the parse. Every mapped element is also marked optional, so a missing one leaves its
 * field at its default.
 */
@Root(name = "section", strict = false)
class SectionModel {

    @field:Element(name = "sectionId", required = false)
    var id: String? = null

    @field:Element(name = "sectionTitle", required = false)
    var title: String? = null

    @field:Element(name = "channelId", required = false)
    var channelId: String? = null

    @field:Element(name = "dcPath", required = false)
    var dcPath: String? = null

    // Maps the section type to its view type and header styling
    @get:Element(name = "sectionType", required = false)
    @set:Element(name = "sectionType", required = false)
    var typeString: String? = null
        get() = field
        set(value) {

            // A null sectionType changes no styling field, so type stays at its initial 6 and
            // hasHeader stays false.
            if (value != null) {
                // Each case either sets type alone or calls setHeaderFields. A string with no
                // case, such as one with a different spelling or capitalisation, falls to the
                // empty else and leaves everything unchanged.
                when (value) {
                    "Framesection" -> {
                        // The frame and iframe variants share type 11, with no header, footer,
                        // logo or colorId.
                        setHeaderFields(11, false, false, -1, -1, -1)
                    }

                    "ExternalIframeMobile" -> {
                        setHeaderFields(11, false, false, -1, -1, -1)
                    }

                    "Newssection" -> {
                        // Setting only type leaves hasHeader, the paddings and the other styling
                        // fields as they already were, normally their declared defaults.
                        type = 0
                    }

                    "Channelsection" -> {
                        // This is the same number as the type default of 6, but this case also
                        // turns the header on and sets the channel arrow explicitly.
                        setHeaderFields(6, true, false, -1, R.drawable.arrow_channel, -1)
                    }

                    "HotArticles", "HotArticlessection" -> {
                        // The short name gets the icon drawable and isTextWithIcon true, while the
                        // name ending in "section" gets a full header drawable and false. The same
                        // split recurs for Caricaturist, CalcalistTv and WidePhoto.
                        var textWithIcon = false
                        val iconDrawable = if (value == "HotArticles") {
                            textWithIcon = true
                            R.drawable.hotarticle_icon
                        } else {
                            R.drawable.header_hot_articles
                        }
                        // The arrow argument of -1 keeps whatever arrowDrawableId already holds,
                        // because setHeaderFields ignores -1 for that field. On a fresh object the
                        // kept value is the channel arrow.
                        setHeaderFields(1, true, false,iconDrawable, -1, -1,
                                topPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(
                                        R.dimen.list_item_header_hot_articles_padding_top),
                                isTextWithIcon = textWithIcon
                        )
                        // Resolves the resource to a color int through the application context. A
                        // sectionColor value parsed later would overwrite it.
                        color = ContextCompat.getColor(CalcalistApplication.appContext, R.color.red1100)
                    }

                    "Caricaturist", "Cricturistsection" -> {
                        var textWithIcon = false
                        val iconDrawable = if (value == "Caricaturist") {
                            textWithIcon = true
                            R.drawable.cricturist_icon
                        } else {
                            R.drawable.header_caricature
                        }
                        // colorId stores the pink500 resource id, while color below is resolved
                        // from a different resource, pink600. The two fields are independent.
                        setHeaderFields(5, true, false, iconDrawable, R.drawable.arrow_caricature, R.color.pink500,
                                topPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(
                                        R.dimen.list_item_header_buzz_padding_top),
                                isTextWithIcon = textWithIcon,
                                shouldChangeArrowColor = false)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, R.color.pink600)
                    }

                    "ADX" -> {
                        setHeaderFields(8, false, false, -1, -1, -1)
                    }

                    "AD" -> {
                        setHeaderFields(9, false, false, -1, -1, -1)
                    }

                    "Image", "Imagesection" -> {
                        setHeaderFields(10, false, false, -1, -1, -1)
                    }

                    "CalcalistTv", "Videosection" -> {
                        var textWithIcon = false
                        val iconDrawable = if (value == "CalcalistTv") {
                            textWithIcon = true
                            R.drawable.tv_icon_header
                        } else {
                            R.drawable.header_video
                        }
                        setHeaderFields(3, true, false, iconDrawable, R.drawable.arrow_video, R.color.blue400,
                                isTextWithIcon = textWithIcon,
                                shouldChangeArrowColor = false)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, R.color.blue900)
                    }

                    "TopStory" -> {
                        // Only the type is set, so a top story has no header unless an earlier
                        // sectionType value turned one on.
                        type = 17
                    }

                    "MultiStripAuto", "MultiStrip" -> {
                        type = 24
                    }

                    "Buzzsection", "Buzz" -> {
                        // Buzz passes a logo but -1 for the arrow, so the previous arrow drawable
                        // is kept. This case sets no color.
                        setHeaderFields(2, true, false, R.drawable.buzz_title_8, -1,
                                R.color.cyan500,
                                topPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(
                                        R.dimen.list_item_header_buzz_padding_top),
                                shouldChangeArrowColor = false)
                    }

                    "WidePhoto", "Photosection" -> {
                        var textWithIcon = false
                        val iconDrawable = if (value == "WidePhoto") {
                            textWithIcon = true
                            R.drawable.photo_icon
                        } else {
                            R.drawable.header_photo
                        }
                        setHeaderFields(4, true, false, iconDrawable, R.drawable.arrow_photo, R.color.bourdeaux700,
                                topPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(
                                        R.dimen.list_item_header_buzz_padding_top),
                                isTextWithIcon = textWithIcon,
                                shouldChangeArrowColor = false)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, R.color.red1000)
                    }

                    "Opinion" -> {
                        // The positional arguments after colorId fill topPadding,
                        // backgroundColorId (white), bottomMargin (0) and rightPadding in that
                        // order. leftPadding is named because bottomPadding is skipped, so it
                        // stays -1.
                        setHeaderFields(14, true, false, -1, -1,
                                -1,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_top),
                                R.color.white,
                                0,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_right),
                                leftPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_left))
                    }

                    "MusafSpecialSection" -> {
                        // setHeaderFields must run first, because the next line resolves color
                        // from the colorId it has just stored (red500).
                        setHeaderFields(13, true, true, -1, -1, R.color.red500)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, colorId)
                    }

                    "MusafSection" -> {
                        setHeaderFields(7, true, true, -1, -1, R.color.red500)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, colorId)
                    }

                    "Commertial" -> {
                        // Unlike Opinion, bottomPadding and leftPadding are also passed
                        // positionally here, so all four white-header paddings are filled.
                        setHeaderFields(15, true, false, -1, -1,
                                -1,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_top),
                                R.color.white,
                                0,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_right),
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_bottom),
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_left))
                    }

                    "SideLiveVideo" -> {
                        // This case uses the same icon and arrow as CalcalistTv with
                        // isTextWithIcon true, but it has type 16 and leaves colorId at -1.
                        setHeaderFields(16, true, false, R.drawable.tv_icon_header, R.drawable.arrow_video, -1,
                                isTextWithIcon = true,
                                shouldChangeArrowColor = false)
                        color = ContextCompat.getColor(CalcalistApplication.appContext, R.color.blue900)
                    }

                    "Conference" -> {
                        setHeaderFields(23, false, false, -1, -1, -1)
                    }

                    "Teaser" -> {
                        // This is the Opinion layout with type 22 and hasStripe turned on.
                        setHeaderFields(22, true, false, -1, -1,
                                -1,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_top),
                                R.color.white,
                                0,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_right),
                                leftPadding = CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_left),
                                hasStripe = true)
                    }

                    "SpecialContent" -> {
                        // This case has both a header and a footer, sets all four paddings, and
                        // sets leftMargin and rightMargin to 0 instead of -1.
                        setHeaderFields(21, true, true, -1, -1,
                                -1,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_top),
                                R.color.white,
                                0,
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_right),
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_bottom),
                                CalcalistApplication.appContext.resources.getDimensionPixelSize(R.dimen.white_header_padding_left),
                                hasStripe = true,
                                leftMargin = 0,
                                rightMargin = 0)
                    }

                    "ArticleHeadlines" -> {
                        type = 19
                    }

                    "Marketsection" -> {
                        setHeaderFields(12, true, false, R.drawable.header_finance_portal, R.drawable.arrow_finance_portal, -1,
                                shouldChangeArrowColor = false)
                    }

                    "mobileBanner" -> {
                        setHeaderFields(18, false, false, -1, -1, -1)
                    }

                    "MultiTeaser" -> {
                        // The header and footer are on with zero bottomMargin and a fixed
                        // imageRatio. The logo, arrow and colorId are all -1.
                        setHeaderFields(25, true, true, -1, -1,
                                -1,
                                bottomMargin = 0,
                                imageRatio = 0.1158f)
                        // This direct assignment is needed because setHeaderFields skips a -1
                        // arrow and would otherwise keep the previous or default arrow.
                        arrowDrawableId = -1
                    }

                    "CommericalTeaser" -> {
                        setHeaderFields(26, true, true, -1, -1,
                                -1,
                                bottomMargin = 0,
                                shouldShowTopText = true,
                                imageRatio = 0.1655f)
                        // This clears the arrow for the same reason as in MultiTeaser.
                        arrowDrawableId = -1
                    }

                    else -> {

                    }
                }
            }
        }

    /**
     * Each child of the items element is deserialized into a SectionItemModel. The list stays null
     * when the element is absent.
     */
    @field:ElementList(name = "items", required = false)
    var items: List<SectionItemModel>? = null

    /**
     * Holds a color int, not a resource id. Both the sectionType and sectionColor setters write
     * it.
     */
    var color: Int? = null
        get() = field

    @get:Element(name = "sectionColor", required = false)
    @set:Element(name = "sectionColor", required = false)
    var colorString: String? = null
        get() = field
        set(value) {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known color name. It
            // throws IllegalArgumentException for anything else, and that exception escapes this
            // setter. A null value leaves color untouched.
            value?.let { color = Color.parseColor(value) }
        }

    var link: String? = null

    var hasFooter: Boolean = false

    var hasHeader: Boolean = false

    /**
     * The type used when no sectionType case runs, for example when the element is missing or its
     * value is unknown.
     */
    var type = 6

    var logoDrawableId = -1

    /**
     * The starting arrow. It survives every setHeaderFields call that passes -1, so only a direct
     * assignment can clear it.
     */
    var arrowDrawableId = R.drawable.arrow_channel

    /**
     * Holds a color resource id, with -1 when none is set. Some cases resolve it into color right
     * after setHeaderFields.
     */
    var colorId = -1

    var backgroundColorId = -1

    var logoWidth = -1

    var logoHeight = -1

    /**
     * The layout numbers from here down start at -1, and setHeaderFields writes -1 back into any
     * of them that a case does not pass.
     */
    var topPadding = -1

    var bottomMargin = -1

    var leftPadding = -1

    var rightPadding = -1

    var bottomPadding = -1

    var hasStripe = false

    var isTextWithIcon = false

    var shouldChangeArrowColor = true

    var shouldShowTopText = false

    var componentId: String? = null

    var articleId: String? = null

    var desktopChannelId: String? = null

    var footerDesktopChannelId: String? = null

    var leftMargin = -1

    var rightMargin = -1

    /**
     * -1f is the default, and setHeaderFields restores it. Only the two teaser cases pass a
     * positive ratio.
     */
    var imageRatio = -1f

    var hideDate = false

    var hideAuthor = false

    var imageUrl: String? = null

    var footerChannelId: String? = null

    var footerArticleId : String? = null

    var footerLink: String? = null

    var footerDcPath: String? = null

    var footerText: String? = null

    var footerColorString: String? = null
        get() = field
        set(value) {
            // This parses the same way as colorString, but into footerColor. A bad string throws,
            // and null keeps the old value.
            value?.let {
                footerColor = Color.parseColor(value)
            }
        }

    var footerColor: Int? = null

    var commercialText: String? = null

    var twoWordsTitle: String? = null

    var subtitle: String? = null

    var isTopic = false

    var isFooterTopic = false

    /**
     * Copies one case's styling into the fields. Every parameter after colorId has a default, so
     * callers name only the values they need. Each call replaces the earlier styling rather than
     * merging with it.
     */
    private fun setHeaderFields(type: Int,
                                hasHeader: Boolean,
                                hasFooter: Boolean,
                                logoDrawableId: Int,
                                arrowDrawableId: Int,
                                colorId: Int,
                                topPadding: Int = -1,
                                backgroundColorId: Int = -1,
                                bottomMargin: Int = -1,
                                rightPadding: Int = -1,
                                bottomPadding: Int = -1,
                                leftPadding: Int = -1,
                                isTextWithIcon: Boolean = false,
                                hasStripe: Boolean = false,
                                shouldChangeArrowColor: Boolean = true,
                                leftMargin: Int = -1,
                                rightMargin: Int = -1,
                                shouldShowTopText: Boolean = false,
                                imageRatio: Float = -1f) {
        this.type = type
        this.hasHeader = hasHeader
        this.hasFooter = hasFooter
        this.logoDrawableId = logoDrawableId
        // -1 means keep the current arrow. For example, setting Caricaturist and then
        // HotArticlessection leaves the caricature arrow in place, while topPadding and
        // shouldChangeArrowColor are reset to the new values.
        if (arrowDrawableId != -1) {
            this.arrowDrawableId = arrowDrawableId
        }
        // From here on every field is assigned unconditionally. Values a case leaves out become
        // -1, false or true as in the parameter defaults, and this replaces anything a previous
        // call stored.
        this.colorId = colorId
        this.logoWidth = logoWidth
        this.logoHeight = logoHeight
        this.topPadding = topPadding
        this.backgroundColorId = backgroundColorId
        this.bottomMargin = bottomMargin
        this.rightPadding = rightPadding
        this.bottomPadding = bottomPadding
        this.leftPadding = leftPadding
        this.isTextWithIcon = isTextWithIcon
        this.hasStripe = hasStripe
        this.shouldChangeArrowColor = shouldChangeArrowColor
        this.leftMargin = leftMargin
        this.rightMargin = rightMargin
        this.shouldShowTopText = shouldShowTopText
        this.imageRatio = imageRatio
    }

}
