/*
 * Adds nothing to AndroidX FileProvider; all of its behaviour is inherited.
 */
package com.welderel.utils;

import androidx.core.content.FileProvider;

public final class WebViewFileProvider extends FileProvider
{
}
