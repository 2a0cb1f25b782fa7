/*
 * Holds one element's values as raw strings read from XML, plus Boolean flags derived from four
 * 0/1 text fields and an in-memory selection marker.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Item")
class ShortSecurityModel() {

    // Each "stringIs..." setter also updates its flag: true only when the value parses to 1
    @PropertyElement(name = "IsForex")
    var stringIsForex : String? = null
        set(value) {
            // The flag is computed before the field is stored. null gives false, "2" gives false,
            // and "yes" throws before field is assigned, so the old string is kept.
            isForex = value?.toInt() == 1
            field = value
        }
    /**
     * Stays null until stringIsForex is assigned. Setting this flag directly leaves stringIsForex
     * unchanged.
     */
    var isForex : Boolean? = null

    @PropertyElement(name = "MarketValue")
    var marketValue : String? = null

    @PropertyElement(name = "DayChange")
    var dayChange : String? = null

    @PropertyElement(name = "PaperId")
    var paperId : String? = null

    @PropertyElement(name = "Rate")
    var rate : String? = null

    @PropertyElement(name = "IsDailyGraph")
    var stringIsDailyGraph : String? = null
        set(value) {
            isDailyGraph = value?.toInt() == 1
            field = value
        }
    var isDailyGraph : Boolean? = null

    @PropertyElement(name = "Close")
    var close : String? = null

    @PropertyElement(name = "IsHistoryGraph")
    var stringIsHistoryGraph : String? = null
        set(value) {
            isHistoryGraph = value?.toInt() == 1
            field = value
        }
    var isHistoryGraph : Boolean? = null

    @PropertyElement(name = "PaperUrl")
    var paperUrl : String? = null

    @PropertyElement(name = "IsHul")
    var stringIsHul : String? = null
        set(value) {
            isHul = value?.toInt() == 1
            field = value
        }
    var isHul : Boolean? = null

    @PropertyElement(name = "Name")
    var name : String? = null

    @PropertyElement(name = "Open")
    var open : String? = null

    /**
     * Has no annotation and the adapter never touches it, so every parsed item starts unselected.
     */
    var isSelectedByUser : Boolean = false
}
