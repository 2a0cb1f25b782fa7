/*
 * Reads and writes TalkbackItemModel as XML through the TikXml TypeAdapter contract. fromXml
 * builds an empty model and skips or rejects the attributes of the item element. It then loops
 * over the item's children and hands each known tag to a binder looked up in childElementBinders,
 * which the init block fills with one entry per property element. Each binder reads the child's
 * text and assigns it through the model's setters, so trimming, date formatting and integer
 * parsing all happen at read time. toXml writes the element back, emitting a child only for each
 * non-null string property.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `TalkbackItemModel$$TypeAdapter` : TypeAdapter<TalkbackItemModel> {

    /**
     * Keyed by child tag name. The map is filled once in init and only read afterwards, so fromXml
     * does one map lookup per child element.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<TalkbackItemModel>>()

    override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?): TalkbackItemModel {
        val model = TalkbackItemModel()

        // The reader must already be on the item element's attributes. Attributes starting with
        // xmlns are always skipped; any other attribute throws only when exceptionOnUnreadXml is
        // on and is skipped otherwise.
        while (reader!!.hasAttribute()) {
            val attribute = reader.nextAttributeName()
            if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            else
                reader.skipAttributeValue()
        }

        // The loop ends at the first point where neither a child element nor text content comes
        // next. fromXml never calls endElement for the outer element, so whoever called it must
        // close that element.
        var hasContent = true

        while (hasContent) {
            if (reader.hasElement()) {
                // beginElement must come before nextElementName. A matched binder consumes the
                // child's attributes and text, and endElement then closes that child before the
                // next pass.
                reader.beginElement()
                val currentName = reader.nextElementName()
                val binder = childElementBinders[currentName]
                // An unknown tag, such as an extra <link> in a feed, either throws or, with
                // exceptionOnUnreadXml off, is skipped whole through skipRemainingElement, so
                // parsing continues with the next sibling.
                if (binder != null) {
                    binder.fromXml(reader, xmlConfig, model)
                    reader.endElement()
                } else if (xmlConfig!!.exceptionOnUnreadXml())
                    throw IOException("Could not map the xml element with the tag name <" + currentName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                else
                    reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                // Loose text directly inside the item, outside any child element, has no field to
                // go to. It is rejected or skipped under the same setting as unknown tags.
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

    /**
     * A null value writes nothing, not even an empty element. elementName replaces the default tag
     * item; the TalkbacksModel adapter passes "item" explicitly.
     */
    override fun toXml(writer: XmlWriter?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel?, elementName: String?) {
        if (value == null)
            return

        if (elementName == null)
            writer!!.beginElement("item")
        else
            writer!!.beginElement(elementName)

        // Children are written in a fixed order, from number through recommended. A null property
        // produces no element at all rather than an empty one.
        if (value.stringNumber != null) {
            writer.beginElement("number")
            if (value.stringNumber != null) {
                writer.textContent(value.stringNumber)
            }
            writer.endElement()
        }
        if (value.recommendationsCount != null) {
            writer.beginElement("recommendationsCount")
            if (value.recommendationsCount != null) {
                writer.textContent(value.recommendationsCount)
            }
            writer.endElement()
        }
        if (value.level != null) {
            writer.beginElement("level")
            if (value.level != null) {
                writer.textContent(value.level)
            }
            writer.endElement()
        }
        if (value.author != null) {
            writer.beginElement("author")
            if (value.author != null) {
                writer.textContent(value.author)
            }
            writer.endElement()
        }
        if (value.description != null) {
            writer.beginElement("description")
            if (value.description != null) {
                writer.textContent(value.description)
            }
            writer.endElement()
        }
        if (value.id != null) {
            writer.beginElement("id")
            if (value.id != null) {
                writer.textContent(value.id)
            }
            writer.endElement()
        }
        if (value.title != null) {
            writer.beginElement("title")
            if (value.title != null) {
                writer.textContent(value.title)
            }
            writer.endElement()
        }
        // pubDate is written exactly as stored, which is the text DateUtil returned when the
        // property was set, not the text originally read.
        if (value.pubDate != null) {
            writer.beginElement("pubDate")
            if (value.pubDate != null) {
                writer.textContent(value.pubDate)
            }
            writer.endElement()
        }
        if (value.stringRecommended != null) {
            writer.beginElement("recommended")
            if (value.stringRecommended != null) {
                writer.textContent(value.stringRecommended)
            }
            writer.endElement()
        }

        // Closes the element opened by the single beginElement above. Every child written in
        // between has already been closed by its own endElement.
        writer.endElement()
    }

    init {
        // Every binder follows the same pattern. Attributes on the child are skipped or rejected
        // under exceptionOnUnreadXml, then nextTextContent is assigned through the property's
        // setter.
        childElementBinders["number"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                // Assigning here runs the setter, so the text is parsed to Int at this moment. A
                // malformed number aborts fromXml with NumberFormatException.
                value.stringNumber = reader.nextTextContent()
            }
        }
        childElementBinders["recommendationsCount"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                value.recommendationsCount = reader.nextTextContent()
            }
        }
        childElementBinders["level"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                value.level = reader.nextTextContent()
            }
        }
        childElementBinders["author"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                value.author = reader.nextTextContent()
            }
        }
        childElementBinders["description"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                // The setter trims, so "  Great point  " is stored as "Great point".
                value.description = reader.nextTextContent()
            }
        }
        childElementBinders["id"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                value.id = reader.nextTextContent()
            }
        }
        childElementBinders["title"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                // The setter trims here as well, so leading and trailing whitespace in the title
                // text is dropped before it is stored.
                value.title = reader.nextTextContent()
            }
        }
        childElementBinders["pubDate"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                // The setter passes the raw text to DateUtil.formatDate with the pattern dd/MM/yy
                // HH:mm and keeps whatever that call returns.
                value.pubDate = reader.nextTextContent()
            }
        }
        childElementBinders["recommended"] = object : ChildElementBinder<TalkbackItemModel> {
            override fun fromXml(reader: XmlReader?, xmlConfig: TikXmlConfig?, value: TalkbackItemModel) {
                while (reader!!.hasAttribute()) {
                    val attribute = reader.nextAttributeName()
                    if (xmlConfig!!.exceptionOnUnreadXml() && !attribute.startsWith("xmlns"))
                        throw IOException("Unread attribute '" + attribute + "' at path " + reader.getPath())
                    else
                        reader.skipAttributeValue()
                }

                // Through the setter, "1" sets recommended to true, any other integer sets it to
                // false, and non-integer text throws.
                value.stringRecommended = reader.nextTextContent()
            }
        }
    }
}
