// Stand-in for the MeiQia chat SDK (a chat service): only the members this app calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

public final class MQUtils {

    private MQUtils() {
    }

    /** Shows the string resource as a short toast. */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
