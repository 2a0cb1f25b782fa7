/*
 * Lists the share channels; each label becomes the analytics event label and the utm_campaign
 * value.
 */
package com.dorsavex.calcalist.shared_utils

enum class ShareType(val type: String) {
  FACEBOOK("Facebook"),
  WHATSAPP("Whatsapp"),
  TWITTER("Twitter"),
  MAIL("Mail"),
  GENERIC("Generic")
}
