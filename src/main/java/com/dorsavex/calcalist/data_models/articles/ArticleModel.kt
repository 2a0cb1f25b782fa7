/*
 * Wraps the single `item` element inside `article`; item stays null if the tag is absent.
 */
package com.dorsavex.calcalist.data_models.articles

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name="article", strict = false)
class ArticleModel {
    @field:Element(name="item", required = false)
    var item: ArticleItemModel? = null
}
