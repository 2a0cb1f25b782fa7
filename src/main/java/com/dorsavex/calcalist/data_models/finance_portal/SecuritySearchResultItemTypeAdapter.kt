/*
 * Reads and writes a SecuritySearchResultItem as XML for TikXml. fromXml first consumes the
 * element's attributes, then loops over its children, looking up each tag in childElementBinders,
 * whose three binders fill sug, paper_id and linkto on the one model instance. Anything unmatched
 * either aborts with an IOException or is skipped, depending on config.exceptionOnUnreadXml().
 * toXml goes the other way, emitting one child element per non-null field. The binder map is
 * filled once in init and afterwards only read.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

// TikXml resolves adapters by the "$$TypeAdapter" suffix, so the class name must keep it
class `SecuritySearchResultItem$$TypeAdapter`: TypeAdapter<SecuritySearchResultItem> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SecuritySearchResultItem{
        // A fresh model per call, so any field whose element is missing from the XML stays null.
        val model = SecuritySearchResultItem()

        // Attributes have to be consumed before children or text can be read; none are mapped, so
        // each one is either rejected or skipped.
        while (reader.hasAttribute()){
            val attrName = reader.nextAttributeName()

            // Namespace declarations, whose names start with xmlns, are tolerated even in strict
            // mode.
            if(config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '$attrName' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

            reader.skipAttributeValue()
        }

        // Each pass handles one child element or one text run; the loop ends when neither remains,
        // leaving this element's own closing tag to whoever began it.
        while (true) {
            if (reader.hasElement()){
                reader.beginElement()

                val tagName = reader.nextElementName()

                val binder = childElementBinders[tagName]
                if (binder != null) {
                    // The binder reads the child's attributes and text, and endElement then closes
                    // the child opened above. A repeated tag, such as two <sug> elements, runs the
                    // binder twice and the second value wins.
                    binder.fromXml(reader, config, model)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        // skipRemainingElement consumes the rest of the unknown child including
                        // its end tag, which is why no endElement follows on this branch.
                        reader.skipRemainingElement()
                    }
                }
            }else if(reader.hasTextContent()){
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Loose text directly inside <item> has no field, so in lenient mode it is
                    // dropped.
                    reader.skipTextContent()
                }
            }else{
                break
            }

        }

        return model
    }

    /**
     * A null value writes nothing. elementName lets a parent pick the tag, as
     * SecuritySearchResultModel's adapter does with "item"; otherwise "item" is used. Null fields
     * are omitted, so sug = "A", paperId = 7, linkTo = null gives
     * <item><sug>A</sug><paper_id>7</paper_id></item>.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: SecuritySearchResultItem?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("item")
            } else {
                writer.beginElement(elementName)
            }

            if (value.linkTo != null) {
                writer.beginElement("linkto")
                if(value.linkTo != null)
                    writer.textContent(value.linkTo!!)
                writer.endElement()
            }

            if (value.sug != null) {
                writer.beginElement("sug")
                if(value.sug != null)
                    writer.textContent(value.sug!!)
                writer.endElement()
            }

            if (value.paperId != null) {
                writer.beginElement("paper_id")
                if(value.paperId != null)
                    writer.textContent(value.paperId!!)
                writer.endElement()
            }

            writer.endElement()
        }
    }

    /**
     * Keys must equal the incoming tag names exactly. The map is declared before init because
     * Kotlin runs property initializers and init blocks in textual order, so init must come after
     * it to find the map created.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<SecuritySearchResultItem>>()

    init {
        childElementBinders["linkto"] = object : ChildElementBinder<SecuritySearchResultItem> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SecuritySearchResultItem) {
                while (reader.hasAttribute()){
                    val attrName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                        throw IOException("Unread attribute '$attrName' at path " + reader.getPath())
                    reader.skipAttributeValue()
                }
                value.linkTo = reader.nextTextContent()
            }
        }

        childElementBinders["sug"] = object : ChildElementBinder<SecuritySearchResultItem> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SecuritySearchResultItem) {
                while (reader.hasAttribute()){
                    val attrName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                        throw IOException("Unread attribute '$attrName' at path " + reader.getPath())
                    reader.skipAttributeValue()
                }
                value.sug = reader.nextTextContent()
            }
        }

        childElementBinders["paper_id"] = object : ChildElementBinder<SecuritySearchResultItem> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SecuritySearchResultItem) {
                while (reader.hasAttribute()){
                    val attrName = reader.nextAttributeName()
                    if(config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                        throw IOException("Unread attribute '$attrName' at path " + reader.getPath())
                    reader.skipAttributeValue()
                }
                // Unlike the two string fields, paper_id text is read through nextTextContentAsInt
                // to fill the Int field.
                value.paperId = reader.nextTextContentAsInt()
            }
        }

    }
}
