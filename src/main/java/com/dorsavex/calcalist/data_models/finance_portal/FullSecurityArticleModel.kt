/*
 * Holds one article's Id, LaunchDate, Link and Title text. Each field is nullable and stays null
 * when its element is absent.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "Article")
class FullSecurityArticleModel {
    @PropertyElement(name = "Id")
    var id: String? = null
    @PropertyElement(name = "LaunchDate")
    var launchDate: String? = null
    @PropertyElement(name = "Link")
    var link: String? = null
    @PropertyElement(name = "Title")
    var title: String? = null
}
