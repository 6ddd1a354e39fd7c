package com.utils.common.utils.download.happydownload.base;

/**
 * Form of a response, kept per request in responseType.
 */
public enum HappyDownloadHelper$ResponseType {
    BYTE_ARRAY,
    JSON_OBJECT,
    STRING, OK, PRE_FETCH
}
