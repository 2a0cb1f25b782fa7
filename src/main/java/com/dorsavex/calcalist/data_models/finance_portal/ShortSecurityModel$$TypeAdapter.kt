/*
 * Converts between a ShortSecurityModel and an XML element whose child tags carry its twelve text
 * properties, for the TikXml library. The constructor fills a table that maps each child tag name
 * to a binder. fromXml skips the element's own attributes, then walks its children and hands each
 * known tag to its binder, which stores that tag's text in one String property of a shared
 * instance. toXml goes through the same properties in a fixed order and writes one child element
 * for each non-null property. config.exceptionOnUnreadXml() decides whether unknown attributes,
 * tags or stray text throw an IOException or are silently skipped.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `ShortSecurityModel$$TypeAdapter`() : TypeAdapter<ShortSecurityModel> {
    /**
     * Keys are exact, case-sensitive child tag names. The map is filled once in init and only read
     * afterwards, so a tag absent from it is treated as unmapped by fromXml.
     */
    private val childElementBinders : MutableMap<String, ChildElementBinder<ShortSecurityModel>> = HashMap<String, ChildElementBinder<ShortSecurityModel>>()

    init {
        // Every binder below takes the same two steps: it drains the child tag's attributes, then
        // reads the tag's text into one property of the instance being built.
        childElementBinders["IsForex"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    // The loop runs once per attribute on the child tag. A tag with no attributes
                    // skips straight to reading its text.
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        // Names starting with xmlns are namespace declarations and pass even in
                        // strict mode. Any other attribute, such as unit="%" on a child, throws
                        // when exceptionOnUnreadXml is on.
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        // In lenient mode the value is discarded, so attributes on child tags
                        // never reach the model.
                        reader.skipAttributeValue()
                    }
                    // Assignment goes through the property setter, which also sets isForex. Text
                    // "1" gives true and "0" gives false. Non-integer text makes toInt throw
                    // NumberFormatException out of this call instead of an IOException.
                    instance.stringIsForex = reader.nextTextContent()
                }
            }
        childElementBinders["MarketValue"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // Stored verbatim; no number parsing happens here, so the model keeps whatever
                    // formatting the feed used.
                    instance.marketValue = reader.nextTextContent()
                }
            }
        childElementBinders["DayChange"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    instance.dayChange = reader.nextTextContent()
                }
            }
        childElementBinders["PaperId"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // Plain string property with no setter logic, so any text, including an empty
                    // string, is stored as is.
                    instance.paperId = reader.nextTextContent()
                }
            }
        childElementBinders["Rate"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    instance.rate = reader.nextTextContent()
                }
            }
        childElementBinders["IsDailyGraph"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // Goes through the setter that derives isDailyGraph from this same text, with
                    // the same 1-means-true rule as IsForex.
                    instance.stringIsDailyGraph = reader.nextTextContent()
                }
            }
        childElementBinders["Close"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    instance.close = reader.nextTextContent()
                }
            }
        childElementBinders["IsHistoryGraph"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // The setter derives isHistoryGraph from this text, so a non-integer value
                    // throws here.
                    instance.stringIsHistoryGraph = reader.nextTextContent()
                }
            }
        childElementBinders["PaperUrl"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    instance.paperUrl = reader.nextTextContent()
                }
            }
        childElementBinders["IsHul"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // The setter derives isHul from this text; only text that parses to 1 yields
                    // true.
                    instance.stringIsHul = reader.nextTextContent()
                }
            }
        childElementBinders["Name"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    // If a tag appears twice inside one Item, the second binder call overwrites
                    // the first, so the last occurrence wins.
                    instance.name = reader.nextTextContent()
                }
            }
        childElementBinders["Open"] =
            object : ChildElementBinder<ShortSecurityModel> {

                @Throws(IOException::class)
                override fun fromXml(reader : XmlReader, config : TikXmlConfig, instance : ShortSecurityModel) {
                    while (reader.hasAttribute()) {
                        var attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                            throw IOException("Unread attribute '${attributeName}' at path ${reader.getPath()}")

                        reader.skipAttributeValue()
                    }
                    instance.open = reader.nextTextContent()
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader : XmlReader, config : TikXmlConfig) : ShortSecurityModel {
        // Properties whose tags never appear stay null. Their derived flags also stay null,
        // because those setters never run.
        var instance = ShortSecurityModel()
        // Attributes on the outer element itself map to no property, so each one is either
        // rejected or skipped.
        while (reader.hasAttribute()) {
            var attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '${attributeName}' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

            reader.skipAttributeValue()
        }

        // Child elements and text content may interleave; read until neither is left
        while (true) {
            // Child elements are handled before text is checked, so mixed content is consumed
            // piece by piece across loop passes.
            if (reader.hasElement()) {
                reader.beginElement()
                var elementName = reader.nextElementName()
                // Lookup is by exact tag name, so <rate> in lower case finds no binder and takes
                // the unmapped branch.
                var elementBinder = childElementBinders[elementName]
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, instance)
                    // The binder only reads attributes and text. Closing the child here leaves the
                    // reader ready for the next sibling on the following pass.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <${elementName}> at path '${reader.getPath()}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Skips the whole unknown subtree, nested elements included, so parsing
                    // resumes at its next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text placed directly inside the outer element, outside any child tag, has no
                // property to go into.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.getPath()} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Neither a child element nor text remains, so the instance is complete. The
                // closing tag of the outer element is not consumed here.
                return instance
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer : XmlWriter, config : TikXmlConfig, value : ShortSecurityModel?, tagName : String?) {
        // A null model produces no output at all, not even an empty element.
        if (value == null) return

        if (tagName != null) {
            writer.beginElement(tagName)
        } else {
            // Falls back to Item, the same name given in the model's @Xml annotation.
            writer.beginElement("Item")
        }
        // A null property is left out entirely, so reading the output back leaves it null again.
        // Children are always written in this order, whatever order they were read in.
        if (value.stringIsForex != null) {
            writer.beginElement("IsForex")
            if (value.stringIsForex != null) writer.textContent(value.stringIsForex)
            writer.endElement()
        }
        if (value.marketValue != null) {
            writer.beginElement("MarketValue")
            if (value.marketValue != null) writer.textContent(value.marketValue)
            writer.endElement()
        }
        if (value.dayChange != null) {
            writer.beginElement("DayChange")
            if (value.dayChange != null) writer.textContent(value.dayChange)
            writer.endElement()
        }
        if (value.paperId != null) {
            writer.beginElement("PaperId")
            if (value.paperId != null) writer.textContent(value.paperId)
            writer.endElement()
        }
        if (value.rate != null) {
            writer.beginElement("Rate")
            if (value.rate != null) writer.textContent(value.rate)
            writer.endElement()
        }
        // Only the string form is written. isDailyGraph is rebuilt from it by the setter when the
        // XML is read back.
        if (value.stringIsDailyGraph != null) {
            writer.beginElement("IsDailyGraph")
            if (value.stringIsDailyGraph != null) writer.textContent(value.stringIsDailyGraph)
            writer.endElement()
        }
        if (value.close != null) {
            writer.beginElement("Close")
            if (value.close != null) writer.textContent(value.close)
            writer.endElement()
        }
        if (value.stringIsHistoryGraph != null) {
            writer.beginElement("IsHistoryGraph")
            if (value.stringIsHistoryGraph != null) writer.textContent(value.stringIsHistoryGraph)
            writer.endElement()
        }
        if (value.paperUrl != null) {
            writer.beginElement("PaperUrl")
            if (value.paperUrl != null) writer.textContent(value.paperUrl)
            writer.endElement()
        }
        // If stringIsHul and isHul were set independently and disagree, only the string survives a
        // write and read cycle.
        if (value.stringIsHul != null) {
            writer.beginElement("IsHul")
            if (value.stringIsHul != null) writer.textContent(value.stringIsHul)
            writer.endElement()
        }
        if (value.name != null) {
            writer.beginElement("Name")
            if (value.name != null) writer.textContent(value.name)
            writer.endElement()
        }
        if (value.open != null) {
            writer.beginElement("Open")
            if (value.open != null) writer.textContent(value.open)
            writer.endElement()
        }
        // Closes the outer element opened above, whichever name it used. isSelectedByUser is never
        // written, so a round trip resets it to false.
        writer.endElement()
    }
}
