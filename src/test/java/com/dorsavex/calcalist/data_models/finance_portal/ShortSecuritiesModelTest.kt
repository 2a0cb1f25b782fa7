/*
 * Reads a two-item XML list into ShortSecuritiesModel with TikXml and checks the field mapping.
 * IsForex 0 and 1 come out as booleans, and DayChange stays as text. Each item leaves out a tag
 * the other has.
 */
package com.dorsavex.calcalist.data_models.finance_portal

import com.tickaroo.tikxml.TikXml
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class ShortSecuritiesModelTest {

    @Test
    fun shortListXmlIsReadIntoSecurities() {
        val xml = "<Content><Items>" +
                "<Item><PaperId>1100</PaperId><Rate>1,520.3</Rate><IsForex>0</IsForex></Item>" +
                "<Item><PaperId>9001</PaperId><DayChange>-1.25</DayChange><IsForex>1</IsForex></Item>" +
                "</Items></Content>"
        // exceptionOnUnreadXml(false) makes the parser skip tags the model does not map instead of
        // throwing.
        val model = TikXml.Builder().exceptionOnUnreadXml(false).build()
                .read(Buffer().writeUtf8(xml), ShortSecuritiesModel::class.java)

        val items = model.items!!
        assertEquals(listOf("1100", "9001"), items.map { it.paperId })
        assertEquals(listOf(false, true), items.map { it.isForex })
        assertEquals("-1.25", items[1].dayChange)
    }
}
