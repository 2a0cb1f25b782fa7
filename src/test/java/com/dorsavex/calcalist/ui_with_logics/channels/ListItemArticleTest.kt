/*
 * Checks that a ListItemArticle written into a Parcel and read back keeps its constructor fields,
 * including the flag that is set on the object after it is built.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.os.Parcel
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListItemArticleTest {

    // The podcast player and the gallery get their articles through an Intent, so the whole
    // article, not just the view type the base ListItem writes, must come back out of a parcel.
    @Test
    fun comesBackWholeOutOfAParcel() {
        // The constructor takes everything by position, so each value here is distinct enough that
        // a field written or read in the wrong slot shows up in the asserts below.
        val article = ListItemArticle(38, "Episode", "https://img.example/1.jpg", "09:30", "Host", null,
                null, 0xFF0000, "555", "https://site.example/5", null, "https://media.example/5.mp3", "/podcasts",
                "8", "4022", ChannelItem.SubPageType.Musaf, "17", true, false, true, false, "2026-12-17", true)
        // This flag is not a constructor argument, so the assert on it passes only if the parcel
        // code writes and restores it on its own.
        article.isShareLayoutVisible = true

        val parcel = Parcel.obtain()
        parcel.writeParcelable(article, 0)
        // Writing leaves the position at the end of the data, so it is rewound to the start before
        // reading.
        parcel.setDataPosition(0)
        // The class's own loader is passed so readParcelable can find ListItemArticle's creator
        // when rebuilding the copy.
        val copy = parcel.readParcelable<ListItemArticle>(ListItemArticle::class.java.classLoader)!!
        parcel.recycle()

        assertEquals(38, copy.viewType)
        assertEquals("555", copy.guid)
        assertEquals("https://media.example/5.mp3", copy.videoUrl)
        assertEquals(0xFF0000, copy.labelColor)
        assertEquals(ChannelItem.SubPageType.Musaf, copy.subPageType)
        assertEquals("4022", copy.channelIdFromXML)
        assertEquals(false, copy.shouldShowStickyBanner)
        assertTrue(copy.isJson)
        assertTrue(copy.isShareLayoutVisible)
    }
}
