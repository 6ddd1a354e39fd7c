/*
 * An engine that records each request in activeRequests, then submits an OkRequestTask for it.
 * CRITICAL requests go to the high-priority executor and all others to the low-priority one, and
 * the Future is stored on the request.
 */
package com.utils.common.utils.download.happydownload.impl.ok;

import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.execution.DownloadEngine;
import com.utils.common.utils.download.happydownload.execution.ExecutorSupplier;

public class OkRequestDispatcher extends DownloadEngine
{
    @Override
    public HappyDownloadRequest execute(HappyDownloadRequest request)
    {
        // The list is locked while adding because execute may be called from several threads.
        synchronized (activeRequests)
        {
            try
            {
                activeRequests.add(request);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        OkRequestTask task = null;

        try
        {
            task = new OkRequestTask(request);
            if(request.getPriority() == HappyDownloadHelper.Priority.CRITICAL)
                request.setFuture(ExecutorSupplier.getInstance().getExecutors().getHighPriorityExecutor().submit(task));
            else
                request.setFuture(ExecutorSupplier.getInstance().getExecutors().getLowPriorityExecutor().submit(task));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return request;
    }
}
