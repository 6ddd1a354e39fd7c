package com.utils.common.utils.download.happydownload.base;

public enum HappyDownloadHelper$Priority {
    /**
     * Ordinal order is the scheduling rank, so reordering changes which tasks run first.
     */
    LOW, MEDIUM, HIGH, CRITICAL
}
