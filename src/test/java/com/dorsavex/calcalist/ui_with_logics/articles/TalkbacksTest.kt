/*
 * Checks the talkbacks screen of an article: listing talkbacks and posting a new one, with the
 * files served from a temporary folder by a local HTTP server. Each test opens the article and
 * passes a talkback link to the WebView client. It then waits for the list to get an adapter and
 * lays the list out at a fixed size, so that its rows exist. The posting tests write the server's
 * reply page first. They read the outcome from toasts, or from the newest dialog, and
 * lastDialogMessage presses that dialog's positive button.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TalkbacksTest {

    @get:Rule
    val data = TemporaryFolder()
    private lateinit var server: HttpServer
    /**
     * Used to build the intent, and as the source of the resource strings the expected texts are
     * read from, so the checks follow whatever wording the resources hold.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StandIn.start(data.root)
        StandIn.write(data.root, ArticlesStandIn.articlePath("3900001"),
                ArticlesStandIn.articleXml("3900001", "Rates rise", "Markets", "<p>Body</p>"))
        // Two talkbacks, listed highest number first. The first has padded title and description.
        // The second has no author and no description and is marked recommended. hasMore is 0.
        StandIn.write(data.root, "Ext/Comp/I-Invest/Iphone/0,,L-Talkbacks3900001-0,00.xml", """
            <rss><channel><articleTitle>Rates rise</articleTitle>
              <item><number>2</number><author>Dana</author><description> Too early to tell </description><id>12</id>
                <title> Second thoughts </title><pubDate>17/12/26 14:30</pubDate><recommended>0</recommended></item>
              <item><number>1</number><author></author><description></description><id>11</id>
                <title>First</title><pubDate>17/12/26 09:05</pubDate><recommended>1</recommended></item>
              <hasMore>0</hasMore>
            </channel></rss>""".trimIndent())
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    /** Opens the article and taps one of its talkback links; returns the talkback list once filled. */
    private fun openTalkbacks(link: String): Pair<ArticlesActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java,
                ArticlesActivity.newIntent(context, "3900001", null, null, "null", null,
                        false, false, false, false, null)).setup().get()
        StandIn.waitUntil { activity.findViewById<View>(R.id.article_progress_bar)?.visibility == View.GONE }
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The talkback list appears later, so it is polled for below rather than read at once.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link)

        var list: RecyclerView? = null
        StandIn.waitUntil { list = activity.findViewById(R.id.talkback_list); list?.adapter != null }
        // A RecyclerView creates row views only during layout. Measuring and laying out at 1080 by
        // 4000 pixels gives room for every row, so findViewHolderForAdapterPosition can find each
        // one.
        list!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list!!.layout(0, 0, 1080, 4000)
        return activity to list!!
    }

    /**
     * The holder is null-asserted, so asking for a row that was not laid out fails the test.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun lastDialogMessage(activity: ArticlesActivity): String {
        // Takes the last dialog fragment, so when dialogs are stacked each call reads the newest
        // one. The idle after the click lets the click's work run before the next call.
        StandIn.waitUntil { activity.supportFragmentManager.fragments.any { it is CalcalistDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CalcalistDialogFragment>().last().dialog as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return message
    }

    @Test
    fun listsTheTalkbacksUnderACountedHeader() {
        val (_, list) = openTalkbacks("https://news.example/allTalkbacks/")

        // Four rows: the header, the post form, then the two talkbacks.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Rates rise", row(list, 0).findViewById<TextView>(R.id.talkbacks_header).text.toString())
        // The label is the count string filled with the number of talkbacks, here 2.
        assertEquals(context.getString(R.string.talkbacks_label_count, 2), row(list, 0).findViewById<TextView>(R.id.talkbacks_label).text.toString())
        val second = row(list, 2)
        // The title is built from the number, a period, a right-to-left mark and the trimmed
        // title: number 2 and the padded title give "2.", the mark, a space and "Second thoughts".
        assertEquals("2.\u200f Second thoughts", second.findViewById<TextView>(R.id.talkback_title).text.toString())
        assertEquals("Too early to tell", second.findViewById<TextView>(R.id.talkback_description).text.toString())
        // The date is shown with its slashes replaced by dots.
        assertEquals("17.12.26 14:30", second.findViewById<TextView>(R.id.date).text.toString())
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.separator).visibility)
        val first = row(list, 3)
        // The row with an empty description hides that view. Its separator is gone, while the row
        // above shows one.
        assertEquals(View.GONE, first.findViewById<View>(R.id.talkback_description).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.separator).visibility)
    }

    @Test
    fun postsATalkbackOnlyWithNameAndTitle() {
        // The reply page holds the success message string. A reply without it, as in the next
        // test, gives the error dialog instead.
        StandIn.write(data.root, "talkback_post_reply.html",
                "<html><body>" + context.getString(R.string.new_talkback_response_message_success) + "</body></html>")
        val (activity, list) = openTalkbacks("https://news.example/sendTalkback/")
        val form = row(list, 1)

        form.findViewById<EditText>(R.id.new_talkback_title).setText("My view")
        // The name is checked before the title: with only a title filled in, the toast reports the
        // absent name.
        form.findViewById<View>(R.id.new_talkback_button_send).performClick()
        assertEquals(context.getString(R.string.new_talkback_error_missing_name), ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.new_talkback_name).setText("Noa")
        form.findViewById<EditText>(R.id.new_talkback_title).setText("")
        form.findViewById<View>(R.id.new_talkback_button_send).performClick()
        assertEquals(context.getString(R.string.new_talkback_error_missing_title), ShadowToast.getTextOfLatestToast())
        // No dialog appears after either of the two validation toasts.
        assertNull(activity.supportFragmentManager.fragments.firstOrNull { it is CalcalistDialogFragment })

        form.findViewById<EditText>(R.id.new_talkback_title).setText("My view")
        form.findViewById<View>(R.id.new_talkback_button_send).performClick()
        // With both fields filled in, the post goes to the server, and the success reply leads to
        // the success dialog.
        assertEquals(context.getString(R.string.new_talkback_dialog_message_success), lastDialogMessage(activity))
    }

    @Test
    fun otherReplyShowsAnErrorAndNetworkFailureOffersARetry() {
        StandIn.write(data.root, "talkback_post_reply.html", "<html><body>Rejected</body></html>")
        val (activity, list) = openTalkbacks("https://news.example/sendTalkback/")
        val form = row(list, 1)
        form.findViewById<EditText>(R.id.new_talkback_name).setText("Noa")
        form.findViewById<EditText>(R.id.new_talkback_title).setText("My view")
        form.findViewById<View>(R.id.new_talkback_button_send).performClick()
        assertEquals(context.getString(R.string.new_talkback_dialog_message_error), lastDialogMessage(activity))

        // With the server gone the post fails; the dialog's retry sends the same talkback again.
        server.stop(0)
        form.findViewById<View>(R.id.new_talkback_button_send).performClick()
        StandIn.waitUntil { activity.supportFragmentManager.fragments.any { it is CalcalistDialogFragment } }
        StandIn.write(data.root, "talkback_post_reply.html", context.getString(R.string.new_talkback_response_message_success))
        // The stop(0) above closes the server with no wait for open exchanges. The reply is
        // rewritten and a new server started before the retry is pressed inside lastDialogMessage.
        // The new server is stored back in server, so @After stops it.
        server = StandIn.start(data.root)
        // The first read is the connection error dialog, and pressing its button sends the
        // talkback again. The second read is the dialog for that resend's reply.
        assertEquals(context.getString(R.string.connection_error_dialog_message), lastDialogMessage(activity))
        assertEquals(context.getString(R.string.new_talkback_dialog_message_success), lastDialogMessage(activity))
    }
}
