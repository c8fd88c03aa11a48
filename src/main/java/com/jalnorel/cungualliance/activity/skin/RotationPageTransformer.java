/*
 * Styles ViewPager pages by their offset from the centred page. Position 0 is centred, and -1 and
 * 1 are one page away on either side. Pages shrink toward MIN_SCALE as they move off centre, and
 * the alpha of the iv_cover image grows with |position|, so the centred page's cover is fully
 * transparent and pages one or more away show it fully.
 */
package com.jalnorel.cungualliance.activity.skin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalnorel.cungualliance.R;

public class RotationPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void transformPage(View page, float position) {
        // Scale is 1-|position| clamped at 0.85. For example, position -0.1 gives 0.9, and from
        // |position| 0.15 onward it stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float alphaFactor = Math.max(MIN_ALPHA, 1 - Math.abs(position));

        // Every page layout must contain iv_cover; otherwise imageTag is null and the setAlpha
        // calls below throw.
        ImageView imageTag = (ImageView) page.findViewById(R.id.iv_cover);
        if (position <= -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            imageTag.setAlpha(1f);
        } else if (position < 0) {
            imageTag.setAlpha(Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position >= 0 && position < 1) {
            imageTag.setAlpha(position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position >= 1) {
            imageTag.setAlpha(1f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
