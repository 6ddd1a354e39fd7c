package com.utils.common.utils.variants;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Marker interface with no members of its own that makes every variant a LoadedInRuntime.
 */
public interface WmVariant extends LoadedInRuntime {
}
