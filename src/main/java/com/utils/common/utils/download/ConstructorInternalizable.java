package com.utils.common.utils.download;

import androidx.annotation.Keep;

/**
 * Marker interface.
 */
@Keep
public interface ConstructorInternalizable
{

}
