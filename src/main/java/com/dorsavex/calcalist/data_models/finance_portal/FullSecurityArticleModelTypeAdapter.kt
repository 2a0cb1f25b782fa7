/*
 * Converts FullSecurityArticleModel to and from an <Article> element in which each field is the
 * text of a child element. fromXml skips the element's own attributes and hands each child tag to
 * the matching binder in childElementBinders. The binder consumes that child's attributes and text
 * and stores the text in one field. Unknown tags and loose text are rejected or skipped depending
 * on exceptionOnUnreadXml. toXml writes the fields back as child elements and leaves out the null
 * ones.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `FullSecurityArticleModel$$TypeAdapter` : TypeAdapter<FullSecurityArticleModel> {
    /**
     * Keys are exact, case-sensitive tag names. A tag such as <title> finds no binder and falls to
     * the unknown-element branch.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<FullSecurityArticleModel>> = HashMap()
    init {
        childElementBinders["Title"] = object : ChildElementBinder<FullSecurityArticleModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityArticleModel) {
                // Attributes on the child element carry no data for the model. Each is skipped, or
                // throws in strict mode unless its name starts with xmlns.
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // Plain assignment, so if Title appears twice the later text wins.
                model.title = reader.nextTextContent()
            }
        }
        childElementBinders["Id"] = object : ChildElementBinder<FullSecurityArticleModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityArticleModel) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                model.id = reader.nextTextContent()
            }
        }
        childElementBinders["LaunchDate"] = object : ChildElementBinder<FullSecurityArticleModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityArticleModel) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // LaunchDate is kept as raw text. No date parsing is done, so any format passes
                // through unchanged.
                model.launchDate = reader.nextTextContent()
            }
        }
        childElementBinders["Link"] = object : ChildElementBinder<FullSecurityArticleModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityArticleModel) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                model.link = reader.nextTextContent()
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): FullSecurityArticleModel {
        val model = FullSecurityArticleModel()
        // This is the same attribute rule as in the child binders, applied to the Article element
        // itself.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Ends when the reader reports neither a child element nor text, meaning the Article's
        // content is used up. The caller is responsible for closing the element.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, model)
                    // Closing the child here, after the binder has read its text, keeps the reader
                    // aligned for the next sibling.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // When not strict, an unexpected child such as <Author> is discarded together
                    // with its content.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Bare text directly inside Article, outside any child, has no field to go to.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: FullSecurityArticleModel?, elementName: String?) {
        // A null model writes nothing.
        if (model == null) return
        // Article is the default tag at the root. A parent adapter can pass another name instead.
        if (elementName == null) {
            writer.beginElement("Article")
        } else {
            writer.beginElement(elementName)
        }
        // Each field becomes a child element only when it is non-null, so a model with only id set
        // writes just an Id child. The write order is Title, Id, LaunchDate, Link, whatever order
        // the input used.
        if (model.title != null) {
            writer.beginElement("Title")
            if (model.title != null) {
                writer.textContent(model.title)
            }
            writer.endElement()
        }
        if (model.id != null) {
            writer.beginElement("Id")
            if (model.id != null) {
                writer.textContent(model.id)
            }
            writer.endElement()
        }
        if (model.launchDate != null) {
            writer.beginElement("LaunchDate")
            if (model.launchDate != null) {
                writer.textContent(model.launchDate)
            }
            writer.endElement()
        }
        if (model.link != null) {
            writer.beginElement("Link")
            if (model.link != null) {
                writer.textContent(model.link)
            }
            writer.endElement()
        }
        // Closes the Article, or caller-named, element opened above.
        writer.endElement()
    }
}
