package com.welderel.itineraryservice;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public abstract class ItineraryServiceWorkerBase extends Worker {

    public ItineraryServiceWorkerBase(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Only codes 1 and 2 get their own results. Every other value, including 0 and negatives,
     * falls through to Result.success().
     */
    static Result toResult(int result) {
        switch (result) {
            case 1:
                return Result.failure();
            case 2:
                return Result.retry();
        }
        return Result.success();
    }
}
