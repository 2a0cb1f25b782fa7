/*
 * Reads an item element of a gallery feed into PhotoGalleryItemModel and writes one back. fromXml
 * creates the model and passes over the element's own attributes. It then loops over the children:
 * path, title and credit are found in childElementBinders and their text is assigned. Any other
 * child is skipped, or rejected with an IOException when the config asks for exceptions on unread
 * XML. toXml writes the same three children, so a written item reads back into the same fields.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

/**
 * Reads one gallery item element; path, title and credit are plain text children.
 */
class `PhotoGalleryItemModel$$TypeAdapter` : TypeAdapter<PhotoGalleryItemModel> {

    /**
     * Keyed by the exact child tag and filled once in init, so lookups are case-sensitive: a
     * <Path> child counts as unknown.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<PhotoGalleryItemModel>> = HashMap()

    init {
        childElementBinders["path"] = textBinder { model, text -> model.path = text }
        childElementBinders["title"] = textBinder { model, text -> model.title = text }
        childElementBinders["credit"] = textBinder { model, text -> model.credit = text }
    }

    /**
     * Skips the child's attributes (or rejects them in strict mode), then hands its text on.
     */
    private fun textBinder(assign: (PhotoGalleryItemModel, String) -> Unit) = object : ChildElementBinder<PhotoGalleryItemModel> {
        @Throws(IOException::class)
        override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: PhotoGalleryItemModel) {
            while (reader.hasAttribute()) {
                val attributeName = reader.nextAttributeName()
                // Namespace declarations (xmlns, xmlns:x) are never counted as unread, even in
                // strict mode.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns"))
                    throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                reader.skipAttributeValue()
            }
            // Only the child's text is read here; the loop in fromXml then closes the child with
            // endElement.
            assign(value, reader.nextTextContent())
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): PhotoGalleryItemModel {
        val value = PhotoGalleryItemModel()

        // Attributes on <item> itself map to no field, so each one is skipped, or rejected in
        // strict mode unless it is a namespace declaration.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Each pass consumes one child element or one run of text, and the loop returns once the
        // reader has neither, which is at the end of <item>.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    // The binder reads only attributes and text, so endElement has to close the
                    // child before the next pass can see its sibling.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // skipRemainingElement consumes the unknown child and everything inside it,
                    // which is why no endElement follows.
                    reader.skipRemainingElement()
                }
            } else {
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        // Text sitting directly inside <item>, rather than in a child, has no
                        // field to go to.
                        throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipTextContent()
                    }
                } else {
                    // Any field whose child never appeared stays null.
                    return value
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: PhotoGalleryItemModel?, elementName: String?) {
        if (value != null) {
            // With no element name given, the element is written as <item>, the model's root name.
            writer.beginElement(elementName ?: "item")
            // Null fields are left out, so reading the output back keeps them null.
            mapOf("path" to value.path, "title" to value.title, "credit" to value.credit).forEach { (tag, text) ->
                if (text != null) {
                    writer.beginElement(tag)
                    writer.textContent(text)
                    writer.endElement()
                }
            }
            writer.endElement()
        }
    }
}
