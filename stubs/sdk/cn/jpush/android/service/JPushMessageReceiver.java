// Stand-in for the JPush client SDK (cn.jpush.android, not served): hands the push service's
// RECEIVE_MESSAGE broadcast to the callback named by its "operation" extra.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage();
        message.sequence = intent.getIntExtra(JPushMessage.EXTRA_SEQUENCE, 0);
        message.errorCode = intent.getIntExtra(JPushMessage.EXTRA_ERROR_CODE, 0);
        message.alias = intent.getStringExtra(JPushMessage.EXTRA_ALIAS);
        ArrayList<String> tags = intent.getStringArrayListExtra(JPushMessage.EXTRA_TAGS);
        message.tags = tags == null ? null : new HashSet<>(tags);
        String operation = intent.getStringExtra(JPushMessage.EXTRA_OPERATION);
        if (JPushMessage.OPERATION_ALIAS.equals(operation)) {
            onAliasOperatorResult(context, message);
        } else if (JPushMessage.OPERATION_TAG.equals(operation)) {
            onTagOperatorResult(context, message);
        } else if (JPushMessage.OPERATION_CHECK_TAG.equals(operation)) {
            onCheckTagOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
