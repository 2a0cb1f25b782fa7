/*
 * Gson adapter that reads the member named "Array" from a JSON object and turns each element into
 * a ChannelItem. Four ad flags are then read from the raw element, and a missing targetType gets a
 * default. It returns null when the input or the array member is missing.
 */
package com.dorsavex.calcalist.data_models.channels

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ChannelListDeserializer : JsonDeserializer<List<ChannelItem>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): List<ChannelItem>? {
        val jsonObject = json?.asJsonObject
        // asJsonArray throws IllegalStateException if the "Array" member exists but is not an
        // array.
        val jsonArray = jsonObject?.let { jo -> jo[JSON_ARRAY_NAME]?.asJsonArray }
        return jsonArray?.map {
            // A fresh default Gson parses each element from its JSON text, and the lines below
            // overwrite the flags it produced.
            val item = Gson().fromJson<ChannelItem>(it.toString(), ChannelItem::class.java)
            val channelObject = it.getAsJsonObject()
            // Ad flags default to true when absent
            item.shouldShowInterstitial = channelObject[JSON_SHOULD_SHOW_INTERSTITIAL_NAME]?.asBoolean ?: true
            item.shouldShowStickyBanner = channelObject[JSON_SHOULD_SHOW_STICKY_BANNER_NAME]?.asBoolean ?: true
            item.shouldShowVilon = channelObject[JSON_SHOULD_SHOW_VILON_NAME]?.asBoolean ?: true
            item.shouldShowPreroll = channelObject[JSON_SHOULD_SHOW_PREROLL_NAME]?.asBoolean ?: true
            // An element with no targetType, or a null one, ends up as "Channel", while any other
            // value is kept unchanged.
            if (item.targetType == null) {
                item.targetType = "Channel"
            }
            return@map item
        }
    }

    companion object {
        const val JSON_ARRAY_NAME = "Array"
        const val JSON_SHOULD_SHOW_INTERSTITIAL_NAME = "shouldShowInterstitial"
        const val JSON_SHOULD_SHOW_STICKY_BANNER_NAME = "shouldShowStickyBanner"
        const val JSON_SHOULD_SHOW_VILON_NAME = "shouldShowVilon"
        const val JSON_SHOULD_SHOW_PREROLL_NAME = "shouldShowPreroll"
    }
}
