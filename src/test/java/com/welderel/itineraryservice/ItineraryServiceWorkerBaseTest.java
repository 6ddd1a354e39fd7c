package com.welderel.itineraryservice;

import static org.junit.Assert.assertEquals;

import androidx.work.ListenableWorker.Result;

import org.junit.Test;

/**
 * A sync run answers 0 when done and 2 when the download failed; WorkManager must then finish
 * or retry the run.
 */
public class ItineraryServiceWorkerBaseTest {

    @Test
    public void syncRunCodesMapToWorkResults() {
        assertEquals(Result.success(), ItineraryServiceWorkerBase.toResult(0));
        assertEquals(Result.failure(), ItineraryServiceWorkerBase.toResult(1));
        assertEquals(Result.retry(), ItineraryServiceWorkerBase.toResult(2));
        assertEquals(Result.success(), ItineraryServiceWorkerBase.toResult(-1));
    }
}
