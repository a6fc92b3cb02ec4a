// Stand-in for the MeiQia chat SDK (a chat service): its conversation screen, without the service.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** Says that customer-service chat is not available in this build. */
public class MQConversationActivity extends Activity {

    public static final String NOT_AVAILABLE = "在线客服在此版本中不可用 (customer-service chat is not available in this build)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(NOT_AVAILABLE);
        setContentView(textView);
    }
}
