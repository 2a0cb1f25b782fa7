package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes FullSecurityModel for TikXml. Child elements are dispatched by tag name through
 * childElementBinders, which is filled once in init. Attributes and bare text directly on the item
 * are never mapped to fields.
 */
class `FullSecurityModel$$TypeAdapter` : TypeAdapter<FullSecurityModel> {
  /**
   * Keys are exact, case-sensitive tag names. A tag with no entry counts as unread XML.
   */
  private var childElementBinders = HashMap<String?, ChildElementBinder<FullSecurityModel>>()

  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): FullSecurityModel {
    val result = FullSecurityModel()

    // Attempt to map every existing attribute in this XML node.
    while (reader.hasAttribute()) {
      // No attribute of the item maps to a field. In strict mode any attribute other than an xmlns
      // declaration throws; otherwise its value is skipped.
      val attributeName = reader.nextAttributeName()
      if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path "
            + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      reader.skipAttributeValue()
    }

    // These are the inline child properties
    while (true) {
      // The loop ends when the reader shows neither a child element nor text, which is the end of
      // this element's content.
      if (reader.hasElement()) {
        reader.beginElement()
        val name = reader.nextElementName()
        // Duplicate tags are not rejected. A repeated scalar element overwrites the earlier value,
        // and a repeated wrapper adds more items to the same list.
        val foundBinder = childElementBinders[name]
        if (foundBinder != null) {
          // The binder reads only the element's content, so the element opened by beginElement is
          // closed here.
          foundBinder!!.fromXml(reader, config, result)
          reader.endElement()
        } else if (config.exceptionOnUnreadXml()) {
          throw IOException(
              "Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath()
                  + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          // skipRemainingElement consumes the unknown element through its end tag, so no
          // endElement follows.
          reader.skipRemainingElement()
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly inside the item has no field. Strict mode throws; lenient mode
        // drops it.
        if (config.exceptionOnUnreadXml()) {
          throw IOException(
              "Could not map the xml element's text content at path '" + reader.getPath()
                  + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          reader.skipTextContent()
        }
      } else {
        break
      }
    }

    return result
  }

  @Throws(IOException::class)
  override fun toXml(writer: XmlWriter, config: TikXmlConfig, model: FullSecurityModel?,
      overridePath: String?) {
    // A null model writes nothing at all, not even an empty element.
    if (model == null) {
      return
    }

    // Does this element have an override path? Otherwise we take the default one.
    if (overridePath == null) {
      // A parent may pass its own tag name. The nested item adapters below are called with "data"
      // and "Article" this way.
      writer.beginElement("Item")
    } else {
      writer.beginElement(overridePath)
    }

    // Write Low52Rate
    if (model.low52Rate != null) {
      // Null scalar fields are omitted entirely, so reading the output back leaves them null.
      // Write order differs from declaration order. Reading does not depend on order because
      // binders are looked up by name.
      writer.beginElement("Low52Rate")

      if (model.low52Rate != null) {
        writer.textContent(model.low52Rate!!)
      }

      writer.endElement()
    }

    // Write DayChange
    if (model.dayChange != null) {
      writer.beginElement("DayChange")

      if (model.dayChange != null) {
        writer.textContent(model.dayChange!!)
      }

      writer.endElement()
    }

    // Write WeekYield
    if (model.weekYield != null) {
      writer.beginElement("WeekYield")

      if (model.weekYield != null) {
        writer.textContent(model.weekYield!!)
      }

      writer.endElement()
    }

    // Write Agorot
    if (model.agorot != null) {
      writer.beginElement("Agorot")

      if (model.agorot != null) {
        writer.textContent(model.agorot!!)
      }

      writer.endElement()
    }

    // The wrapper is written even when the list is null or empty. On reading, no list is created
    // until the first <data> child. So graph_data = emptyList() writes an empty <graph_data>
    // element, which reads back as null.
    writer.beginElement("graph_data")
    if (model.graph_data != null) {
      // Each item is written under "data". That tag must match the inner binder key used when
      // reading, or the items are not found again.
      for (graph_data in model.graph_data!!) {

        // Write graph_data
        config.getTypeAdapter(FullSecurityGraphModel::class.java).toXml(writer, config, graph_data, "data")
      }
    }
    writer.endElement()

    // Like graph_data, this wrapper is always written. Its items go under "Article", which must
    // match the inner binder key used when reading.
    writer.beginElement("News")
    if (model.news != null) {
      for (news in model.news!!) {

        // Write news
        config.getTypeAdapter(FullSecurityArticleModel::class.java).toXml(writer, config, news, "Article")
      }
    }
    writer.endElement()

    // Write YearYield
    if (model.yearYield != null) {
      writer.beginElement("YearYield")

      if (model.yearYield != null) {
        writer.textContent(model.yearYield!!)
      }

      writer.endElement()
    }

    // Write Name
    if (model.name != null) {
      writer.beginElement("Name")

      if (model.name != null) {
        writer.textContent(model.name!!)
      }

      writer.endElement()
    }

    // Write Open
    if (model.open != null) {
      writer.beginElement("Open")

      if (model.open != null) {
        writer.textContent(model.open!!)
      }

      writer.endElement()
    }

    // Write AvgTmura
    if (model.avgTmura != null) {
      writer.beginElement("AvgTmura")

      if (model.avgTmura != null) {
        writer.textContent(model.avgTmura!!)
      }

      writer.endElement()
    }

    // Write YearlyLow
    if (model.yearlyLow != null) {
      writer.beginElement("YearlyLow")

      if (model.yearlyLow != null) {
        writer.textContent(model.yearlyLow!!)
      }

      writer.endElement()
    }

    // Write YearlyHigh
    if (model.yearlyHigh != null) {
      writer.beginElement("YearlyHigh")

      if (model.yearlyHigh != null) {
        writer.textContent(model.yearlyHigh!!)
      }

      writer.endElement()
    }

    // Write PaperUrl
    if (model.paperUrl != null) {
      writer.beginElement("PaperUrl")

      if (model.paperUrl != null) {
        writer.textContent(model.paperUrl!!)
      }

      writer.endElement()
    }

    // Write IsForex
    if (model.stringIsForex != null) {
      // The raw string stringIsForex is written. isForex itself is never serialized.
      writer.beginElement("IsForex")

      if (model.stringIsForex != null) {
        writer.textContent(model.stringIsForex!!)
      }

      writer.endElement()
    }

    // Write _MarketValue
    if (model.marketValue != null) {
      // The leading underscore is part of the tag name and must match both the binder key and the
      // model annotation.
      writer.beginElement("_MarketValue")

      if (model.marketValue != null) {
        writer.textContent(model.marketValue!!)
      }

      writer.endElement()
    }

    // Write QuarterYield
    if (model.quarterYield != null) {
      writer.beginElement("QuarterYield")

      if (model.quarterYield != null) {
        writer.textContent(model.quarterYield!!)
      }

      writer.endElement()
    }

    // Write Rate
    if (model.rate != null) {
      writer.beginElement("Rate")

      if (model.rate != null) {
        writer.textContent(model.rate!!)
      }

      writer.endElement()
    }

    // Write MonthYield
    if (model.monthYield != null) {
      writer.beginElement("MonthYield")

      if (model.monthYield != null) {
        writer.textContent(model.monthYield!!)
      }

      writer.endElement()
    }

    // Write DateChangeText
    if (model.dateChangeText != null) {
      writer.beginElement("DateChangeText")

      if (model.dateChangeText != null) {
        writer.textContent(model.dateChangeText!!)
      }

      writer.endElement()
    }

    // Write High52Rate
    if (model.high52Rate != null) {
      writer.beginElement("High52Rate")

      if (model.high52Rate != null) {
        writer.textContent(model.high52Rate!!)
      }

      writer.endElement()
    }

    // Write IsHul
    if (model.stringIsHul != null) {
      // The raw string stringIsHul is written. isHul itself is never serialized.
      writer.beginElement("IsHul")

      if (model.stringIsHul != null) {
        writer.textContent(model.stringIsHul!!)
      }

      writer.endElement()
    }

    // Write AvgVolume
    if (model.avgVolume != null) {
      writer.beginElement("AvgVolume")

      if (model.avgVolume != null) {
        writer.textContent(model.avgVolume!!)
      }

      writer.endElement()
    }

    // Write PaperId
    if (model.paperId != null) {
      writer.beginElement("PaperId")

      if (model.paperId != null) {
        writer.textContent(model.paperId!!)
      }

      writer.endElement()
    }

    // Write Volume
    if (model.volume != null) {
      writer.beginElement("Volume")

      if (model.volume != null) {
        writer.textContent(model.volume!!)
      }

      writer.endElement()
    }

    // Write Yield12
    if (model.yield12 != null) {
      writer.beginElement("Yield12")

      if (model.yield12 != null) {
        writer.textContent(model.yield12!!)
      }

      writer.endElement()
    }

    // Write DailyLow
    if (model.dailyLow != null) {
      writer.beginElement("DailyLow")

      if (model.dailyLow != null) {
        writer.textContent(model.dailyLow!!)
      }

      writer.endElement()
    }

    // Write Tmura
    if (model.tmura != null) {
      writer.beginElement("Tmura")

      if (model.tmura != null) {
        writer.textContent(model.tmura!!)
      }

      writer.endElement()
    }

    // Write Close
    if (model.close != null) {
      writer.beginElement("Close")

      if (model.close != null) {
        writer.textContent(model.close!!)
      }

      writer.endElement()
    }

    // Write DailyHigh
    if (model.dailyHigh != null) {
      writer.beginElement("DailyHigh")

      if (model.dailyHigh != null) {
        writer.textContent(model.dailyHigh!!)
      }

      writer.endElement()
    }
    // Closes the <Item> element, or the override element, opened at the start.
    writer.endElement()
  }

  /**
   * Registered once per adapter instance. Registration order does not matter because lookup is by
   * name.
   */
  init {
    childElementBinders.put("Low52Rate", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          // Attributes on a scalar child are never mapped. Strict mode throws for any non-xmlns
          // attribute; lenient mode skips them. The text is read only after the attributes are
          // drained.
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        // The text is stored as a String. Numeric-looking fields such as Low52Rate are not parsed
        // here.
        model.low52Rate = reader.nextTextContent()
      }
    })

    childElementBinders.put("DayChange", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.dayChange = reader.nextTextContent()
      }
    })

    childElementBinders.put("WeekYield", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.weekYield = reader.nextTextContent()
      }
    })

    childElementBinders.put("Agorot", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.agorot = reader.nextTextContent()
      }
    })

    // The <graph_data> wrapper maps to no field itself. Only its <data> children are bound,
    // through the inner map set up below.
    childElementBinders.put("graph_data", object : NestedChildElementBinder<FullSecurityModel>(false) {
      init {
        // This assignment targets the nested binder's own childElementBinders, which shadows the
        // adapter's map inside this object. The outer map is untouched.
        childElementBinders = HashMap()

        childElementBinders.put("data", object : ChildElementBinder<FullSecurityModel> {
          override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
            // The first <data> creates the list, and later ones append in document order, so three
            // <data> children give a list of size 3. A second <graph_data> wrapper appends to the
            // same list rather than replacing it.
            val list = model.graph_data ?: ArrayList()

            // Each item is parsed by the adapter that config returns for FullSecurityGraphModel.
            list.add(config.getTypeAdapter(FullSecurityGraphModel::class.java).fromXml(reader, config))

            // Assigning back matters only when the list was just created. An existing list has
            // already been updated in place.
            model.graph_data = list
          }
        })
      }
    })

    childElementBinders.put("YearYield", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.yearYield = reader.nextTextContent()
      }
    })

    childElementBinders.put("Name", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.name = reader.nextTextContent()
      }
    })

    childElementBinders.put("Open", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.open = reader.nextTextContent()
      }
    })

    // Same nesting as graph_data. The <News> wrapper binds nothing itself, and each <Article>
    // child appends one FullSecurityArticleModel.
    childElementBinders.put("News", object : NestedChildElementBinder<FullSecurityModel>(false) {
      init {
        // Replaces the nested binder's own map, not the adapter's outer one.
        childElementBinders = HashMap()

        childElementBinders.put("Article", object : ChildElementBinder<FullSecurityModel> {
          override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
            // The list exists only after the first <Article>, so an empty <News> element leaves
            // news null.
            val list = model.news ?: ArrayList()

            list.add(config.getTypeAdapter(FullSecurityArticleModel::class.java).fromXml(reader, config))

            model.news = list
          }
        })
      }
    })

    childElementBinders.put("AvgTmura", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.avgTmura = reader.nextTextContent()
      }
    })

    childElementBinders.put("YearlyLow", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.yearlyLow = reader.nextTextContent()
      }
    })

    childElementBinders.put("YearlyHigh", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.yearlyHigh = reader.nextTextContent()
      }
    })

    childElementBinders.put("PaperUrl", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.paperUrl = reader.nextTextContent()
      }
    })

    // Assigning stringIsForex runs its setter, which parses the text with Integer.parseInt.
    // Non-integer text throws NumberFormatException out of fromXml, not an IOException.
    childElementBinders.put("IsForex", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.stringIsForex = reader.nextTextContent()
      }
    })

    childElementBinders.put("_MarketValue", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.marketValue = reader.nextTextContent()
      }
    })

    childElementBinders.put("QuarterYield", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.quarterYield = reader.nextTextContent()
      }
    })

    childElementBinders.put("Rate", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.rate = reader.nextTextContent()
      }
    })

    childElementBinders.put("MonthYield", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.monthYield = reader.nextTextContent()
      }
    })

    childElementBinders.put("DateChangeText", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.dateChangeText = reader.nextTextContent()
      }
    })

    childElementBinders.put("High52Rate", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.high52Rate = reader.nextTextContent()
      }
    })

    // Assigning stringIsHul runs its setter, which parses the text with Integer.parseInt.
    // Non-integer text throws NumberFormatException here.
    childElementBinders.put("IsHul", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.stringIsHul = reader.nextTextContent()
      }
    })

    childElementBinders.put("AvgVolume", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.avgVolume = reader.nextTextContent()
      }
    })

    childElementBinders.put("PaperId", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.paperId = reader.nextTextContent()
      }
    })

    childElementBinders.put("Volume", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.volume = reader.nextTextContent()
      }
    })

    childElementBinders.put("Yield12", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.yield12 = reader.nextTextContent()
      }
    })

    childElementBinders.put("DailyLow", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.dailyLow = reader.nextTextContent()
      }
    })

    childElementBinders.put("Tmura", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.tmura = reader.nextTextContent()
      }
    })

    childElementBinders.put("Close", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.close = reader.nextTextContent()
      }
    })

    childElementBinders.put("DailyHigh", object : ChildElementBinder<FullSecurityModel> {
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, model: FullSecurityModel) {
        // Attempt to map every existing attribute in this XML node.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (config.exceptionOnUnreadXml() && !attributeName!!.startsWith("xmlns")) { // Ignoring namespace definition attributes (that has xmlns prefix)
            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
          }
          reader.skipAttributeValue()
        }
        model.dailyHigh = reader.nextTextContent()
      }
    })
  }
}
