package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * App variant part of a user report. Nothing fills it yet, so it is sent empty.
 */
public class VariantDTO implements LoadedInRuntime
{
}
