/*
 * Callback that receives the FullSecurityArticleModel of a tapped news row.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import com.dorsavex.calcalist.data_models.finance_portal.FullSecurityArticleModel

interface NewsItemClickListener {
    fun onNewsItemClick(newsItem: FullSecurityArticleModel)
}
