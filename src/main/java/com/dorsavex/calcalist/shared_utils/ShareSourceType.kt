/*
 * Names each place in the app a share can start from, with a display label and a value for the
 * utm_content parameter.
 */
package com.dorsavex.calcalist.shared_utils

enum class ShareSourceType(val type: String, val utmType: String) {
  ARTICLE_TOP("Article Top", "Article_Top"),
  PHOTO_GALLERY("Photo Gallery", "Photo_Gallery"),
  ARTICLE_MAIN_IMAGE("Article Main Image", "Article_Main_Image"),
  PUSH("Push", "Push"),
  PODCAST("Podcast", "Podcast");
}
