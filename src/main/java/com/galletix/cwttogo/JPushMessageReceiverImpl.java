/*
 * Subclasses the JPush message receiver and overrides nothing, so every callback keeps its
 * inherited behaviour.
 */
package com.galletix.cwttogo;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushMessageReceiverImpl extends JPushMessageReceiver {

}
