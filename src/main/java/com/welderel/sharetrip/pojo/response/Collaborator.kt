/*
 * Carries email, id and shareVia for one collaborator; each may be null.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class Collaborator(
    var email: String? = null,
    var id: Int? = null,
    var shareVia: String? = null
) : LoadedInRuntime
