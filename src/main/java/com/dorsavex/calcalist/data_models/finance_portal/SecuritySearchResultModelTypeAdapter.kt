/*
 * Reads and writes the <suggestions> root for TikXml by delegating each <item> to the adapter that
 * config returns for SecuritySearchResultItem. fromXml follows the same attribute-then-children
 * loop as the item adapter, but its only binder, keyed "item", appends a parsed item to the
 * model's list, so list order is document order. toXml walks that list and has the item adapter
 * write each entry under the tag "item". Both directions fetch the item adapter from config at
 * call time.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `SecuritySearchResultModel$$TypeAdapter` : TypeAdapter<SecuritySearchResultModel> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SecuritySearchResultModel {
        // suggestions starts as an empty list, so a response with no <item> children yields an
        // empty list, not null.
        val model = SecuritySearchResultModel()

        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()

            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '$attrName' at path " +
                        reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

            reader.skipAttributeValue()
        }

        // Only <item> children are mapped; any other child, or loose text, throws in strict mode
        // and is skipped otherwise.
        while (true) {
            if (reader.hasElement()){
                reader.beginElement()

                val tagName = reader.nextElementName()

                val binder = childElementBinders[tagName]
                if (binder != null) {
                    // The same model is passed every time, so repeated <item> elements accumulate:
                    // three <item> children give a list of size 3.
                    binder.fromXml(reader, config, model)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + tagName +
                                "> at path '" + reader.getPath() + "' to java class. " +
                                "Have you annotated such a field in your java class to map this xml attribute?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }else if(reader.hasTextContent()){
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '"
                            + reader.getPath() + " to java class. Have you annotated such a field in your " +
                            "java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

                } else {
                    reader.skipTextContent()
                }
            }else{
                break
            }

        }

        return model
    }

    /**
     * A null value writes nothing; elementName overrides the root tag, otherwise <suggestions> is
     * used.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: SecuritySearchResultModel?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("suggestions")
            } else {
                writer.beginElement(elementName)
            }


            if (value.suggestions != null) {
                val size = value.suggestions.size

                // With an empty list the range 0..-1 is empty, so only the bare root element is
                // written.
                for (i in 0..size - 1) {
                    val item = value.suggestions[i]
                    // Writing under the fixed name "item" matches the binder key, so this output
                    // reads back into the same list.
                    config.getTypeAdapter(SecuritySearchResultItem::class.java).toXml(writer, config, item, "item")
                }
            }

            writer.endElement()
        }
    }

    private val childElementBinders = HashMap<String, ChildElementBinder<SecuritySearchResultModel>>()

    init {
        childElementBinders["item"] = object : ChildElementBinder<SecuritySearchResultModel> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SecuritySearchResultModel) {
                if (value.suggestions == null) {
                    value.suggestions = ArrayList<SecuritySearchResultItem>()
                }
                // The item adapter reads from inside the already-opened <item>; the loop in
                // fromXml then closes it with endElement.
                value.suggestions.add(config.getTypeAdapter(SecuritySearchResultItem::class.java).fromXml(reader, config))
            }
        }

    }
}
