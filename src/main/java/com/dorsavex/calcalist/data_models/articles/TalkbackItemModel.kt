/*
 * Holds one talkback entry read from an XML item element. Its setters reshape values as the parser
 * assigns them: they trim text, reformat the date through DateUtil, and turn the number and
 * recommended strings into the typed number and recommended fields.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import com.dorsavex.calcalist.shared_utils.DateUtil

@Xml(name = "item")
class TalkbackItemModel {
    // Only the parsed number is kept; the raw text is not stored
    @PropertyElement(name = "number")
    var stringNumber: String? = null
        set(value) {
            // Null sets number to null. Text that is not a plain integer, such as " 12" or "abc",
            // makes toInt throw NumberFormatException.
            number = value?.toInt()
        }
    @PropertyElement(name = "recommendationsCount")
    var recommendationsCount: String? = null
    @PropertyElement(name = "level")
    var level: String? = null
    @PropertyElement(name = "author")
    var author: String? = null
    @PropertyElement(name = "description")
    var description: String? = null
        set(value) {
            field = value?.trim()
        }
    @PropertyElement(name = "id")
    var id: String? = null
    @PropertyElement(name = "title")
    var title: String? = null
        set(value) {
            field = value?.trim()
        }
    @PropertyElement(name = "pubDate")
    var pubDate: String? = null
        set(value) {
            field = DateUtil.formatDate(value, "dd/MM/yy HH:mm")
        }
    // Only the parsed flag ("1" means recommended) is kept; the raw text is not stored
    @PropertyElement(name = "recommended")
    var stringRecommended: String? = null
        set(value) {
            // Example: "1" gives true and "0" gives false. Null gives false because null == 1 is
            // false. Non-integer text throws from toInt.
            recommended = value?.toInt() == 1
        }

    var number: Int? = null
    var recommended: Boolean? = null
}
