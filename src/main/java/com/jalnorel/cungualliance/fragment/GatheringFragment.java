/*
 * Shows a paged, pull-to-refresh list of bill records with a total amount, under two tabs whose
 * type values come from typeList. The view is built once and cached: the first onCreateView wires
 * the widgets, registers GatheringReceiver and loads page 1. Every load goes through
 * postGetGatherInfo, which reads the shared fields page, type, startDate and endDate, posts to one
 * of two endpoints, and appends the result to billList, which the adapter displays.
 * Pull-to-refresh, a tab switch and a date broadcast each reset page to 1 first, while scrolling
 * to the end loads the next page.
 */
package com.jalnorel.cungualliance.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.BillDetailGetMoneyAdapter;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.BillDetailGatherItem;
import com.jalnorel.cungualliance.info.BillDetailGatherInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class GatheringFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView pull_list;
    private ListView listGathering;
    /**
     * Next page to request. Refresh, a tab switch and a date broadcast reset it to 1, and only a
     * response with a non-empty list raises it by one, so the value 1 also means the next response
     * clears billList.
     */
    private int page = 1;
    private BillDetailGetMoneyAdapter adapter;
    /**
     * Gate for scroll paging. It becomes true only after a non-empty page arrives and is set false
     * before each scroll-triggered request, so one scroll burst starts one load. An empty page or
     * a failed request leaves it false.
     */
    private boolean isFinish = false;
    private LinearLayout linear_load;
    private RelativeLayout rela_no_network, rela_no_data;
    private TextView tvTotalMoney;
    /**
     * Static, so every instance of this fragment shares it. initView sets it to typeList[0],
     * onClick changes it, and postGetGatherInfo picks its endpoint by it.
     */
    public static String type;
    private ArrayList<BillDetailGatherItem> billList = new ArrayList<>();
    /**
     * Date range sent as starttime and endtime; both stay empty until GatheringReceiver replaces
     * them from a broadcast.
     */
    private String startDate = "", endDate = "";
    private GatheringReceiver receiver = null;
    private LinearLayout llGetMoney, llFenrun;
    private View getmoney_line, fenrun_line;
    private String[] typeList = {"1", "2"};//1代表提现,2代表分润
    private View layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept when the view is re-created. Setup, receiver registration
        // and the first load therefore happen once per fragment instance, matching the single
        // unregister in onDestroy.
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_gathering, null);
            initView();
            registReceiver();
            postGetGatherInfo();
        } else {
            // A view can have only one parent, so the cached layout is detached from the container
            // it was last added to before it is returned again.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    private void initView() {
        tvTotalMoney = (TextView) layout.findViewById(R.id.tv_total_money);
        pull_list = (PullToRefreshListView) layout.findViewById(R.id.pull_container);
        listGathering = pull_list.getList();
        adapter = new BillDetailGetMoneyAdapter(getActivity(), billList);
        listGathering.setAdapter(adapter);
        linear_load = (LinearLayout) layout.findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) layout.findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) layout.findViewById(R.id.rela_no_data);
        llGetMoney = (LinearLayout) layout.findViewById(R.id.getmoney_ll);
        llGetMoney.setOnClickListener(this);
        layout.findViewById(R.id.tv_getmoney).setOnClickListener(this);

        llFenrun = (LinearLayout) layout.findViewById(R.id.fenrun_ll);
        llFenrun.setOnClickListener(this);
        layout.findViewById(R.id.tv_fenrun).setOnClickListener(this);

        // Starts on the first tab, matching isGetMoney's default of true and the type set just
        // below.
        llGetMoney.setSelected(true);
        llFenrun.setSelected(false);
        getmoney_line = layout.findViewById(R.id.getmoney_line_v);
        fenrun_line = layout.findViewById(R.id.fenrun_line_v);
        type = typeList[0];
        rela_no_data.setOnClickListener(this);
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView who, int state) {
                // Only state 3 from the pull list is acted on. It restarts at page 1, so that
                // response clears billList and ends the refresh animation.
                switch (state) {
                    case 3:
                        page = 1;
                        postGetGatherInfo();
                        break;
                }
            }
        });
        listGathering.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more when the last visible row reaches the end, or when all rows fit on
                // screen. With 10 first, 5 visible and 15 total, 10 + 5 >= 15 fires; with 8 first
                // it does not. onScroll runs often, hence the isFinish gate.
                if (((visibleItemCount + firstVisibleItem) >= totalItemCount || visibleItemCount >= totalItemCount) && isFinish) {
                    // Cleared before posting so that repeated onScroll calls during the same
                    // scroll do not post the same page again.
                    isFinish = false;
                    postGetGatherInfo();
                }
            }
        });
    }

    /**
     * Posts page, starttime and endtime to the endpoint for the current type. The loading dialog
     * shows only for page 1; later pages load without it. A request still on its way (another
     * tab, an older refresh) is cancelled, so only the newest one answers.
     */
    private void postGetGatherInfo() {
        if (page == 1)
            isShowDialog(true);
        // Type "1" posts to BILL_DETAIL_GATHERING; any other value posts to
        // BILL_DETAIL_SHOP_GATHERING with an extra type field. Both branches handle responses and
        // errors the same way.
        if (type.equals("1")) {
            RequestQueue queue = CunguApp.getInstance().getRequestQueue();
            // Requests are tagged with this fragment below, so this drops an earlier request from
            // either branch before the new one is queued.
            queue.cancelAll(this);
            Map<String, String> map = GetMap.getMap(getActivity());
            map.put("p", page + "");
            map.put("starttime", startDate + "");
            map.put("endtime", endDate + "");
            GsonRequest<BillDetailGatherInfo> request = new GsonRequest<BillDetailGatherInfo>(Request.Method.POST, WebSite.BILL_DETAIL_GATHERING, BillDetailGatherInfo.class, new Response.Listener<BillDetailGatherInfo>() {
                @Override
                public void onResponse(BillDetailGatherInfo info) {
                    isShowDialog(false);
                    // page is read when the response arrives; as the request was the newest one, it
                    // is still the page it asked for. The list is cleared here even if the result
                    // code below does not match, and the adapter is told either way.
                    if (page == 1) {
                        pull_list.onRefreshComplete();
                        billList.clear();
                    }
                    // Only result code 10000 updates the total and the list. Any other code leaves
                    // the total unchanged and, on page 1, leaves the list empty.
                    if (info.getResult().getCode() == 10000) {
                        tvTotalMoney.setText("￥" + info.getData().getTotal_money());
                        ArrayList<BillDetailGatherItem> list = info.getData().getList();
                        // A null or empty list keeps page as it is and leaves isFinish false.
                        // Scroll paging then stops until a refresh, a tab switch or a date change
                        // restarts from page 1.
                        if (list != null && list.size() > 0) {
                            page++;
                            billList.addAll(list);
                            isFinish = true;
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                // On failure, page and billList keep their values. The dialog and the refresh
                // animation are closed so the user can pull again.
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    isShowDialog(false);
                    pull_list.onRefreshComplete();
                }
            }, map);
            // Volley retry settings: a 20-second timeout and one retry. With multiplier 1.0 the
            // retry waits 20 + 20 × 1.0 = 40 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            request.setTag(this);
            queue.add(request);
        } else {
            RequestQueue queue = CunguApp.getInstance().getRequestQueue();
            queue.cancelAll(this);
            Map<String, String> map = GetMap.getMap(getActivity());
            map.put("p", page + "");
            map.put("type", "1");
            map.put("starttime", startDate + "");
            map.put("endtime", endDate + "");
            GsonRequest<BillDetailGatherInfo> request = new GsonRequest<BillDetailGatherInfo>(Request.Method.POST, WebSite.BILL_DETAIL_SHOP_GATHERING, BillDetailGatherInfo.class, new Response.Listener<BillDetailGatherInfo>() {
                @Override
                public void onResponse(BillDetailGatherInfo info) {
                    isShowDialog(false);
                    if (page == 1) {
                        pull_list.onRefreshComplete();
                        billList.clear();
                    }
                    if (info.getResult().getCode() == 10000) {
                        tvTotalMoney.setText("￥" + info.getData().getTotal_money());
                        ArrayList<BillDetailGatherItem> list = info.getData().getList();
                        if (list != null && list.size() > 0) {
                            page++;
                            billList.addAll(list);
                            isFinish = true;
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    isShowDialog(false);
                    pull_list.onRefreshComplete();
                }
            }, map);
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            request.setTag(this);
            queue.add(request);
        }
    }

    private DialogUtil loadDialogUtil;

    /**
     * Shows or hides the loading dialog. The DialogUtil is created on first show, and hiding does
     * nothing when none exists or it is not showing, so responses for later pages, which never
     * showed it, can call this too.
     */
    private void isShowDialog(boolean isShow) {
        if (isShow) {
            if (loadDialogUtil == null)
                loadDialogUtil = new DialogUtil(getActivity());
            loadDialogUtil.show();
        } else {
            if (loadDialogUtil != null) {
                if (loadDialogUtil.isShow())
                    loadDialogUtil.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only registReceiver sets receiver, so a non-null value means it was registered on this
        // activity during the first onCreateView.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getmoney_ll:
                // isGetMoney records the selected tab, so tapping the tab already selected skips
                // the reload. A switch resets the total text to ￥0 and page to 1, and the page-1
                // response then replaces billList.
                if (!isGetMoney) {//如果之前是分润账单
                    tvTotalMoney.setText("￥0");
                    page = 1;
                    type = typeList[0];
                    llGetMoney.setSelected(true);
                    llFenrun.setSelected(false);
                    getmoney_line.setVisibility(View.VISIBLE);
                    fenrun_line.setVisibility(View.GONE);
                    postGetGatherInfo();
                }
                isGetMoney = true;
                break;
            // The tab's text view repeats its container's handling, so a tap on either one
            // switches tabs the same way.
            case R.id.tv_getmoney:
                if (!isGetMoney) {//如果之前是分润账单
                    tvTotalMoney.setText("￥0");
                    page = 1;
                    type = typeList[0];
                    llGetMoney.setSelected(true);
                    llFenrun.setSelected(false);
                    getmoney_line.setVisibility(View.VISIBLE);
                    fenrun_line.setVisibility(View.GONE);
                    postGetGatherInfo();
                }
                isGetMoney = true;
                break;
            case R.id.fenrun_ll:
                if (isGetMoney) {//如果之前是提现账单
                    tvTotalMoney.setText("￥0");
                    page = 1;
                    type = typeList[1];
                    llFenrun.setSelected(true);
                    llGetMoney.setSelected(false);
                    getmoney_line.setVisibility(View.GONE);
                    fenrun_line.setVisibility(View.VISIBLE);
                    postGetGatherInfo();
                }
                isGetMoney = false;
                break;
            case R.id.tv_fenrun:
                if (isGetMoney) {//如果之前是提现账单
                    tvTotalMoney.setText("￥0");
                    page = 1;
                    type = typeList[1];
                    llFenrun.setSelected(true);
                    llGetMoney.setSelected(false);
                    getmoney_line.setVisibility(View.GONE);
                    fenrun_line.setVisibility(View.VISIBLE);
                    postGetGatherInfo();
                }
                isGetMoney = false;
                break;
        }
    }

    public class GatheringReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a current extra reads as -1 and is ignored. Only current 0
            // applies the new date range and restarts from page 1.
            int current = intent.getIntExtra("current", -1);
            if (current == 0) {
                startDate = intent.getStringExtra("start_date");
                endDate = intent.getStringExtra("end_date");
                page = 1;
                postGetGatherInfo();
            }
        }
    }

    private boolean isGetMoney = true;

    /**
     * Registers for the "search_key" action on the host activity, reusing an existing receiver
     * object. Because the layout is cached, onCreateView calls this only once.
     */
    private void registReceiver() {
        if (receiver == null) {
            receiver = new GatheringReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_key");
        getActivity().registerReceiver(receiver, filter);
    }
}
