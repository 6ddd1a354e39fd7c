package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Context of the request that a report belongs to. Nothing fills it yet, so it is sent empty.
 */
public class RequestContextDTO implements LoadedInRuntime
{
}
