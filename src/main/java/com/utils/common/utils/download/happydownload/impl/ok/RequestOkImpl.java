package com.utils.common.utils.download.happydownload.impl.ok;

/**
 * An OkBodyRequest that names, for its callers, the type of its body (B) and of its result (R).
 */
public class RequestOkImpl<B, R> extends OkBodyRequest
{
}
