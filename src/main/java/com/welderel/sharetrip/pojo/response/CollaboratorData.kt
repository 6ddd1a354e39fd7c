/*
 * Wraps the collaborator list; the list and each entry may be null.
 */
package com.welderel.sharetrip.pojo.response

import com.utils.common.utils.download.LoadedInRuntime

data class CollaboratorData(
    var collaborators: List<Collaborator?>? = null
) : LoadedInRuntime
