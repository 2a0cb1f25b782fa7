/*
 * Shows a breaking-news banner over the content of activities that extend this class, and hides it
 * again after a timeout. On resume, the activity inflates the banner layout once, registers itself
 * as BreakingNewsManager's callback and re-applies the banner state. On pause, it unregisters.
 * showBreakingNewsIfNeeded decides visibility from the text, flags and start time kept in
 * BreakingNewsManager plus the static hasOpenedBreakingNews, so moving between activities
 * continues one countdown. A Handler runnable hides the banner when the countdown ends, unless the
 * close button cancelled it first.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.breaking_news.BreakingNewsCallback
import com.dorsavex.calcalist.ui_with_logics.breaking_news.BreakingNewsManager
import kotlinx.android.synthetic.main.breaking_news_layout.*

abstract class CalcalistBaseActivity : AppCompatActivity(), BreakingNewsCallback {

    companion object {
        /**
         * Static, so all instances share it: it turns true after a banner is shown, and false when
         * the timer or a later check finds the banner expired.
         */
        private var hasOpenedBreakingNews = false;
    }

    private lateinit var enterAnimation : Animation;
    private lateinit var exitAnimation : Animation;

    private val handler = Handler();
    // Holds the last runnable posted by setNotificationTimer, so it can be removed when a newer
    // one replaces it.
    private var runnable : Runnable? = null;

    // True only between onResume and onPause; hideBreakingNews plays the exit animation only then.
    private var isActive = false

    protected var isBreakingNewsShown = false;
    protected var isBreakingNewsLayoutAdded = false;

    // Subclasses set this false to skip the banner layout and all visibility logic; analytics
    // events are still sent.
    protected var shouldContainBreakingNews = true;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_animation);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_animation);
    }

    override fun onResume() {
        super.onResume()

        isActive = true;

        addBreakingNewsLayout();
        BreakingNewsManager.callback = this;
        // Passing the field itself means an already shown banner gets no new timer or animation,
        // only a check of whether it has expired.
        showBreakingNewsIfNeeded(isBreakingNewsShown, false, null, false, false, "");
    }

    override fun onPause() {
        super.onPause()

        isActive = false;
        // Clearing the callback stops a paused activity from getting onBreakingNewsReceived; the
        // next resumed activity registers itself.
        BreakingNewsManager.callback = null;
    }

    open fun addBreakingNewsLayout(index : Int = -1) {
        if (!isBreakingNewsLayoutAdded && shouldContainBreakingNews) {
            isBreakingNewsLayoutAdded = true;

            val container : ViewGroup = findViewById(android.R.id.content);
            // Inflating into android.R.id.content adds the banner as the container's last child,
            // drawn above the activity's own layout.
            View.inflate(this@CalcalistBaseActivity, R.layout.breaking_news_layout, container);

            if (hasActionBar()) {
                // The cast requires FrameLayout.LayoutParams; the margin moves the banner below
                // the action bar.
                var clParams = breaking_news_container.getLayoutParams() as FrameLayout.LayoutParams
                clParams.topMargin = UIUtil.getActionBarHeight(applicationContext);
                breaking_news_container.setLayoutParams(clParams);
            }
        }
    }

    abstract fun hasActionBar() : Boolean;

    override fun onBreakingNewsReceived() {
        runOnUiThread {
            // The synthetic lookup yields null when no banner was inflated, for example with
            // shouldContainBreakingNews false.
            if(breaking_news_container != null) {
                // Passing false for isBreakingNewsShown forces a fresh timer and an animated show
                // even if a banner is already up.
                showBreakingNewsIfNeeded(false, false, null, true, true, "foreground");
            }
        }
    }

    // The parameter isBreakingNewsShown shadows the field, which is written through this.
    protected fun showBreakingNewsIfNeeded(isBreakingNewsShown: Boolean, isOpenedFromNotification : Boolean, text : String?, useAnimation : Boolean, shouldSendAnalyticsEvent : Boolean, analyticsBackgroundParameter : String) {
        if (shouldContainBreakingNews) {
            // A breaking news item stays visible for 20 seconds after it was first shown
            val hasShown = BreakingNewsManager.hasBreakingNews && (!hasOpenedBreakingNews || BreakingNewsManager.time + BreakingNewsManager.NOTIFICATION_TIMEOUT >= System.currentTimeMillis())

            if (isOpenedFromNotification) {
                BreakingNewsManager.time = System.currentTimeMillis()
            }

            // Example: news present, already opened, started at t=0, and now past
            // t+NOTIFICATION_TIMEOUT gives hasShown false, so the banner is hidden and the static
            // flag reset.
            if (!hasShown && !isOpenedFromNotification) {
                this.isBreakingNewsShown = false;
                hasOpenedBreakingNews = false;
                breaking_news_container.visibility = View.GONE;
            } else {
                if (isOpenedFromNotification) {
                    BreakingNewsManager.hasBreakingNews = true;
                    BreakingNewsManager.text = text;
                }

                if (!isBreakingNewsShown) {
                    this.isBreakingNewsShown = true

                    setNotificationTimer(Runnable {
                        // Does nothing if the close button set isTimerCanceled.
                        if (BreakingNewsManager.time <= System.currentTimeMillis() && !BreakingNewsManager.isTimerCanceled) {
                            this.isBreakingNewsShown = false;
                            hasOpenedBreakingNews = false;
                            hideBreakingNews();
                        }
                    })

                    showBreakingNews(useAnimation);
                }

                hasOpenedBreakingNews = true
            }
        }

        // Tagged with the concrete activity's class name, such as SearchActivity.
        if (shouldSendAnalyticsEvent) {
            if (isOpenedFromNotification) {
                AnalyticsManager.sendEvent("notification_breaking_news", "open", this.javaClass.simpleName)
            }

            AnalyticsManager.sendEvent("notification_breaking_news", analyticsBackgroundParameter, this.javaClass.simpleName)
        }
    }

    fun hideBreakingNews() {
        // Cleared globally, so activities resumed later do not show this news again.
        BreakingNewsManager.hasBreakingNews = false;
        if (breaking_news_container != null) {
            breaking_news_container.visibility = View.GONE;

            if (isActive) {
                breaking_news_container.startAnimation(exitAnimation);
            }
        }
    }

    fun setNotificationTimer(timerRunnable : Runnable) {
        BreakingNewsManager.isTimerCanceled = false;

        // Only a first showing restarts the countdown; otherwise the delay below is the time left
        // from the stored start.
        if (!hasOpenedBreakingNews) {
            BreakingNewsManager.time = System.currentTimeMillis()
        }

        handler.postDelayed(timerRunnable, BreakingNewsManager.time + BreakingNewsManager.NOTIFICATION_TIMEOUT - System.currentTimeMillis())

        // The older runnable is removed after the new one is posted, leaving one pending hide per
        // activity.
        runnable?.let {
            handler.removeCallbacks(it)
        }

        runnable = timerRunnable;
    }

    fun showBreakingNews(showAnimation : Boolean) {
        breaking_news_container.visibility = View.VISIBLE;

        if (showAnimation) {
            breaking_news_container.startAnimation(enterAnimation);
        }

        BreakingNewsManager.text?.let {
            breaking_news_text.text = it;
        }

        breaking_news_close_button.setOnClickListener(View.OnClickListener {
            isBreakingNewsShown = false;
            // Makes the pending timer runnable a no-op when it fires.
            BreakingNewsManager.isTimerCanceled = true;
            hideBreakingNews();
        });
    }


}
