/*
 * Shows the detail rows for one branch user, fetched once from WebSite.Shop_Mall_SplitList_Detail.
 * onCreate reads from_usid and name from the intent extras, initView builds the header and a
 * masked user name, and setData posts from_usid and binds the returned list to a new adapter.
 * There is no paging or refresh.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.Shop_Subbranch_Item_list_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchItemInfo;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchItem_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分店明细
 */
public class ShopSubbranchItem extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private TextView text_title, subbranch_name;
    private ImageView head_arrow;

    /**
     * from_usid is posted to the detail endpoint; name is used only for the masked label.
     */
    private String from_usid, name;
    private ArrayList<ShopSubbranchItemInfo> list;
    private ListView listview;
    private Shop_Subbranch_Item_list_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_subbranch_item_list);

        // getExtras() is used without a null check, so the starting intent must carry extras
        // holding from_usid and name.
        from_usid = getIntent().getExtras().getString("from_usid");
        name = getIntent().getExtras().getString("name");

        initView();
        setData();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));    // RGB颜色
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("明细");
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        subbranch_name = (TextView) findViewById(R.id.shop_subburanch_item_name);
        // Keeps only the first character of name followed by **, e.g. name "Li Wei" gives
        // 村菇梦用户L**; name must be at least one character long, or substring throws.
        subbranch_name.setText("村菇梦用户" + name.substring(0, 1) + "**");
        listview = (ListView) findViewById(R.id.shop_subburanch_item_listview);
    }

    //设置数据
    private void setData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        // from_usid is the only parameter added to GetMap's map; no page number is sent, so the
        // whole list comes in one response.
        map.put("from_usid", from_usid);
        GsonRequest<ShopSubbranchItem_Info> request = new GsonRequest<ShopSubbranchItem_Info>
                (Request.Method.POST,
                        WebSite.Shop_Mall_SplitList_Detail,
                        ShopSubbranchItem_Info.class,
                        new Response.Listener<ShopSubbranchItem_Info>() {
                            @Override
                            public void onResponse(ShopSubbranchItem_Info response) {
                                // For a code other than 10000, no adapter is set and the list
                                // stays empty.
                                if (response.getResult().getCode() == 10000) {
                                    list = response.getData().getList();
                                    // The returned list goes to the adapter without a null check,
                                    // unlike the branch list screen.
                                    adapter = new Shop_Subbranch_Item_list_Adapter(ShopSubbranchItem.this, list);
                                    listview.setAdapter(adapter);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, map);
        queue.add(request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's back arrow acts like the system back key.
            case R.id.head_img_left:
                onBackPressed();
                break;
        }
    }
}
