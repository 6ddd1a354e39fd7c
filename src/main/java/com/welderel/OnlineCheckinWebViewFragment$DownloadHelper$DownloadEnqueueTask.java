package com.welderel;

import android.app.DownloadManager;
import android.os.Handler;

import com.utils.common.utils.log.AppLog;

class OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask implements Runnable
{
	final OnlineCheckinWebViewFragment.DownloadHelper downloadHelper;
	final DownloadManager downloadManager;
	final DownloadManager.Request request;
	final OnlineCheckinWebViewFragment.DownloadHelper.DownloadCompleteReceiver receiver;
	final Handler handler;

	final String first;
	final String second;
	final String third;

	OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask(OnlineCheckinWebViewFragment.DownloadHelper downloadHelper, DownloadManager downloadManager, DownloadManager.Request request, OnlineCheckinWebViewFragment.DownloadHelper.DownloadCompleteReceiver receiver, Handler handler, String first, String second, String third)
	{
		this.downloadHelper = downloadHelper;
		this.downloadManager = downloadManager;
		this.request = request;
		this.receiver = receiver;
		this.handler = handler;

		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void run()
	{
		try
		{
			if (!downloadHelper.fragment.isInactive())
			{
				long id = downloadManager.enqueue(request);
				receiver.setDownloadId(id);
			}
		}
		catch (Exception e)
		{
			if (AppLog.isLoggingEnabled())
			{
				if (e instanceof SecurityException)
				{
					AppLog.debug(downloadHelper.fragment.logTag, "Failed to enqueue download request: " + e);
				}
				else
				{
					AppLog.debugWithThrowable(downloadHelper.fragment.logTag, "Failed to enqueue download request", e);
				}
			}
			handler.post(new OnlineCheckinWebViewFragment$DownloadHelper$DownloadEnqueueTask$EnqueueFailureToast(this));
		}
	}
}
