// Stand-in for the JPush push SDK (cn.jpush.android), which no registry here serves. With no push
// service nothing is delivered, so a received broadcast is dropped.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
