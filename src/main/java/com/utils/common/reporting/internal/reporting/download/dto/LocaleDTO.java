package com.utils.common.reporting.internal.reporting.download.dto;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Locale part of a device report. Nothing fills it yet, so it is sent empty.
 */
public class LocaleDTO implements LoadedInRuntime
{
}
