/*
 * Parses a <Ticker> feed into StocksMarqueeModel, whose one field is the list of its <Currency>
 * children. fromXml loops over the children. Each <Currency> goes to the binder, which passes the
 * element's content to the CurrencyModel adapter taken from the config and appends the result.
 * toXml mirrors this by writing each currency through that same adapter under the name Currency.
 */
package com.dorsavex.calcalist.data_models.stocks_marquee

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Maps <Ticker> to its list of currencies. The items are direct children of the root, so one flat
 * binder is enough.
 */
class `StocksMarqueeModel$$TypeAdapter` : TypeAdapter<StocksMarqueeModel> {
    /**
     * Only Currency has a binder, so every other child of <Ticker> is skipped or, in strict mode,
     * rejected.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<StocksMarqueeModel>> = HashMap()
    init {
        childElementBinders["Currency"] = object : ChildElementBinder<StocksMarqueeModel> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: StocksMarqueeModel) {
                var value = model.currencies
                // The list is created on the first <Currency>, so a <Ticker> without any leaves
                // currencies null rather than empty; three children give a list of three, in
                // document order.
                if (value == null) {
                    value = ArrayList()
                    model.currencies = value
                }
                // The CurrencyModel adapter reads up to the child's end but leaves its closing
                // tag, which the loop in fromXml ends once this returns.
                value.add(config.getTypeAdapter(CurrencyModel::class.java).fromXml(reader, config))
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): StocksMarqueeModel {
        val model = StocksMarqueeModel()
        // Attributes of <Ticker> map to nothing; namespace declarations get through even in strict
        // mode.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Ends at the close of <Ticker>, once no child element and no text remain.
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
                    // Consumes the unknown child with all its content, so no endElement follows.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: StocksMarqueeModel?, elementName: String?) {
        if (model == null) return
        // A null name means the element is the root, written as <Ticker>.
        if (elementName == null) {
            writer.beginElement("Ticker")
        } else {
            writer.beginElement(elementName)
        }
        // A null list writes an empty <Ticker>, which reads back as a null list; an empty list
        // writes the same.
        if (model.currencies != null) {
            for (currency in model.currencies!!) {
                // Each entry is written as <Currency>, the tag the binder map reads, so the output
                // parses back into the same list.
                config.getTypeAdapter(CurrencyModel::class.java).toXml(writer, config, currency, "Currency")
            }
        }
        writer.endElement()
    }
}
