/*
 * The news list and resource groups, both non-nullable, each with an optional title, plus optional
 * response metadata.
 */
package com.welderel.policyguidance.data

import androidx.annotation.Keep

@Keep
data class NewsAndResourcesResponse
(
    val companyNews: List<CompanyNew>,
    val companyNewsTitle: String?,
    val companyResources: List<CompanyResource>,
    val companyResourcesTitle: String?,
    val responseMeta: ResponseMeta?
)
