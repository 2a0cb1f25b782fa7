/*
 * Maps the optional AndroidApp text of a DATA_WIDGET_ID XML element; other children are ignored.
 */
package com.dorsavex.calcalist.data_models.articles

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "DATA_WIDGET_ID", strict = false)
class ArticleItemWidgetId {
    @field:Element(name = "AndroidApp", required = false)
    var androidApp: String? = null
}
