/*
 * Animates a view open and closed by stepping its layout height between zero and a height captured
 * once. That height comes from the view's measured size at construction or, if the view is not
 * laid out yet, from its first global layout. isOpen tracks the state, so repeated expand or
 * collapse calls do nothing. It defaults to true, so a view that starts hidden needs isOpen set to
 * false.
 */
package com.dorsavex.calcalist.shared_utils

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout

class AnimationUtil(private val view: View, private var isOpen: Boolean = true) {

    private var height: Int = 0

    /**
     * If expand runs before the first layout pass, height is still 0, and the animation gets zero
     * length.
     */
    init {
        if (view.measuredHeight != 0) {
            height = view.measuredHeight
        }
        else {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    height = view.measuredHeight
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Milliseconds of animation per dp of height.
     */
    var durationFactor: Int = 3

    fun expand() {
        if (!isOpen) {
            isOpen = true
            val heightToAttain = height
            view.measure(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams.height = 1
            view.visibility = View.VISIBLE
            val animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    // The +1 keeps the height at least 1; for example, a 200 px target at
                    // interpolatedTime 0.5 gives 101.
                    view.layoutParams.height =
                        (heightToAttain * interpolatedTime).toInt() + 1
                    view.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            // Duration scales with height in dp: 300 px at density 2.0 is 150 dp, and times
            // durationFactor 3 that gives 450 ms.
            animation.duration =
                (heightToAttain / view.context.resources.displayMetrics.density).toLong() * durationFactor
            view.startAnimation(animation)
        }
    }

    fun collapse() {
        if (isOpen) {
            isOpen = false
            val heightToAttain = height
            val animation = object : Animation() {
                override fun applyTransformation(
                    interpolatedTime: Float,
                    t: Transformation
                ) {
                    // On the last frame the view is hidden rather than sized to 0, and its layout
                    // height stays at the last value set.
                    if (interpolatedTime == 1f) {
                        view.visibility = View.GONE
                    } else {
                        view.layoutParams.height =
                            heightToAttain - (heightToAttain * interpolatedTime).toInt()

                        view.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            animation.duration =
                (heightToAttain / view.context.resources.displayMetrics.density).toLong() * durationFactor
            view.startAnimation(animation)
        }
    }
}
