/*
 * Holds one security's quote record, which TikXml fills from an XML Item element and keeps as raw
 * text. The IsForex and IsHul flags arrive as numeric text, and their setters derive Boolean
 * properties from that text. Two nested wrapper elements fill lists of graph points and articles.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Item")
class FullSecurityModel {

    @PropertyElement(name = "DayChange")
    var dayChange: String? = null

    @PropertyElement(name = "AvgTmura")
    var avgTmura: String? = null

    @PropertyElement(name = "MonthYield")
    var monthYield: String? = null

    @field:PropertyElement(name = "IsForex")
    var stringIsForex: String? = null
        set(value) {
            // Integer.parseInt throws NumberFormatException on non-numeric text such as "true". A
            // null value skips parsing entirely.
            val number: Int? = if (value != null) {
                Integer.parseInt(value)
            } else {
                null
            }

            // Only the number 1 yields true. For example, "1" gives true, while "0", "2" or null
            // give false.
            if (number == null || number != 1) {
                isForex = false
            } else {
                isForex = true
            }
        }

    /**
     * Stays null until the IsForex setter runs, so null means the flag was never read, which
     * differs from false.
     */
    var isForex: Boolean? = null

    @PropertyElement(name = "YearYield")
    var yearYield: String? = null

    @PropertyElement(name = "DateChangeText")
    var dateChangeText: String? = null

    @PropertyElement(name = "PaperUrl")
    var paperUrl: String? = null

    @PropertyElement(name = "AvgVolume")
    var avgVolume: String? = null

    /**
     * Parsed the same way as IsForex: an integer 1 means true, any other number or null means
     * false.
     */
    @field:PropertyElement(name = "IsHul")
    var stringIsHul: String? = null
        set(value) {
            val number: Int? = if (value != null) {
                Integer.parseInt(value)
            } else {
                null
            }

            if (number == null || number != 1) {
                isHul = false
            } else {
                isHul = true
            }
        }

    /**
     * Like isForex, this stays null when no IsHul element was read.
     */
    var isHul: Boolean? = null

    @PropertyElement(name = "Close")
    var close: String? = null

    @PropertyElement(name = "Name")
    var name: String? = null

    @PropertyElement(name = "Tmura")
    var tmura: String? = null

    @PropertyElement(name = "Volume")
    var volume: String? = null

    @PropertyElement(name = "DailyHigh")
    var dailyHigh: String? = null

    @PropertyElement(name = "High52Rate")
    var high52Rate: String? = null

    @PropertyElement(name = "Low52Rate")
    var low52Rate: String? = null

    @PropertyElement(name = "YearlyHigh")
    var yearlyHigh: String? = null

    @PropertyElement(name = "DailyLow")
    var dailyLow: String? = null

    @PropertyElement(name = "Yield12")
    var yield12: String? = null

    @PropertyElement(name = "PaperId")
    var paperId: String? = null

    @PropertyElement(name = "QuarterYield")
    var quarterYield: String? = null

    @PropertyElement(name = "YearlyLow")
    var yearlyLow: String? = null

    /**
     * The entries sit inside a graph_data wrapper element rather than directly under Item. The
     * list stays null when no entry is read.
     */
    @Element
    @Path("graph_data")
    var graph_data: MutableList<FullSecurityGraphModel>? = null

    @PropertyElement(name = "Agorot")
    var agorot: String? = null

    @PropertyElement(name = "_MarketValue")
    var marketValue: String? = null

    @PropertyElement(name = "Open")
    var open: String? = null

    /**
     * Uses the same wrapper layout as graph_data, with each article nested under a News element.
     */
    @Element
    @Path("News")
    var news: MutableList<FullSecurityArticleModel>? = null

    @PropertyElement(name = "WeekYield")
    var weekYield: String? = null

    @PropertyElement(name = "Rate")
    var rate: String? = null
}
