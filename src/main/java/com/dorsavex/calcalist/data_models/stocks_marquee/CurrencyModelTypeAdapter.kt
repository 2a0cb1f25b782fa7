/*
 * Converts one <Currency> element to CurrencyModel and back. fromXml skips or rejects the
 * element's attributes. It then hands each known child to its binder in childElementBinders, which
 * reads the child's text and assigns it. Unknown children and stray text are skipped, or cause an
 * IOException in strict mode. The StocksMarqueeModel adapter reaches it through
 * config.getTypeAdapter, once per <Currency> child. toXml writes the four text fields back as
 * children.
 */
package com.dorsavex.calcalist.data_models.stocks_marquee

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Maps the child elements of one <Currency> onto CurrencyModel by tag name.
 */
class `CurrencyModel$$TypeAdapter` : TypeAdapter<CurrencyModel> {

    /**
     * Tags match exactly, so Name, Value, Percent and ChangeState must be capitalised as in the
     * feed; any other tag has no binder.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<CurrencyModel>>()

    init {
        childElementBinders["Name"] = textBinder { model, text -> model.name = text }
        // Assigning through the setter also sets valueFloat.
        childElementBinders["Value"] = textBinder { model, text -> model.stringValue = text }
        childElementBinders["Percent"] = textBinder { model, text -> model.percent = text }
        // toInt throws NumberFormatException on text such as "" or "1.0", and the exception
        // propagates out of fromXml; "1" becomes 1.
        childElementBinders["ChangeState"] = textBinder { model, text -> model.changeState = text.toInt() }
    }

    /**
     * Skips the child's attributes (or rejects them in strict mode), then hands its text on.
     */
    private fun textBinder(assign: (CurrencyModel, String) -> Unit) = object : ChildElementBinder<CurrencyModel> {
        @Throws(IOException::class)
        override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: CurrencyModel) {
            while (reader.hasAttribute()) {
                val attrName = reader.nextAttributeName()
                if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                    throw IOException("Unread attribute '$attrName' at path " + reader.getPath())
                reader.skipAttributeValue()
            }
            // assign runs the field's setter here, so a failed number conversion surfaces inside
            // the child, before endElement is reached.
            assign(value, reader.nextTextContent())
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): CurrencyModel {
        val model = CurrencyModel()

        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            // Namespace declarations pass even in strict mode; every other attribute is dropped,
            // because CurrencyModel has no attribute fields.
            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '$attrName' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            reader.skipAttributeValue()
        }

        // Each pass takes one child or one text run; the loop returns at the close of <Currency>,
        // once neither is left.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, model)
                    // Closes the child that beginElement opened, because binders read only up to
                    // its text.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Skips the unknown child whole, including any nested elements, so no
                    // endElement is needed.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml())
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                reader.skipTextContent()
            } else {
                // A field whose child was absent stays null, and valueFloat is only ever set
                // through a Value child.
                return model
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: CurrencyModel?, elementName: String?) {
        if (value == null) return
        // Defaults to <Currency>, the name the Ticker list uses for each entry.
        writer.beginElement(elementName ?: "Currency")
        // Null fields are left out, so reading the output back keeps them null.
        mapOf("Name" to value.name, "Value" to value.stringValue, "Percent" to value.percent,
            "ChangeState" to value.changeState?.toString()).forEach { (tag, text) ->
            if (text != null) {
                // Entries are written in the map's order: Name, Value, Percent, ChangeState.
                // valueFloat gets no element of its own, because reading Value rebuilds it.
                writer.beginElement(tag)
                writer.textContent(text)
                writer.endElement()
            }
        }
        writer.endElement()
    }
}
