/*
 * Hosts a pager of podcast players built from a list of articles passed in the launching intent,
 * opening on the page whose guid matches the intent's guid. Pages are laid out in reverse list
 * order, swiping is turned off, and the left and right arrows move one page at a time. Each page
 * change goes through selectPage, which stops and reports the page being left, starts the new
 * page's audio player and analytics, and resizes the arrow strip to the new title's height.
 * previousPosition is the shared record of the current page that selectPage and the arrows both
 * rely on, while onFirstItemInstantiated does the same start-up work when the adapter reports its
 * first fragment.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import kotlinx.android.synthetic.main.activity_podcast_player.*

class PodcastPlayerActivity : CalcalistBaseActivity(), FacebookHandler, PodcastsPagerAdapter.OnFirstItemInstantiatedListener {
    // Not assigned anywhere in this class; onActivityResult reads it, so it must be set before any
    // result arrives or Kotlin throws UninitializedPropertyAccessException.
    override lateinit var callbackManager: CallbackManager

    override lateinit var shareDialog: ShareDialog

    // Kept so onDestroy can unregister the same listener instance that addOnPageChangeListener
    // added.
    internal var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var articleList: ArrayList<ListItemArticle>? = null
    // Page last passed to selectPage, or -1 before any page was selected; the arrows step from it
    // and selectPage uses it to find the page to release.
    private var previousPosition = -1
    private var nextPosition = -1
    private lateinit var pagerAdapter: PodcastsPagerAdapter


    companion object {
        const val EXTRA_GUID = "EXTRA_GUID"
        const val EXTRA_ARTICLE_LIST = "EXTRA_ARTICLE_LIST"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_AUTHOR = "EXTRA_AUTHOR"
        const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
        const val EXTRA_IS_OPENED_FROM_ARTICLE = "EXTRA_IS_OPENED_FROM_ARTICLE"
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val TYPE_PODCAST = "Podcast"

        /**
         * The guid picks the starting page and the list becomes the pager's pages once onCreate
         * reads them back.
         */
        fun newIntent(context: Context?,
                      guid: String?,
                      articleList: ArrayList<ListItemArticle>): Intent {

            val intent = Intent(context, PodcastPlayerActivity::class.java)
            intent.putExtra(EXTRA_GUID, guid)
            intent.putParcelableArrayListExtra(EXTRA_ARTICLE_LIST, articleList)
            return intent
        }

        /**
         * Carries no article list, so onCreate finds none and skips every block that depends on
         * articleList, including setting the starting page and the right arrow's visibility.
         */
        fun createIntent(context: Context?,
                         guid: String?,
                         title: String?,
                         author: String?,
                         channelId: String?,
                         isOpenedFromArticle: Boolean): Intent {

            val extras = Bundle()
            extras.putString(EXTRA_TYPE, TYPE_PODCAST)
            extras.putString(EXTRA_GUID, guid)
            extras.putString(EXTRA_TITLE, title)
            extras.putString(EXTRA_AUTHOR, author)
            extras.putString(EXTRA_CHANNEL_ID, channelId)
            extras.putBoolean(EXTRA_IS_OPENED_FROM_ARTICLE, isOpenedFromArticle)

            val playerIntent = Intent(context?.applicationContext, PodcastPlayerActivity::class.java)
            playerIntent.putExtras(extras)
            // With SINGLE_TOP, an instance already at the top of the task receives this intent
            // instead of a new one being created.
            playerIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

            return playerIntent
        }
    }

    override fun hasActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast_player)

        // Setup runs on a fresh launch and when restored from saved state, so the adapter, page
        // listener, arrows and close button are always set here. The Facebook setup below runs in
        // both cases.
        run {
            val guid = intent.getStringExtra(EXTRA_GUID)
            articleList = intent.getParcelableArrayListExtra(EXTRA_ARTICLE_LIST)
            var pagerIndex = 0
            articleList?.run {

                // The first matching guid wins; with no match pagerIndex stays 0, the first
                // article.
                for ((i, article) in articleList!!.withIndex()) {
                    if (guid == article?.guid) {
                        pagerIndex = i
                        break
                    }
                }
            }

            pagerAdapter = PodcastsPagerAdapter(supportFragmentManager, applicationContext, articleList, this)
            pager.adapter = pagerAdapter

            pagerAdapter.notifyDataSetChanged()

            addOnPageChangeListener(pagerAdapter)

            articleList?.run {
                // pages are laid out in reverse order of the article list
                pager.currentItem = articleList!!.size - pagerIndex - 1

                // Setting currentItem to the page the pager is already on, 0 for a new pager,
                // fires no onPageSelected, so that page is selected by hand here.
                if (pager.currentItem == 0) {
                    selectPage(pager.currentItem, pagerAdapter)
                }
            }

            setArrowsClickListeners()
            // With swiping off, pages change only through the arrows or code.
            pager.pagingEnabled = false

            podcast_player_close_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }
        SharingUtil.initFacebookProperties(this)
    }

    override fun onDestroy() {
        // The view may already be gone, and the listener may not have been set.
        if (pager != null && onPageChangeListener != null) {
            pager.removeOnPageChangeListener(onPageChangeListener!!)
        }
        super.onDestroy()
    }


    // Hands activity results to the Facebook CallbackManager, through which the share dialog
    // reports its outcome.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun addOnPageChangeListener(adapter: PodcastsPagerAdapter) {
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectPage(position, adapter)
            }
        }
        pager.addOnPageChangeListener(onPageChangeListener!!)
    }

    // When the page hasn't changed, only previousPosition is written, so repeat calls for the same
    // page don't restart its player or resend analytics.
    private fun selectPage(position: Int, adapter: PodcastsPagerAdapter) {

        if (previousPosition != position) {
            if (previousPosition != -1) {
                // getFragment can return null, and then the old page is neither reported nor
                // released.
                val previousPodcast = adapter.getFragment(previousPosition)
                previousPodcast?.run {
                    sendBrowseAnalyticsEvent()
                    releaseAudioPlayer()
                    isSelected = false
                }

            }

            val newPodcast = adapter.getFragment(position)

            newPodcast?.run {
                isSelected = true

                initAudioPlayer()
                sendAnalyticsScreenEvent()
                var height = newPodcast!!.getTitleHeight()

                // Until the fragment's data has arrived the arrow strip keeps its current height;
                // setArrowsVisibility still runs because it sits outside this block.
                if (!newPodcast!!.isDataFetched) {
                    return@run
                }
                // A height of 0 means the title isn't measured yet, so it is read again after the
                // next layout pass; the listener removes itself to run once and leaves the height
                // alone if it is still 0.
                if (height == 0) {
                    val viewTreeObserver = pager.getViewTreeObserver()
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            height = newPodcast!!.getTitleHeight()
                            viewTreeObserver.removeOnGlobalLayoutListener(this)

                            if (height != 0) {
                                setArrowsLayoutHeight(height)
                            }
                        }
                    })
                } else {
                    setArrowsLayoutHeight(height)
                }
            }

            setArrowsVisibility(position)
        }
        previousPosition = position
    }

    private fun setArrowsVisibility(position: Int) {
        // With 3 articles, the left arrow is hidden on page 0 and the right arrow on page 2.
        if (position == 0) {
            leftArrow.visibility = View.GONE
        } else {
            leftArrow.visibility = View.VISIBLE
        }
        articleList?.run {
            if (position == articleList!!.size - 1) {
                rightArrow.visibility = View.GONE
            } else {
                rightArrow.visibility = View.VISIBLE
            }
        }
    }

    fun setArrowsLayoutHeight(height: Int) {
        var height = height
        // getDimension returns pixels as a float, and a shorter title height is raised to it: 30
        // px against a 48.0 px minimum gives 48.
        val minHeight = resources.getDimension(R.dimen.podcast_player_arrow_size)

        if (height < minHeight) {
            height = minHeight.toInt()
        }
        val params = arrowsLayout.layoutParams as ConstraintLayout.LayoutParams

        params.height = height
        // Reassigning layoutParams makes the view lay out again with the new height.
        arrowsLayout.layoutParams = params
    }

    private fun setArrowsClickListeners() {
        leftArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll(false)
            }
        })

        rightArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                scroll(true)
            }
        })
    }

    private fun scroll(toTheRight: Boolean) {
        if (toTheRight) {
            // onPageSelected then calls selectPage, which moves previousPosition to nextPosition.
            nextPosition = previousPosition + 1
        } else {
            nextPosition = previousPosition - 1
        }
        pager.setCurrentItem(nextPosition, true)
    }

    // Called by the adapter with its first fragment. It starts that fragment's player and
    // analytics as selectPage would, but leaves previousPosition unchanged. It sizes the arrows
    // only when isCreated is true, waiting for layout the same way when the title height is still
    // 0.
    override fun onFirstItemInstantiated(fragment: PodcastPlayerFragment) {
        if(articleList != null) {
            fragment?.isSelected = true

            fragment?.initAudioPlayer()
            fragment?.sendAnalyticsScreenEvent()
            var height = 0
            fragment?.run {
                if(fragment.isCreated) {
                    height = fragment.getTitleHeight()
                    if (height == 0) {
                        val viewTreeObserver = pager.getViewTreeObserver()
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                height = fragment.getTitleHeight()
                                viewTreeObserver.removeOnGlobalLayoutListener(this)

                                if (height != 0) {
                                    setArrowsLayoutHeight(height)
                                }
                            }
                        })
                    } else {
                        setArrowsLayoutHeight(height)
                    }
                }
            }
        }
    }
}
