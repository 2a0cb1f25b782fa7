package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `FullSecurityGraphModel$$TypeAdapter` : TypeAdapter<FullSecurityGraphModel> {
    private val childElementBinders: MutableMap<String, ChildElementBinder<FullSecurityGraphModel>> = HashMap()
    init {
        // Keys are lowercase and match the <value> and <timestamp> children exactly.
        childElementBinders["value"] = object : ChildElementBinder<FullSecurityGraphModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityGraphModel) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                model.valueString = reader.nextTextContent()
            }
        }
        childElementBinders["timestamp"] = object : ChildElementBinder<FullSecurityGraphModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityGraphModel) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // The timestamp stays a string, and no time parsing is done here.
                model.timestamp = reader.nextTextContent()
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): FullSecurityGraphModel {
        val model = FullSecurityGraphModel()
        // Attributes on <data> are never stored. In strict mode any name not starting with xmlns
        // stops parsing with an IOException.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Reads children until the element's content ends. The caller, such as the
        // SecuritiesGraphModel adapter, then closes the element.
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
                    // When not strict, unknown child tags are dropped along with their whole
                    // subtree.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: FullSecurityGraphModel?, elementName: String?) {
        // A null model writes nothing.
        if (model == null) return
        if (elementName == null) {
            // The default tag is data, which is also the name the SecuritiesGraphModel adapter
            // passes for each list entry.
            writer.beginElement("data")
        } else {
            writer.beginElement(elementName)
        }
        // Only valueString is written under value. dataValue itself is not serialized.
        if (model.valueString != null) {
            writer.beginElement("value")
            if (model.valueString != null) {
                writer.textContent(model.valueString)
            }
            writer.endElement()
        }
        if (model.timestamp != null) {
            writer.beginElement("timestamp")
            if (model.timestamp != null) {
                writer.textContent(model.timestamp)
            }
            writer.endElement()
        }
        writer.endElement()
    }
}
