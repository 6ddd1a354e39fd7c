package com.welderel;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;

class OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask$EnqueueFailureToast implements Runnable
{
	final OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask downloadEnqueueTask;

	OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask$EnqueueFailureToast(OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask downloadEnqueueTask)
	{
		this.downloadEnqueueTask = downloadEnqueueTask;
	}

	@Override
	public void run()
	{
		if (!downloadEnqueueTask.downloadHelper.fragment.isInactive())
		{
			FragmentActivity activity = downloadEnqueueTask.downloadHelper.fragment.getActivity();
			downloadEnqueueTask.downloadHelper.unregisterIfMatch(activity, downloadEnqueueTask.receiver);

			if (!downloadEnqueueTask.downloadHelper.fragment.handleDownloadFailure(downloadEnqueueTask.first, downloadEnqueueTask.second, downloadEnqueueTask.third))
			{
				Toast.makeText(activity, R.string.flight_check_in_import_dlg_download_failure, Toast.LENGTH_LONG).show();
			}
		}
	}
}
