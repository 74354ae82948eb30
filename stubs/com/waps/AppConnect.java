/*
 * Stand-in for the WAPS offers and advertising SDK (com.waps.AppConnect), which is not available
 * here. It holds only the members the app calls, serves no offers and contacts no server:
 * showOffers makes the request visible with a log line and a short toast.
 */
package com.waps;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppConnect {
    private static AppConnect instance;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showOffers(Context context) {
        Log.i("AppConnect", "offers list requested (stand-in: no offers served)");
        Toast.makeText(context, "offers", Toast.LENGTH_SHORT).show();
    }

    public void finalize() {
        instance = null;
    }
}
