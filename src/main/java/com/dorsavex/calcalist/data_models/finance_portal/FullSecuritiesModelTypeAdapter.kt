/*
 * Reads and writes FullSecuritiesModel as XML for TikXml, with fromXml and toXml handling the same
 * element shape. Child tags are looked up by name in childElementBinders. Its Items entry is a
 * nested binder with its own map, so the list is filled only from Item tags that sit inside Items.
 * Each Item is parsed and written by the adapter that config returns for FullSecurityModel.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `FullSecuritiesModel$$TypeAdapter` : TypeAdapter<FullSecuritiesModel> {

    /**
     * Maps a child tag name to the code that fills the model from that child. It is filled once in
     * init.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<FullSecuritiesModel>> = HashMap()

    init {
        // <Items> wraps the list of <Item> elements
        childElementBinders["Items"] = object : NestedChildElementBinder<FullSecuritiesModel>(false) {
            init {
                this.childElementBinders = HashMap()
                this.childElementBinders["Item"] = object : ChildElementBinder<FullSecuritiesModel> {
                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecuritiesModel) {
                        run {
                            // The list is created on the first Item, so a document with no Item
                            // tags leaves items null rather than empty.
                            var value = model.items
                            if (value == null) {
                                value = ArrayList()
                                model.items = value
                            }
                            value.add(config.getTypeAdapter(FullSecurityModel::class.java).fromXml(reader, config))
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): FullSecuritiesModel {
        val model = FullSecuritiesModel()
        // Attribute names starting with xmlns are always skipped. Any other attribute throws when
        // exceptionOnUnreadXml is on and is skipped otherwise, since no attribute is mapped.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Runs until neither a child element nor text remains, which marks the end of this
        // element's content. The caller then closes the element.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, model)
                    // The child is closed only after its binder has read it, so the reader is past
                    // that child before the next iteration.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // When not strict, the whole unknown subtree, nested children included, is
                    // dropped and parsing continues with the next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                return model
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: FullSecuritiesModel?, elementName: String?) {
        // A null model writes nothing, not even an empty element.
        if (model == null) return
        if (elementName == null) {
            writer.beginElement("Content")
        } else {
            writer.beginElement(elementName)
        }
        // Items is opened even when items is null, so a null list still produces an empty Items
        // element. Two entries give Content > Items > Item, Item.
        writer.beginElement("Items")
        if (model.items != null) {
            run {
                var i = 0
                val size = model.items!!.size
                while (i < size) {
                    val listItem = model.items!![i]

                    config.getTypeAdapter(FullSecurityModel::class.java).toXml(writer, config, listItem, "Item")
                    i++
                }
            }
        }
        // The first endElement closes Items and the second closes the root. Both are needed to
        // keep the output balanced.
        writer.endElement()
        writer.endElement()
    }
}
