/*
 * Shows an article's talkback list and lets the user post a new talkback. onCreateView reads the
 * arguments written by newInstance, gets a fragment-scoped TalkbacksViewModel and observes its
 * talkbacks LiveData. Each delivery rebuilds listItems as a header at index 0, the new-talkback
 * form at index 1 and one row per talkback. A post goes through onPostTalkback to the view model,
 * and postTalkbackObserver turns its postTalkbackResponse into a success, reject or
 * connection-error dialog. Connection-error dialogs report back through result, which reloads the
 * list or resends the stored post.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.articles.TalkbacksModel
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseFragment
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ListItemAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import kotlinx.android.synthetic.main.fragment_talkbacks.*

class TalkbacksFragment :
    CalcalistBaseFragment(),
    TalkbackListener,
    CalcalistDialogFragment.Callback {

    // Argument keys shared by newInstance, which writes them, and onCreateView, which reads them
    // back.
    companion object {
        const val GUID_KEY = "guid"
        const val TALKBACK_TYPE_KEY = "talkbackType"
        const val CATEGORY_GUID_KEY = "categoryGuid"
        const val TITLE_KEY = "title"
        const val IS_NEW_TALKBACK_DISPLAYED_KEY = "isDisplayed"

        fun newInstance(
            guid: String?,
            talkbackType: String?,
            categoryGuid: String?,
            title: String?,
            isNewTalkbackDisplayed: Boolean
        ): TalkbacksFragment {
            return TalkbacksFragment().apply {
                val bundle = Bundle()
                bundle.putString(GUID_KEY, guid)
                bundle.putString(TALKBACK_TYPE_KEY, talkbackType)
                bundle.putString(CATEGORY_GUID_KEY, categoryGuid)
                bundle.putString(TITLE_KEY, title)
                bundle.putBoolean(IS_NEW_TALKBACK_DISPLAYED_KEY, isNewTalkbackDisplayed)
                arguments = bundle
            }
        }
    }

    // Rows given to ListItemAdapter; both visibility toggles index the header at 0 and the form at
    // 1, so any change to how rows are added must keep those two first.
    private val listItems = ArrayList<ListItem?>()

    private var guid: String? = null
    private var talkbackType: String? = null
    private var categoryGuid: String? = null
    private var title: String? = null
    // Nullable because arguments?.getBoolean yields null when there are no arguments; readers fall
    // back to false.
    private var isNewTalkbackDisplayed: Boolean? = false

    private lateinit var viewModel: TalkbacksViewModel
    private var adapter: ListItemAdapter? = null

    // Created once in onResume, and onPostTalkback and result pass it to observe, so a post before
    // the first onResume would read an uninitialized lateinit. Reusing one instance means a
    // repeated observe call with the same owner is ignored rather than adding a second observer.
    private lateinit var postTalkbackObserver: Observer<Int>

    // Shown in the header; taken from the first talkback's number, 0 when there are none.
    private var talkbackCount = 0

    // Set when the post connection-error dialog is shown and cleared only in result, so repeated
    // deliveries of that error code show one dialog.
    private var isErrorMessageDisplayed = false
    private var isPostTalkbackMessageDisplayed = false

    // Fields of the last post, kept so the connection-error dialog can carry them back to result
    // for a resend.
    private var lastPostTalkbackName: String? = null
    private var lastPostTalkbackTitle: String? = null
    private var lastPostTalkbackDescription: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_talkbacks, container, false)

        guid = arguments?.getString(GUID_KEY) as String
        talkbackType = arguments?.getString(TALKBACK_TYPE_KEY) as String
        categoryGuid = arguments?.getString(CATEGORY_GUID_KEY) as String
        title = arguments?.getString(TITLE_KEY) as String
        isNewTalkbackDisplayed = arguments?.getBoolean(IS_NEW_TALKBACK_DISPLAYED_KEY)

        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        viewModel = ViewModelProviders.of(this).get(TalkbacksViewModel::class.java)

        getTalkbacks()

        return view
    }

    override fun onResume() {
        super.onResume()

        // Keeps the first observer instance across later resumes so observe keeps recognising it.
        if (!::postTalkbackObserver.isInitialized) {
            postTalkbackObserver = createPostTalkbackObserver()
        }
    }

    private fun getTalkbacks() {
        // init swaps in a fresh talkbacks LiveData from the repository, so it must run before the
        // observer is attached; a null title leaves the list unobserved.
        guid?.let { viewModel.init(it) }

        title?.let { createTalkbacksObserver(it) }
    }

    private fun createTalkbacksObserver(title: String) {
        // Clears this fragment's observers from the current talkbacks LiveData before adding one,
        // so reloads through result do not stack observers on it.
        viewModel.talkbacks?.removeObservers(this)
        viewModel.talkbacks?.observe(
            this,
            object : Observer<TalkbacksModel> {
                override fun onChanged(model: TalkbacksModel?) {
                    if (model != null) {
                        val isDisplayed = isNewTalkbackDisplayed ?: false

                        // Example: if the first item has number 42, the header shows 42; no items
                        // or a null number give 0.
                        talkbackCount = model.items?.firstOrNull()?.number ?: 0
                        // Rebuilt from scratch on each delivery, header and form first, so their
                        // indexes stay 0 and 1.
                        listItems.clear()
                        listItems.add(ListItemTalkbackHeader(title, isDisplayed, talkbackCount))
                        listItems.add(ListItemTalkbackNew(isDisplayed))

                        model.items?.forEach { item ->
                            val listItem = ListItemTalkback(
                                item.title,
                                item.description,
                                item.number,
                                item.pubDate,
                                item.author
                            )
                            listItems.add(listItem)
                        }

                        if (isNewTalkbackDisplayed == false) {
                            toggleNewTalkbackVisibility(false)
                        }

                        // A new layout manager and adapter are set on every delivery rather than
                        // updating the previous adapter.
                        talkback_list.layoutManager = LinearLayoutManager(activity)
                        adapter = ListItemAdapter(
                            listItems,
                            activity,
                            false,
                            this@TalkbacksFragment
                        )
                        talkback_list.adapter = adapter

                        /* The following code line is used to prevent flickering when changing adapter items. */
                        (talkback_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                            false
                    } else {
                        // A null model counts as a failed load; the dialog is skipped when the
                        // activity is gone or finishing, and its answer reaches result with the
                        // GET code.
                        if (activity != null && !activity!!.isFinishing) {
                            ConnectionErrorManager.showMessage(
                                fragmentManager,
                                ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_GET,
                                this@TalkbacksFragment
                            )
                        }
                    }
                }
            }
        )
    }

    private fun createPostTalkbackObserver(): Observer<Int> {
        return object : Observer<Int> {
            override fun onChanged(responseCode: Int?) {
                // These defaults stand for reject, connection error and suppressed repeats; only a
                // success that shows its dialog changes them.
                var analyticsValue = "Fail"
                var messageResourceId = R.string.new_talkback_dialog_message_error

                if (responseCode != null && responseCode == TalkbacksViewModel.POST_TALKBACK_RESPONSE_SUCCESS || responseCode != null && responseCode == TalkbacksViewModel.POST_TALKBACK_RESPONSE_REJECT) {
                    // The LiveData keeps its last value and hands it to any new active observer,
                    // such as when it is observed again for a later post. This flag stops that repeat from
                    // showing a second dialog. onPostTalkback clears it for the next post.
                    if (!isPostTalkbackMessageDisplayed) {
                        isPostTalkbackMessageDisplayed = true

                        if (responseCode == TalkbacksViewModel.POST_TALKBACK_RESPONSE_SUCCESS) {
                            analyticsValue = "Success"
                            messageResourceId = R.string.new_talkback_dialog_message_success

                            // Hides the form after a successful post; a reject leaves it open.
                            toggleNewTalkbackVisibility(false)
                        }

                        fragmentManager?.let {
                            CalcalistDialogFragment.newInstance(messageResourceId, R.string.new_talkback_dialog_message_button_text).show(it, "dialog")
                        }
                    }
                } else if (responseCode != null && responseCode == TalkbacksViewModel.POST_TALKBACK_RESPONSE_CONNECTION_ERROR) {
                    if (!isErrorMessageDisplayed) {
                        isErrorMessageDisplayed = true

                        // onPostTalkback stores all three as non-null before posting, so the list
                        // holds name, title and description in that order, the indexes result
                        // reads back.
                        val parameters = ArrayList<String>()
                        lastPostTalkbackName?.let { name ->
                            parameters.add(name)

                            lastPostTalkbackTitle?.let { title ->
                                parameters.add(title)

                                lastPostTalkbackDescription?.let { description ->
                                    parameters.add(description)
                                }
                            }
                        }

                        if (activity != null && !activity!!.isFinishing) {
                            ConnectionErrorManager.showMessage(
                                fragmentManager,
                                ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_POST,
                                this@TalkbacksFragment,
                                parameters
                            )
                        }
                    }
                }

                // Sent on every delivery, including repeats the flags suppress, with Success only
                // when this delivery showed the success dialog.
                AnalyticsManager.sendGoogleAnalyticsEvent(
                    "Article",
                    "Send Comment Top",
                    analyticsValue
                )
            }
        }
    }

    // Needs listItems already filled by the talkbacks observer, since it indexes 0 and 1 directly;
    // notifyItemRangeChanged(0, 2) redraws only the header and form.
    private fun toggleNewTalkbackVisibility(isVisible: Boolean) {
        (listItems[0] as? ListItemTalkbackHeader)?.isNewTalkbackDisplayed = isVisible
        (listItems[1] as? ListItemTalkbackNew)?.isDisplayed = isVisible
        adapter?.notifyItemRangeChanged(0, 2)
    }

    override fun onPostTalkback(name: String, title: String, description: String) {
        // Cleared so the response to this new post can show its dialog.
        isPostTalkbackMessageDisplayed = false
        lastPostTalkbackName = name
        lastPostTalkbackTitle = title
        lastPostTalkbackDescription = description

        // The outcome arrives through postTalkbackResponse; observing right after the call still
        // catches it, since LiveData hands its latest value to an observer once it becomes active.
        viewModel.postTalkback(guid, talkbackType, categoryGuid, name, title, description)
        viewModel.postTalkbackResponse.observe(
            this,
            postTalkbackObserver
        )
    }

    // Listener entry point handed to ListItemAdapter; it does the same work as
    // toggleNewTalkbackVisibility.
    override fun onToggleNewTalkbackVisibility(isVisible: Boolean) {
        (listItems[0] as? ListItemTalkbackHeader)?.isNewTalkbackDisplayed = isVisible
        (listItems[1] as? ListItemTalkbackNew)?.isDisplayed = isVisible
        adapter?.notifyItemRangeChanged(0, 2)
    }

    // Neither branch checks isPositiveButtonClicked: a GET error reloads the talkbacks and a POST
    // error resends the stored post.
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        if (requestCode == ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_GET) {
            getTalkbacks()
        } else if (requestCode == ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_TALKBACKS_POST) {
            // Reset first so a failed resend can show the error dialog again.
            isErrorMessageDisplayed = false

            val name = parameters?.get(0)
            val title = parameters?.get(1)
            val description = parameters?.get(2)

            // A connection error never sets isPostTalkbackMessageDisplayed, so it is still false
            // from onPostTalkback and the resend's success or reject dialog can show.
            if (name != null && title != null && description != null) {
                viewModel.postTalkback(guid, talkbackType, categoryGuid, name, title, description)
                viewModel.postTalkbackResponse.observe(
                    this,
                    postTalkbackObserver
                )
            }
        }
    }
}
