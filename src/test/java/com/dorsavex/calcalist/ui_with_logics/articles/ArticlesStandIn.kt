/*
 * Builds both the article XML and the relative file path for a guid, so that a test can write the
 * first at the second before it opens that article.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

/**
 * Test support: the article XML the stand-in server serves, and where it serves it.
 */
object ArticlesStandIn {

    /**
     * title and category are put in as they are, so they must not contain XML markup. The html is
     * wrapped in CDATA so that its tags pass through unparsed.
     */
    fun articleXml(guid: String, title: String, category: String, html: String) = """
        <rss><article><item>
          <title>$title</title>
          <summary>Summary of $title</summary>
          <htmlcontent><![CDATA[$html]]></htmlcontent>
          <category>$category</category>
          <talkbackType>1</talkbackType>
          <categoryGuid>8</categoryGuid>
          <channelGuid>8</channelGuid>
          <guid>$guid</guid>
          <pubDate>2026-12-17 09:30</pubDate>
          <is_audio>0</is_audio>
        </item></article></rss>""".trimIndent()

    fun articlePath(guid: String) = "int/app/IntegrationSystem/AppMob/App_ArticleXml/0,20089,L-$guid,00.xml"
}
