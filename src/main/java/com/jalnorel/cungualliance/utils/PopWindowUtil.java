/*
 * Builds a white PopupWindow whose content is a list of the given strings, and reports the tapped
 * row's index through a callback. All setup runs in the constructor through initview, so the
 * window is ready as soon as the object exists. Callers get it with getmPopupWindow to place and
 * show it, and call dismiss to close it.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.PopwindowViewAdapter;

public class PopWindowUtil {
    /**
     * Each instance has its own window, which getmPopupWindow returns and dismiss closes.
     */
    private PopupWindow mPopupWindow;
    private View contentView;
    private ListView mListView_lv;
    private Context mContext;
    private PopwindowViewAdapter adapter;
    private String[] date;

    /**
     * Receives the zero-based position of the tapped row in the date array.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
    }
    private ItemClickListener listener;
    public PopWindowUtil(Context mContext,String[] date,ItemClickListener listener)
    {
        this.mContext = mContext;
        this.date=date;
        this.listener=listener;
        initview();
    }

    public PopupWindow getmPopupWindow()
    {
        return mPopupWindow;
    }

    public void dismiss()
    {
        mPopupWindow.dismiss();
    }

//初始化部件
    private void initview()
    {
        mPopupWindow = new PopupWindow(mContext);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_view, null);
        mListView_lv = (ListView) contentView.findViewById(R.id.popwindow_view);
        adapter = new PopwindowViewAdapter(date,mContext);
        mListView_lv.setAdapter(adapter);
        mListView_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener is not null-checked, so a listener passed as null fails here on the
                // first tap.
                listener.onItemClick(i);
            }
        });

        // The height is a fixed 300 pixels whatever the item count, and no width is set here.
        mPopupWindow.setHeight(300);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // tap outside the window close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        mPopupWindow.setContentView(contentView);
    }
}
