/*
 * Shows the user's POS machine stock summary and links to the detailed lists. onCreate binds the
 * views in initView, then setData posts one request to the stock endpoint. On success it writes
 * seven machine counts into the labels. Tapping a summary row opens EquipmentMySn with a "type" of
 * "1" or "2", or opens NotActivatedActivity for shipped-but-inactive machines; the back icon
 * closes the screen.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentInfo;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;

/**
 * pos机 我的库存
 *
 */
public class EquipmentMy  extends BaseActivity implements View.OnClickListener {
    /**
     * Labels for the seven counts. Only the success branch of setData fills them, each with a "台"
     * unit suffix.
     */
    private TextView text_title;
    private TextView ljtotal;
    private TextView activied_num_total;
    private TextView mynum;
    private TextView activied_num_me;
    private TextView children_num;
    private TextView activied_num_chlidren;
    private TextView shipment_not_activated;//未激活机器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_my);
        // initView must run before setData, because the response callback writes into the label
        // fields that initView assigns.
        initView();
        setData();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("我的库存");

        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        ljtotal = (TextView) findViewById(R.id.equipment_my_ljtotal);
        activied_num_total = (TextView) findViewById(R.id.equipment_my_activied_num_total);
        mynum = (TextView) findViewById(R.id.equipment_my_mynum);
        activied_num_me = (TextView) findViewById(R.id.equipment_my_activied_num_me);
        children_num = (TextView) findViewById(R.id.equipment_my_children_num);
        activied_num_chlidren = (TextView) findViewById(R.id.equipment_my_activied_num_chlidren);
        findViewById(R.id.equipment_my_sn_all_ll).setOnClickListener(this);
        findViewById(R.id.equipment_my_sn_ll).setOnClickListener(this);
        findViewById(R.id.equipment_my_shipment_not_activated_ll).setOnClickListener(this);
        shipment_not_activated=(TextView)findViewById(R.id.equipment_my_shipment_not_activated);
    }

    private void setData() {
        // A new Volley queue is built on each call instead of using the app-wide queue that
        // EquipmentMySn uses.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // GetMap supplies the base POST parameters; this request adds no extra keys.
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<EquipmentInfo> request = new GsonRequest<EquipmentInfo>(
                Request.Method.POST, WebSite.EQUIPMENT_MY_STOCK, EquipmentInfo.class,
                new Response.Listener<EquipmentInfo>() {

                    @Override
                    public void onResponse(EquipmentInfo arg0) {
                        // Only result code 10000 counts as success; any other code leaves every
                        // label as the layout set it. For example, a mynum of 12 is shown as
                        // "12台".
                        if(arg0.getResult().getCode()==10000) {
                            ljtotal.setText(arg0.getData().getLjtotal() + "台");
                            activied_num_total.setText(arg0.getData().getActivied_num_total() + "台");
                            mynum.setText(arg0.getData().getMynum() + "台");
                            activied_num_me.setText(arg0.getData().getActivied_num_me() + "台");
                            children_num.setText(arg0.getData().getChildren_num() + "台");
                            activied_num_chlidren.setText(arg0.getData().getActivied_num_chlidren() + "台");
                            shipment_not_activated.setText(arg0.getData().getNo_activated_num()+"台");
                        }
                    }

                }, new Response.ErrorListener() {

            // Failures are ignored: no toast is shown, so the labels keep their layout text.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);

        // Each attempt times out after 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.equipment_my_sn_all_ll://机器总数

                // EquipmentMySn reads this "type" value in onCreate; "1" selects the total machine
                // list and the "机器总数" title.
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "1");
                startIntentPost(this, EquipmentMySn.class, bundle1);

                break;
            case R.id.equipment_my_sn_ll://自己机器数
                // Type "2" selects the list of the user's own machines.
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "2");
                startIntentPost(this, EquipmentMySn.class, bundle2);
                break;
            case R.id.equipment_my_shipment_not_activated_ll://已发货未激活

                // Shipped-but-inactive machines open their own activity directly, with no type
                // extra.
                startActivity(new Intent(this,NotActivatedActivity.class));

                break;
        }
    }
}
