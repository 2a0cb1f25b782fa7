/*
 * Shows a podcast summary in a dialog anchored to the bottom of the screen, taking its text from
 * the arguments set by newInstance. onCreateView styles the dialog window and wires the close
 * button. onResume then widens the window and, after a short delay, rotates the close icon as an
 * entry animation.
 */
package com.dorsavex.calcalist.podcasts

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window.FEATURE_NO_TITLE
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dorsavex.calcalist.R

class PodcastSummaryDialogFragment : DialogFragment() {

    private var mCloseButton: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window!!.apply {
            setBackgroundDrawableResource(R.drawable.podcast_summary_dialog_background)
            requestFeature(FEATURE_NO_TITLE)
            setGravity(Gravity.BOTTOM)
        }

        val rootView: View = inflater.inflate(R.layout.layout_podcast_summary_popup, null)
        val summary = arguments?.getString(ARGUMENT_SUMMARY)

        rootView.findViewById<TextView>(R.id.summary).text = summary

        mCloseButton = rootView.findViewById(R.id.closeButton) as ImageView?
        mCloseButton!!.setOnClickListener { this.dialog?.dismiss() }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Stretches the window to the full width while its height stays fitted to the content.
        dialog?.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
        // This runs 300 ms after resume on the current thread's looper and turns the close icon to
        // 45 degrees over 600 ms. It fires again on every resume, but because the rotation is
        // absolute the end angle stays at 45.
        Handler().postDelayed({
            mCloseButton!!.animate().rotation(45F).setDuration(600).start()
        }, 300)
    }

    override fun getTheme(): Int {
        return R.style.PodcastSummaryTheme
    }

    companion object {
        val ARGUMENT_SUMMARY = "ARGUMENT_SUMMARY"

        fun newInstance(summary: String?): PodcastSummaryDialogFragment {

            val args = Bundle()
            args.putString(ARGUMENT_SUMMARY, summary)

            val podcastDialogFragment = PodcastSummaryDialogFragment()
            podcastDialogFragment.arguments = args

            return podcastDialogFragment

        }
    }
}
