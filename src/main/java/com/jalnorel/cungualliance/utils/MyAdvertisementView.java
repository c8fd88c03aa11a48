/*
 * Shows a pop-up dialog holding one advertisement image loaded from a URL. The constructor sets
 * the layout and stores the context and URL. showDialog then styles the window, shows it, makes a
 * tap on the image close the dialog, starts the image load and sizes the image to a share of the
 * screen width.
 */
package com.jalnorel.cungualliance.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnorel.cungualliance.R;

public class MyAdvertisementView extends Dialog implements View.OnClickListener{
    private Context context;
    private String img_url;
    private ImageView img_iv;
    /**
     * Touching outside the dialog cancels it. The image is not loaded until showDialog runs.
     */
    public MyAdvertisementView(Context context, String img_url) {
        super(context);
        setContentView(R.layout.view_dialog_advertisement);
        setCanceledOnTouchOutside(true);
        this.context=context;
        this.img_url=img_url;
    }

    public void showDialog(Activity activity){
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screen_width=display.getWidth();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.style_dialog);
        dialogWindow.setBackgroundDrawableResource(R.color.colorTransparent);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setAttributes(attributes);
        show();
        img_iv= (ImageView) findViewById(R.id.iv_advertisement);
        img_iv.setOnClickListener(this);
        Img_headUtil.load_img_head(context,img_url,img_iv);
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) img_iv.getLayoutParams();
        // The image width is 80% of the activity's display width, truncated to an int: a
        // 1080-pixel screen gives 864. The height is left as the layout sets it.
        params.width= (int) (screen_width*0.8);
        img_iv.setLayoutParams(params);
    }


    @Override
    public void onClick(View view) {
        dismiss();
    }
}
