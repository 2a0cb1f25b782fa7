// Stand-in for the Taboola SDK's PublisherInfo (com.taboola.android), which is not available here.
package com.taboola.android

class PublisherInfo(val publisherId: String)
