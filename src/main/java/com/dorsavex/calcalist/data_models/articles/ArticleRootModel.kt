/*
 * Root of the article feed: rss holds article, which holds item, each level optional.
 */
package com.dorsavex.calcalist.data_models.articles

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name="rss", strict = false)
class ArticleRootModel {
    @field:Element(name="article", required = false)
    var article: ArticleModel? = null
}
