package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK: there are no share platforms to set up, so initSDK only notes the call;
 * {@link cn.sharesdk.onekeyshare.OnekeyShare} hands shares to the system share chooser.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK " + context.getPackageName() + " (stand-in)");
    }
}
