/*
 * Checks how OpenArticleManager chooses a screen for a channel list item. An item with a guid and
 * no external address opens ArticlesActivity. An item with an external address opens WebActivity.
 * Intents are read back from a plain activity in the order they were started.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.app.Activity
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.WebActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenArticleManagerTest {

    /**
     * Only the guid and the external address vary between items. The other fields are fixed,
     * including the channel ids of "8" that the article intent carries through.
     */
    private fun item(guid: String?, externalUrl: String?) = ListItemArticle(1, "Title", null, null, null, null, null, null,
            guid, "/articles/x", externalUrl, null, "dc", "8", "8", ChannelItem.SubPageType.None, "8",
            true, true, true, false, "17/12/2026 09:30:00", false)

    @Test
    fun opensListItemsAsArticlesOrWebPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        OpenArticleManager.openArticle(activity, item("3900050", null), null)
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, article.component?.className)
        assertEquals("3900050", article.getStringExtra(ArticlesActivity.GUID_KEY))
        assertEquals("8", article.getStringExtra(ArticlesActivity.CHANNEL_ID_KEY))
        // The default is true, so reading false proves the extra was set to false and not just
        // left out.
        assertEquals(false, article.getBooleanExtra(ArticlesActivity.SHOULD_SHOW_PREROLL_KEY, true))

        // An external url without a scheme opens in the in-app browser as https.
        OpenArticleManager.openArticle(activity, item("3900051", "news.example/special"), null)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("https://news.example/special", page.getStringExtra(WebActivity.EXTRA_URL))
    }
}
