/*
 * Backs the remove-recipients screen. At construction it copies the cached collaborators from
 * ShareTripManager and sets the title. Button taps are forwarded to observers as ButtonClicked
 * values on buttonAction. removeCollaborators passes the trip id and selected ids to
 * ShareTripManager, and every outcome is posted on removeResult as a BaseResponse, with a 200
 * first triggering a refresh of the trip's collaborators.
 */
package com.welderel.sharetrip.managereceipt

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.common.BaseResponse
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.HappyBaseError
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback
import com.welderel.sharetrip.ShareTripManager
import com.welderel.sharetrip.pojo.response.Collaborator
import com.welderel.sharetrip.pojo.response.CollaboratorResponse
import okhttp3.ResponseBody

class ManageReceiptViewModel(application: Application) : ViewModel() {
    val title = ObservableField<String>()
    val loading = ObservableField<Boolean>()
    val hint = ObservableField<Boolean>()
    val buttonAction = MutableLiveData<ButtonClicked>()
    val collaborators: MutableLiveData<CollaboratorResponse> = MutableLiveData<CollaboratorResponse>()
    val removeResult = MutableLiveData<BaseResponse>()

    init {
        // Copies the manager's value once; later changes there are not observed here.
        collaborators.value = ShareTripManager.getInstance().collaboratorsLiveData.value as CollaboratorResponse?
        title.set(application.resources.getString(R.string.remove_recipients))
        loading.set(false);
    }


    fun removeCollaborators(mTripId: String, selectedList:ArrayList<Int>) {
        ShareTripManager.getInstance().removeCollaborators(mTripId, object : ObjectCallback {
            override fun onError(throwable: Throwable?, httpError: HappyBaseError?, s: String?, responseBody: ResponseBody?) {
                // Errors become a status 400 response carrying the error string as its message, so
                // observers handle errors and server replies alike.
                val response: BaseResponse = CollaboratorResponse()
                response.statusCode = 400
                response.message = s;
                // postValue is usable from any thread, so the callback may arrive off the main
                // thread.
                removeResult.postValue(response)
            }

            override fun onObject(obj: Any?) {
                // Throws ClassCastException if the result is some other type.
                handleResponse(obj as CollaboratorResponse?)
            }

            fun handleResponse(response: CollaboratorResponse?) {
                if (response != null) {
                    val status = response.statusCode
                    // Only a 200 refreshes the trip's collaborators; every response is posted to
                    // observers, and a null response is posted as status 400.
                    if (status == 200) {
                        ShareTripManager.getInstance().refreshCollaborators(mTripId)
                    }
                    removeResult.postValue(response)
                } else {
                    val failure: BaseResponse = CollaboratorResponse()
                    failure.statusCode = 400
                    removeResult.postValue(failure)
                }
            }
        }, selectedList)
    }


    fun onAddMoreClicked() {
        // setValue must run on the main thread, as these click handlers do.
        buttonAction.setValue(ButtonClicked.ADDMORE)
    }
    fun onRemoveAllClicked() {
        buttonAction.setValue(ButtonClicked.REMOVEALL)
    }
    fun onRemovePeopleClicked() {
        buttonAction.setValue(ButtonClicked.REMOVEPEOPLE)
    }


    enum class ButtonClicked {ADDMORE,REMOVEALL,REMOVEPEOPLE}
}
