/*
 * Fetches a user through a UsersApiRequest and filters the result before it reaches the caller.
 * fetch registers an inner callback on the request, and failures pass straight through. A success
 * is forwarded only when the response is non-null, isSuccess is true, http is present with status
 * exactly 200, and the user is non-null.
 */
package com.galletix.model.users.telnetia.network;

import com.galletix.model.users.telnetia.pojo.User;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.ResponseCallback;

import java.util.HashMap;

public class UsersApiService {

    protected UsersApiRequest request;

    public UsersApiService(UsersApiRequest usersApiRequest) {
        this.request = usersApiRequest;
    }

    public static UsersApiService create(String url, HashMap params) {
        UsersApiRequest request = new UsersApiRequest(url, params);
        return new UsersApiService(request);
    }

    /**
     * Returns null unless every check holds; for example, a response with statusCode 404, or with
     * 200 but no user, yields null.
     */
    private static User extractUser(UsersApiResponse response) {
        if (response != null && response.http != null && response.http.getStatusCode() == 200) {
            return response.getUser();
        }
        return null;
    }

    public void fetch(final ResponseCallback callback) {

        request.setCallback(new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                onResponse((UsersApiResponse) object);
            }

            @Override
            public void onFailure(RequestError requestError) {
                callback.onFailure(requestError);
            }

            public void onResponse(UsersApiResponse usersApiResponse) {

                if (usersApiResponse == null || !usersApiResponse.isSuccess() || (extractUser(usersApiResponse) == null)) {
                    // A rejected success becomes a generic error: the fixed fields from
                    // createError plus this description.
                    RequestError requestError = UsersApiRequest.createError(null, null, null);
                    requestError.description = "invalid response";
                    callback.onFailure(requestError);

                } else {
                    callback.onSuccess(usersApiResponse);
                }
            }
        });
    }
}
