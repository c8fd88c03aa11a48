/*
 * Shows the goods of one category in a single-column animated list. onCreateView inflates the
 * layout, reads the category id from the fragment's arguments and posts a request for that
 * category right away. On code 10000, the reply's prolist is wrapped in a
 * ShopClassificationAdapter and then in an alpha animator, which is set on the RecyclerView.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.recycviewutil.ShopClassificationAdapter;
import com.jalnorel.cungualliance.shop.entity.ShopClassificationGoods_Info;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.Map;

public class ShopClassificationFragment extends BaseFragment {
    /**
     * fragment标识
     */
    public static final String TAG = "MyFragment";
    /**
     * recyclerView控件
     */
    RecyclerView mRecyclerView;

    //适配器
    protected ShopClassificationAdapter mAdapter;
    /**
     * Sent as category_id. It is null if the arguments lack that key.
     */
    private String categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_classification_fragment, null);
        initview(view);
        setData();
        return view;
    }

    private void initview(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
        // Arguments must be set before the view is created; otherwise getArguments() returns null
        // and this line throws.
        categoryId = getArguments().getString("MyFragment");
    }

    //获取数据
    private void setData() {
        final RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("category_id", categoryId);
        GsonRequest<ShopClassificationGoods_Info> request = new GsonRequest<ShopClassificationGoods_Info>(Request.Method.POST,
                WebSite.Get_Cate_Goods, ShopClassificationGoods_Info.class, new Response.Listener<ShopClassificationGoods_Info>() {
            @Override
            public void onResponse(ShopClassificationGoods_Info info) {
                if (info.getResult().getCode() == 10000) {
                    // A grid with span 1 lays the items out as one column. The layout manager is
                    // set only on a successful reply.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    mAdapter = new ShopClassificationAdapter(getActivity(), info.getData().getProlist());
                    AlphaAnimatorAdapter animatorAdapter = new AlphaAnimatorAdapter(mAdapter, mRecyclerView);
                    // Items start animating after a 500 ms initial delay.
                    animatorAdapter.getViewAnimator().setInitialDelayMillis(500);
                    mRecyclerView.setAdapter(animatorAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, map
        );
        // Uses a 20-second initial timeout with the default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }
}
