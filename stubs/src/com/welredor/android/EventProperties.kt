// Stand-in for the maker's audience SDK (com.welredor.android), which is not available here,
// written from the app's calls only: the key/value properties of a tracked event.
package com.welredor.android

class EventProperties private constructor(val values: Map<String, Any>) {

    companion object {
        /** Asks for the viewer's location to be filled in where the event is received. */
        const val GEO_INFO = "\$geo_info"
        /** Asks for the viewer's network provider to be filled in where the event is received. */
        const val ISP_INFO = "\$isp_info"
    }

    class Builder {
        private val values = LinkedHashMap<String, Any>()

        fun with(key: String, value: String): Builder {
            values[key] = value
            return this
        }

        fun with(key: String, value: EventProperties): Builder {
            values[key] = value
            return this
        }

        fun withStrings(key: String, value: List<String>): Builder {
            values[key] = ArrayList(value)
            return this
        }

        fun build(): EventProperties = EventProperties(LinkedHashMap(values))
    }
}
