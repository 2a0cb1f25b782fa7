/*
 * Reads and writes SecuritiesGraphModel, a <graph_data> element whose direct <data> children form
 * a list with no wrapper element. fromXml dispatches each child tag through childElementBinders.
 * The data binder gets the FullSecurityGraphModel adapter from config and appends what it returns.
 * toXml walks the list and writes each entry back under the data tag.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `SecuritiesGraphModel$$TypeAdapter` : TypeAdapter<SecuritiesGraphModel> {
    private val childElementBinders: MutableMap<String, ChildElementBinder<SecuritiesGraphModel>> = HashMap()
    init {
        childElementBinders["data"] = object : ChildElementBinder<SecuritiesGraphModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: SecuritiesGraphModel) {
                // The list is created on the first data child, so graph_data with no data children
                // leaves data null, not empty. Entries keep document order, so three data tags
                // give a list of size 3.
                var value = model.data
                if (value == null) {
                    value = ArrayList()
                    model.data = value
                }
                // The nested adapter reads the data element that the loop below has already
                // opened. That loop, not this binder, then calls endElement.
                value.add(config.getTypeAdapter(FullSecurityGraphModel::class.java).fromXml(reader, config))
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SecuritiesGraphModel {
        val model = SecuritiesGraphModel()
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Stops at the end of graph_data's content and returns whatever points were collected,
        // possibly none.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, model)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // When not strict, any other child tag is skipped together with its contents.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                return model
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: SecuritiesGraphModel?, elementName: String?) {
        // A null model produces no output.
        if (model == null) return
        if (elementName == null) {
            writer.beginElement("graph_data")
        } else {
            writer.beginElement(elementName)
        }
        // A null list writes nothing inside the root, leaving an empty graph_data element.
        if (model.data != null) {
            var i = 0
            // The size is read once before the loop, and entries are written by index in list
            // order.
            val size = model.data!!.size
            while (i < size) {
                val listItem = model.data!![i]
                config.getTypeAdapter(FullSecurityGraphModel::class.java).toXml(writer, config, listItem, "data")
                i++
            }
        }
        writer.endElement()
    }
}
