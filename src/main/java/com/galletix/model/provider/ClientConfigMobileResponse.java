/*
 * Holds the client configuration returned by the server: a list of dialed-number entries and a
 * list of setup items. Callers pick the dialed number either by sub-unit guid or as the list's
 * first entry.
 */
package com.galletix.model.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.CollectionUtils;

import java.util.ArrayList;

public class ClientConfigMobileResponse  implements LoadedInRuntime {
    @SerializedName("clientDialedNumber")
    @Expose
    private ArrayList<ClientDialedNumber> clientDialedNumber;
    @SerializedName("clientSetup")
    private ArrayList<ClientSetup> clientSetup;

    public static String toString(ClientConfigMobileResponse clientConfigMobileResponse) {
        // Returns the text "null" for a null response instead of throwing.
        return clientConfigMobileResponse == null ? "null" : clientConfigMobileResponse.toString();
    }

    @Override
    public String toString() {
        return "ClientConfigMobileResponse{" +
                "clientDialedNumber=" + clientDialedNumber +
                ", clientSetup=" + clientSetup +
                '}';
    }

    public ClientDialedNumber getClientDialedNumberForSub(String travelerSubGuid) {
        ArrayList<ClientDialedNumber> dialedNumbers = clientDialedNumber;
        // A null guid or a missing list gives null. Null entries are skipped, guids match ignoring
        // case, and the first match wins.
        if (travelerSubGuid != null && dialedNumbers != null) {
            for (ClientDialedNumber dialedNumber : dialedNumbers) {
                if (dialedNumber != null && travelerSubGuid.equalsIgnoreCase(dialedNumber.getClientSubUnitGuid())) {
                    return dialedNumber;
                }
            }
        }

        return null;
    }

    public ArrayList<ClientSetup> getClientSetup() {
        return clientSetup;
    }

    public ClientDialedNumber getFirstClientDialedNumber() {
        // Asks CollectionUtils.getOrNull for index 0 of the dialed-number list.
        return CollectionUtils.getOrNull(clientDialedNumber, 0);
    }
}
