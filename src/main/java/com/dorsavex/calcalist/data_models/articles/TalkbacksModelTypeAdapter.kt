/*
 * Reads and writes TalkbacksModel as an rss element whose properties sit inside a channel child.
 * fromXml walks the root's children with the same attribute and unread-content rules as the item
 * adapter. Its map holds only a channel binder, a NestedChildElementBinder with its own map for
 * articleTitle, item and hasMore. Each item element is delegated to the TalkbackItemModel adapter
 * obtained from xmlConfig and appended to items. toXml mirrors this: it opens rss and channel,
 * writes the title, every item and hasMore, then closes both elements.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `TalkbacksModel$$TypeAdapter` : TypeAdapter<TalkbacksModel> {

    /**
     * Holds a single entry, channel. Every other child of the root is skipped or rejected.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<TalkbacksModel>>()

    override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?): TalkbacksModel {
        val model = TalkbacksModel()

        while (reader!!.hasAttribute()) {
            val attribute = reader.nextAttributeName()
            if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            else
                reader.skipAttributeValue()
        }

        var hasContent = true

        while (hasContent) {
            if (reader.hasElement()) {
                reader.beginElement()
                val currentName = reader.nextElementName()
                // Only channel can match here. Its nested binder dispatches the channel's own
                // children through its separate map.
                val binder = childElementBinders[currentName]
                if (binder != null) {
                    binder.fromXml(reader, xmlConfig, model)
                    reader.endElement()
                } else if (xmlConfig!!.exceptionOnUnreadXml())
                    throw IOException("Could not map the xml element with the tag name <" + currentName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                else
                    reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (xmlConfig!!.exceptionOnUnreadXml())
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                else
                    reader.skipTextContent()
            }else{
                hasContent = false
            }
        }

        return model
    }

    override fun toXml(writer: XmlWriter?, xmlConfig: TikXmlConfig?, value: TalkbacksModel?, elementName: String?) {
        if (value == null)
            return

        if (elementName == null)
            writer!!.beginElement("rss")
        else
            writer!!.beginElement(elementName)

        // channel is always written, even when all three properties are null, so an empty model
        // still yields an rss element containing an empty channel.
        writer.beginElement("channel")

        if (value.articleTitle != null) {
            writer.beginElement("articleTitle")
            if (value.articleTitle != null) {
                writer.textContent(value.articleTitle)
            }
            writer.endElement()
        }

        //we know that items is no a primitive type so we can simple check for not null
        if (value.items != null) {
            // Items are written in list order, each under the tag item. A null entry writes
            // nothing, because the item adapter returns early on null.
            val len = value.items!!.size
            var i = 0
            while (i < len) {
                val currentItem = value.items!![i]
                xmlConfig!!.getTypeAdapter(TalkbackItemModel::class.java).toXml(writer, xmlConfig, currentItem, "item")
                i++
            }
        }

        if (value.stringHasMore != null) {
            writer.beginElement("hasMore")
            if (value.stringHasMore != null) {
                writer.textContent(value.stringHasMore)
            }
            writer.endElement()
        }

        // The first endElement closes channel and the second closes rss, matching the two
        // beginElement calls in reverse order.
        writer.endElement()

        writer.endElement()
    }

    init {
        //we know that channel is not a primitive type so we don't have to check for null or List and can write a NestedChildElementBinder
        childElementBinders["channel"] = object : NestedChildElementBinder<TalkbacksModel>(false) {

            // Gives the nested binder a fresh map of its own before the three channel children are
            // registered in it.
            init {
                childElementBinders = HashMap()
                childElementBinders["articleTitle"] = object : ChildElementBinder<TalkbacksModel> {
                    override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbacksModel) {
                        while (reader!!.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                                throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                            else
                                reader.skipAttributeValue()
                        }

                        value.articleTitle = reader.nextTextContent()
                    }
                }
                // Each repeated item element runs this binder once. The list is created on the
                // first item, so a channel with no items leaves items null rather than empty.
                childElementBinders["item"] = object : ChildElementBinder<TalkbacksModel> {
                    override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbacksModel) {
                        if (value.items == null) {
                            value.items = ArrayList()
                        }

                        // The item adapter reads the item's attributes and children but does not
                        // close the item element; closing is left to the loop that invoked this
                        // binder.
                        val currentItem = xmlConfig!!.getTypeAdapter(TalkbackItemModel::class.java).fromXml(reader, xmlConfig)

                        value.items!!.add(currentItem)
                    }
                }
                childElementBinders["hasMore"] = object : ChildElementBinder<TalkbacksModel> {
                    override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbacksModel) {
                        while (reader!!.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                                throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                            else
                                reader.skipAttributeValue()
                        }

                        // Assigning stringHasMore sets hasMore through its setter: "1" gives true,
                        // "0" gives false, and non-integer text throws NumberFormatException.
                        value.stringHasMore = reader.nextTextContent()
                    }
                }
            }
        }
    }
}
