// Stand-in for the maker's audience SDK (com.welredor.android), which is not available here,
// written from the app's calls only: page tracking that keeps each page's state locally and sends
// nothing, and no audience segments.
package com.welredor.android

import android.content.Context
import android.net.Uri
import com.welredor.android.aaid.AaidAliasProvider
import com.welredor.android.metrics.ApiFunction
import java.util.UUID

/**
 * Each instance draws its own random user id, and trackApiCall simply runs the given block and
 * returns its result. Builder.build throws IllegalStateException when context, workspaceId or
 * apiKey is unset, while the alias provider may stay null.
 */
class Welredor private constructor(
    val context: Context,
    val workspaceId: UUID,
    val apiKey: UUID,
    val aliasProvider: AaidAliasProvider?
) : WelredorSdk {

    private val userId = UUID.randomUUID().toString()

    override val currentReactions: Map<String, Any?> = emptyMap()

    override fun currentUserId(): String = userId

    override fun <T> trackApiCall(function: ApiFunction, call: () -> T): T = call()

    fun trackPage(properties: EventProperties, title: String?, uri: Uri?): PageTracker =
        PageTracker(properties, title, uri)

    class Builder {
        private var context: Context? = null
        private var workspaceId: UUID? = null
        private var apiKey: UUID? = null
        private var aliasProvider: AaidAliasProvider? = null

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun workspaceId(workspaceId: UUID): Builder {
            this.workspaceId = workspaceId
            return this
        }

        fun apiKey(apiKey: UUID): Builder {
            this.apiKey = apiKey
            return this
        }

        fun aliasProvider(aliasProvider: AaidAliasProvider): Builder {
            this.aliasProvider = aliasProvider
            return this
        }

        fun build(): Welredor = Welredor(
            checkNotNull(context) { "context is required" },
            checkNotNull(workspaceId) { "workspaceId is required" },
            checkNotNull(apiKey) { "apiKey is required" },
            aliasProvider
        )
    }
}
