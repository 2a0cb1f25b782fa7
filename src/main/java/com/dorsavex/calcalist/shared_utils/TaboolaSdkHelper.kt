/*
 * Builds and configures Taboola SDK widgets for recommendation feeds. Both factory methods create
 * the widget and size it through setTaboolaWidgetHeight when a context is given. They then chain
 * the page type, URL, mode, placement, target type and publisher setters. Finally they hand off to
 * buildTaboolaWidget, which applies the shared extra properties and optionally starts the content
 * fetch. The infinite variant fixes its mode to the thumbs feed, gets twice the display height and
 * intercepts scrolling.
 */
package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.widget.LinearLayout
import com.taboola.android.TaboolaWidget
import com.taboola.android.utils.SdkDetailsHelper

object TaboolaSdkHelper {
    
    
    const val PUBLISHER_CALCALIST = "TABOOLA_PUBLISHER_ID"

    const val CALCALIST_URL = "https://www.news-site.example"

    const val MODE_THUMBS_FEED = "thumbs-feed-a"
    const val MODE_ALTERNATING_THUMBNAILS = "alternating-thumbnails-4x1"

    const val PLACEMENT_HOME_FEED = "Below Homepage Thumbnails"
    const val PLACEMENT_CATEGORY_FEED = "Below Category Thumbnails"
    const val PLACEMENT_MID_PAGE = "Taboola Mid Page"
    const val PLACEMENT_DARK = "Below Category Thumbnails Dark"

    const val PAGE_TYPE_HOME = "homepage"
    const val PAGE_TYPE_CATEGORY = "category"

    const val TARGET_TYPE_MIX = "mix"

    const val COMMAND_USE_ONLINE_TEMPLATE = "useOnlineTemplate"
    const val COMMAND_ENABLE_HORIZONTAL_SCROLL = "enableHorizontalScroll"
    const val COMMAND_VALUE_TRUE = "true"


    /**
     * In the regular variant the caller chooses the mode, and the widget wraps its content height.
     * When fetchContent is false the widget is fully configured, but no fetch is started here.
     */
    fun createTaboolaView(
        viewId: String?,
        context: Context?,
        publisher: String?,
        mode: String?,
        url: String?,
        pageType: String?,
        placement: String?,
        fetchContent: Boolean
    ): TaboolaWidget {

        val taboolaWidget = TaboolaWidget(context)
        taboolaWidget.viewId = viewId


        // With a null context this helper sets no layout params on the widget.
        context?.let {
            //set widget's height
            setTaboolaWidgetHeight(it,taboolaWidget,false)
        }



        //build widget
        taboolaWidget.setPageType(pageType)
            .setPageUrl(url)
            .setMode(mode)
            .setPlacement(placement)
            .setTargetType(TARGET_TYPE_MIX)
            .setPublisher(publisher)

        val isInfiniteWidget = false
        buildTaboolaWidget(taboolaWidget,isInfiniteWidget,fetchContent)
        return taboolaWidget


    }


    /**
     * The parameter order differs from createTaboolaView: pageType comes before url here, so
     * positional calls must not be swapped between the two.
     */
    fun createInfiniteTaboolaView(
        viewId: String?,
        context: Context?,
        publisher: String?,
        pageType: String?,
        url: String?,
        placement: String?,
        fetchContent: Boolean
    ): TaboolaWidget{

        val taboolaWidget = TaboolaWidget(context)
        taboolaWidget.viewId = viewId


        context?.let {
            //set widget's height

            setTaboolaWidgetHeight(it,taboolaWidget,true)
        }

        //build widget
        taboolaWidget.setPageType(pageType)
            .setPageUrl(url)
            .setMode(MODE_THUMBS_FEED)
            .setPlacement(placement)
            .setTargetType(TARGET_TYPE_MIX)
            .setPublisher(publisher)

        val isInfiniteWidget = true

        buildTaboolaWidget(taboolaWidget,isInfiniteWidget,fetchContent)

        return taboolaWidget
    }

    private fun setTaboolaWidgetHeight(context: Context, taboolaWidget: TaboolaWidget,infiniteWidget:Boolean){
        //set widget's height

        val displayHeight = context?.let { SdkDetailsHelper.getDisplayHeight(it) }

        // The infinite feed gets a fixed height of twice the display height, for example 3840 px
        // on a 1920 px display, while other widgets wrap their content. Width always matches the
        // parent.
        val heightToSet = if(infiniteWidget) 2 * (displayHeight)!! else LinearLayout.LayoutParams.WRAP_CONTENT
        taboolaWidget.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightToSet
        )
    }

    private fun buildTaboolaWidget(taboolaWidget: TaboolaWidget, isInfiniteWidget:Boolean,shouldFetch:Boolean){

        if(isInfiniteWidget)
            // Only the infinite feed turns on scroll interception.
            taboolaWidget.setInterceptScroll(true)

        //create extra properties hashmap - appreance settings
        val extraPropertiesMap = HashMap<String, String>()
        extraPropertiesMap.put(COMMAND_USE_ONLINE_TEMPLATE, COMMAND_VALUE_TRUE)
        extraPropertiesMap.put(COMMAND_ENABLE_HORIZONTAL_SCROLL, COMMAND_VALUE_TRUE)
        // A new map is assigned on each build, and both commands are set to the string "true" on
        // every widget, infinite or not.
        taboolaWidget.extraProperties = extraPropertiesMap

        if(shouldFetch) {
            //fetch Taboola content
            taboolaWidget.fetchContent()
        }
    }

}
