/*
 * Shows a two-page image pager with a dot indicator, filled from a server reply. onCreateView only
 * inflates the layout. onViewCreated finds the pager and indicator, then posts a POST request with
 * the GetMap parameters through the app-wide Volley queue. On a reply with code 10000, the pager
 * gets a SamplePagerAdapter built from the reply's first and second values, and the indicator is
 * tied to the pager.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.shop.adapter.SamplePagerAdapter;
import com.jalnorel.cungualliance.shop.entity.ShopGetHeadUrl;
import com.jalnorel.cungualliance.shop.utils.CircleIndicator;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

public class ChangeColorFragment extends Fragment {

    private ViewPager viewpager;
    private CircleIndicator indicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_center_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewpager = (ViewPager) view.findViewById(R.id.center_viewpager);
        indicator = (CircleIndicator) view.findViewById(R.id.center_indicator);
        // The request goes on the queue shared through CunguApp, so it outlives this method.
        RequestQueue queue = CunguApp.getInstance().getRequestQueue();
        Map<String, String> map = GetMap.getMap(getActivity());
        GsonRequest<ShopGetHeadUrl> request = new GsonRequest<ShopGetHeadUrl>(Request.Method.POST,
                WebSite.Shop_Get_Head_Portrait,
                ShopGetHeadUrl.class,
                new Response.Listener<ShopGetHeadUrl>() {
                    @Override
                    public void onResponse(ShopGetHeadUrl info) {
                        // With any other code the pager never gets an adapter and stays empty.
                        if (info.getResult().getCode() == 10000) {
                            viewpager.setAdapter(new SamplePagerAdapter(getActivity(), 2, info.getData().getFirst(), info.getData().getSecond()));
                            // The indicator is bound in the same callback, after the pager's
                            // adapter is set.
                            indicator.setViewPager(viewpager);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are dropped silently, leaving the pager empty.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }, map);
        queue.add(request);
    }

}
