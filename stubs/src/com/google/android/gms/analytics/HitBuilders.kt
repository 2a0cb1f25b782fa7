// Stand-in for Google Analytics for Android's HitBuilders (com.google.android.gms.analytics), which
// is not available here: builds the hit parameter maps.
package com.google.android.gms.analytics

/**
 * Each build returns a new copy of the parameter map, so the builder can be changed and reused
 * afterwards.
 */
class HitBuilders private constructor() {

    class ScreenViewBuilder {
        private val params = hashMapOf("&t" to "screenview")

        fun setCustomDimension(index: Int, dimension: String): ScreenViewBuilder {
            params["&cd$index"] = dimension
            return this
        }

        fun build(): Map<String, String> = HashMap(params)
    }

    class EventBuilder {
        private val params = hashMapOf("&t" to "event")

        fun setCategory(category: String): EventBuilder {
            params["&ec"] = category
            return this
        }

        fun setAction(action: String): EventBuilder {
            params["&ea"] = action
            return this
        }

        fun setLabel(label: String): EventBuilder {
            params["&el"] = label
            return this
        }

        fun build(): Map<String, String> = HashMap(params)
    }
}
