/*
 * Handler created on the constructing thread's Looper that keeps a Context in a package-visible
 * field.
 */
package com.jalnorel.cungualliance.cycleviewpaper;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }
}
