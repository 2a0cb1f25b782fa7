/*
 * Reads and writes ShortSecuritiesModel for TikXml, where the list lives one level down, under
 * <Content><Items><Item>. The adapter's own map knows only "Items"; that entry is a
 * NestedChildElementBinder whose inner map handles "Item" by asking config for the
 * ShortSecurityModel adapter and appending what it parses. fromXml therefore reaches each entry
 * through two lookup levels, all writing into the same model. toXml mirrors the nesting and always
 * wraps the entries in an <Items> element.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `ShortSecuritiesModel$$TypeAdapter` : TypeAdapter<ShortSecuritiesModel> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): ShortSecuritiesModel {
        // items starts null and is created only when the first <Item> arrives, so a document
        // without any leaves it null.
        val model = ShortSecuritiesModel()

        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()

            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
                throw IOException("Could not map the xml attribute with the name '$attrName' at path " +
                        reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")

            reader.skipAttributeValue()
        }

        while (true) {
            if (reader.hasElement()){
                reader.beginElement()

                val tagName = reader.nextElementName()

                // At this level only "Items" is registered, so an <Item> placed directly under
                // <Content> counts as unknown and throws or is skipped.
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, model)
                    // Closes <Items> once the nested binder has consumed its children.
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

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: ShortSecuritiesModel?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("Content")
            } else {
                writer.beginElement(elementName)
            }

            // The wrapper is written even when items is null or empty, giving an empty Items
            // element; reading that back leaves items null.
            writer.beginElement("Items")

            if (value.items != null) {
                val size = value.items!!.size

                // Two entries give two <Item> elements inside the single <Items>; zero entries
                // give the empty range 0..-1 and write none.
                for (i in 0..size - 1) {
                    val item = value.items!![i]
                    config.getTypeAdapter(ShortSecurityModel::class.java).toXml(writer, config, item, "Item")
                }
            }

            // Closes Items, then the next call closes Content; the two endElement calls match the
            // two begins in reverse order.
            writer.endElement()

            writer.endElement()
        }
    }

    private val childElementBinders = HashMap<String, ChildElementBinder<ShortSecuritiesModel>>()

    init {
            // Binds "Items" to a nested binder so its children are dispatched through a second map
            // instead of being stored as a field.
            childElementBinders["Items"] = object : NestedChildElementBinder<ShortSecuritiesModel>(false) {
            init {
                // the nested binder's own map, not the adapter's
                childElementBinders = HashMap()
                childElementBinders["Item"] = object : ChildElementBinder<ShortSecuritiesModel> {
                    @Throws(IOException::class)
                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ShortSecuritiesModel) {
                        // Created lazily, so items is non-null only after at least one Item was
                        // read.
                        if (value.items == null) {
                            value.items = ArrayList<ShortSecurityModel>()
                        }
                        // Each Item is parsed by the ShortSecurityModel adapter and appended,
                        // keeping document order.
                        value.items!!.add(config.getTypeAdapter(ShortSecurityModel::class.java).fromXml(reader, config))
                    }
                }
            }
        }
    }
}
