package com.utils.common.utils.download.happydownload.base;

/**
 * HTTP verb for a request, read back through getMethod().
 */
public enum HappyDownloadHelper$RequestMethod {
    GET,
    POST,
    PUT,
    DELETE
}
