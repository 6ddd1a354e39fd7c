/*
 * Request body naming a sub id and a growing list of policy ids, serialized with Gson.
 */
package com.galletix.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;
import java.util.List;

public class ClientConfigRequestBody  implements LoadedInRuntime {
    @SerializedName("subId")
    @Expose
    private String subId;
    @SerializedName("policiesIds")
    @Expose
    private List<Integer> policiesIds = null;

    public void addPoliciesId(int id) {
        if (policiesIds == null) {
            policiesIds = new ArrayList<>();
        }
        // Ids keep insertion order, and duplicates are kept.
        policiesIds.add(id);
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

}
