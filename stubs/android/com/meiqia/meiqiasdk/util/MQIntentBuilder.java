// Stand-in for the MeiQia chat SDK (a chat service): only the members this app calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/** Builds the Intent that opens the customer-service conversation screen. */
public class MQIntentBuilder {

    private final Context mContext;

    public MQIntentBuilder(Context context) {
        mContext = context;
    }

    public Intent build() {
        return new Intent(mContext, MQConversationActivity.class);
    }
}
