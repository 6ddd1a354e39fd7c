/*
 * Supplies the notification channel id to use for a numeric notification id.
 */
package com.welderel.notifications;

public interface ChannelIdProvider {

    String getChannelId(int notificationId);

}
