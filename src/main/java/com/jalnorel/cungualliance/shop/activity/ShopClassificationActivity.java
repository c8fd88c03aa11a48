/*
 * Category browsing screen: one request fetches the category list, fills the ListView through
 * ClassificationAdapter, and shows a ShopClassificationFragment for the selected category in
 * fragment_container. The selected index lives in static mPosition, and both the first response
 * and each list tap build a new fragment whose arguments carry the category id under "MyFragment".
 * Taps rely on nameInfo and adapter, which are set only when a response with code 10000 arrives.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.ClassificationAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.entity.ShopClassificationCate;
import com.jalnorel.cungualliance.shop.entity.ShopClassificationGoods_Info;
import com.jalnorel.cungualliance.shop.fragment.ShopClassificationFragment;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class ShopClassificationActivity extends BaseActivity implements AdapterView.OnItemClickListener , View.OnClickListener{
    /**
     * Static, so the selection outlives this activity and is reused by the first response next
     * time. The first response falls back to 0 when it is past the end of the returned list.
     */
    public static int mPosition;
    private ImageView head_arrow;
    private TextView text_title;
    private RelativeLayout head_bg;
    /**
     * Category data from the last successful reply; null until then.
     */
    private ShopClassificationCate nameInfo = null;
    /**
     * Replaced by a new instance on each selection.
     */
    private ShopClassificationFragment myFragment;
    private ListView listView;
    private ClassificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_classification);
        initView();
    }
    private void initView(){
        head_bg = (RelativeLayout)findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView)findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("领取机子");
        head_arrow = (ImageView)findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        listView = (ListView) findViewById(R.id.listview);
        // The request starts inside initView, so categories begin loading as soon as the screen is
        // created.
        RequestQueue queue = Volley.newRequestQueue(ShopClassificationActivity.this);
        Map<String,String> map = GetMap.getMap(ShopClassificationActivity.this);
        GsonRequest<ShopClassificationGoods_Info> request = new GsonRequest<>(
                Request.Method.POST, WebSite.Get_Cate_Goods_Item,ShopClassificationGoods_Info.class, new Response.Listener<ShopClassificationGoods_Info>() {
            @Override
            public void onResponse(ShopClassificationGoods_Info shopClassificationGoods_info) {
                if(shopClassificationGoods_info.getResult().getCode() == 10000){
                    // The adapter gets the application context rather than this activity.
                    adapter = new ClassificationAdapter(getApplication(),shopClassificationGoods_info.getData().getCate().getList());
                    listView.setAdapter(adapter);
                    nameInfo = shopClassificationGoods_info.getData().getCate();
                    Log.d("ShopClassificationActiv", "onResponse: nameInfo:" + nameInfo);
                    myFragment = new ShopClassificationFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, myFragment);
                    Bundle bundle = new Bundle();
                    // Example: a saved mPosition of 5 with a reply of 3 categories resets to 0, so
                    // the first category is shown.
                    if (mPosition >= nameInfo.getList().size()) {
                        mPosition = 0;
                    }
                    bundle.putString("MyFragment", nameInfo.getList().get(mPosition).getId());
                    Log.d("ShopClassificationActiv", "onResponse: mPosition:" + mPosition);
                    myFragment.setArguments(bundle);
                    // The reply may arrive after the screen is in the background or gone.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        },map);
        queue.add(request);
        // Twenty-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also
        // waits twenty seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored first, so the fragment below and the next visit to this screen both use the
        // tapped index.
        mPosition = position;
        Log.d("ShopClassificationActiv", "nameInfo.getList().size(): " + nameInfo.getList().size() + ",position:" + position);
        // Redraws the category list after the selection changes.
        adapter.notifyDataSetChanged();
        myFragment = new ShopClassificationFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only the tapped category's
        // fragment is shown.
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        Bundle bundle = new Bundle();
        bundle.putString("MyFragment", nameInfo.getList().get(mPosition).getId());
        myFragment.setArguments(bundle);
        // A plain commit here, unlike the response path, because a tap only arrives while the
        // activity is in the foreground.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()){
            case R.id.head_img_left:
                onBackPressed();
                break;
        }
    }
}
