package com.welderel.polling;

import com.utils.common.utils.download.Persistable;

/**
 * Persistable per-task content stored by a {@link PendingPushTaskRecord}.
 */
public abstract class PendingPushTaskContent implements Persistable {
}
