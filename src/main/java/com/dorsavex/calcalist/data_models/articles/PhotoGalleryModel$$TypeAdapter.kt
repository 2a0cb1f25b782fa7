/*
 * Reads and writes PhotoGalleryModel with TikXml. Binders stored by element name handle the
 * `items` wrapper, and a nested binder inside it turns each `item` child into a
 * PhotoGalleryItemModel. fromXml walks the reader, dispatching elements to binders and skipping or
 * rejecting anything unmapped. toXml emits the same gallery, items and item nesting.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `PhotoGalleryModel$$TypeAdapter` : TypeAdapter<PhotoGalleryModel> {

    /**
     * The top-level map holds only "items", so any other child of gallery counts as unmapped.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<PhotoGalleryModel>> = HashMap()

    init {
        childElementBinders["items"] = object : NestedChildElementBinder<PhotoGalleryModel>(false) {
            init {
                // Replaces the nested binder's own map, so only `item` children of `items` are
                // recognized.
                childElementBinders = HashMap()
                childElementBinders["item"] = object : ChildElementBinder<PhotoGalleryModel> {
                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, result: PhotoGalleryModel) {
                        // Lazily created, so a gallery with no `item` elements leaves items null
                        // rather than empty.
                        if (result.items == null) {
                            result.items = ArrayList()
                        }
                        // Each item is parsed by the adapter registered in config and appended,
                        // keeping document order.
                        result.items!!.add(config.getTypeAdapter(PhotoGalleryItemModel::class.java).fromXml(reader, config))
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): PhotoGalleryModel {
        val value = PhotoGalleryModel()

        // No attributes are mapped. xmlns declarations are always skipped, and other attributes
        // throw only when exceptionOnUnreadXml is on.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Loops over child content of gallery, returning only once neither an element nor text
        // remains.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    // Closes the child element after its binder has consumed its content.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Unknown elements are skipped whole, including their descendants.
                    reader.skipRemainingElement()
                }
            } else {
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipTextContent()
                    }
                } else {
                    // Neither element nor text is left, so the gallery is fully read.
                    return value
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: PhotoGalleryModel?, elementName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value != null) {
            if (elementName == null) {
                // Falls back to "gallery", matching the @Xml name.
                writer.beginElement("gallery")
            } else {
                writer.beginElement(elementName)
            }

            // The items wrapper is written even when items is null, giving an empty `items`
            // element.
            writer.beginElement("items")
            if (value.items != null) {
                for (childElement: PhotoGalleryItemModel in value.items!!) {
                    config.getTypeAdapter(PhotoGalleryItemModel::class.java).toXml(writer, config, childElement, "item")
                }
            }
            writer.endElement()            

            writer.endElement()
        }
    }

}
