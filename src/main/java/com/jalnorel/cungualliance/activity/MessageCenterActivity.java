/*
 * Shows a two-tab message center: a personal-topic tab read from local storage through SPConfig
 * into a swipe list, and a message tab fetched from the server into a plain list. The flag field
 * records the visible tab; it is passed to each adapter and to the detail screen, and it gates
 * async results. Both tabs share the list field, so row taps open MessageCenterContentActivity
 * with whichever list loaded last. A broadcast receiver, registered during setup and unregistered
 * in onDestroy, rereads stored topics while the topic tab is visible.
 */
package com.jalnorel.cungualliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.adapter.MessageCenterAdapter;
import com.jalnorel.cungualliance.adapter.SwipeAdapter;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.PushMessage;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.widget.SwipeListView;

import java.util.ArrayList;

//消息中心
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView head_img_left;
	private TextView head_text_title;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_message,rela_no_network;
	
	private TextView message_tv;//消息列表文字
	private TextView message_bottom_tv;
	private TextView subject_tv;//个人主题文字
	private TextView subject_bottom_tv;
	private LinearLayout message_selected_ll;
	private LinearLayout subject_selected_ll;
	/**
	 * Starts at 0, so the load in initView fills the topic tab; switching tabs changes it before
	 * any reload.
	 */
	private int flag=0;//0为个人主题，1为消息列表
	private SwipeListView mListView;
	
	private SwipeAdapter adapter;
	private MessageCenterAdapter messageadapter;
	private Context mContext;
	private ArrayList<Integer> delete;

	private ArrayList<Integer> deleteposition;
	
    private ListView xiaoxilist;
	/**
	 * Shared by both tabs and read by both item listeners, so it always holds the list of the tab
	 * loaded last.
	 */
	private ArrayList<PushMessage> list;
	private boolean isedit=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		mContext = MessageCenterActivity.this;
		delete=new ArrayList<Integer>();
		deleteposition=new ArrayList<Integer>();
		initView();
	}

	private void initView() {
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);		
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_message = (RelativeLayout) findViewById(R.id.no_message);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.message_center));
		message_tv=(TextView) findViewById(R.id.message_tab_tv);
		message_bottom_tv=(TextView) findViewById(R.id.message_bottom_tv);
		subject_tv=(TextView) findViewById(R.id.subject_tab_tv);
		subject_bottom_tv=(TextView) findViewById(R.id.subject_bottom_tv);
		message_selected_ll=(LinearLayout) findViewById(R.id.message_ll);
		message_selected_ll.setOnClickListener(this);
		subject_selected_ll=(LinearLayout) findViewById(R.id.subject_ll);
		subject_selected_ll.setOnClickListener(this);
		mListView = (SwipeListView) findViewById(R.id.listview);
		
		xiaoxilist=(ListView)findViewById(R.id.xiaoxilist);
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constant.MY_INCOME);
		intentFilter.addAction(Constant.ORDER_FORM_MANAGE);
		intentFilter.addAction(Constant.OTHER);
		// The receiver field is set when it is declared, before onCreate runs, so it is ready
		// here; onDestroy unregisters it.
		registerReceiver(receiver, intentFilter);

		getMessage();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.subject_ll://选择个人主题
			isedit=false;
			// Tapping the tab already shown does nothing, so it does not reload.
			if(flag!=0){
			flag=0;//主题
			mListView.setVisibility(View.VISIBLE);
			xiaoxilist.setVisibility(View.GONE);
			getMessage();
		    subject_tv.setTextColor(Color.parseColor("#83DAD1"));
			message_tv.setTextColor(Color.parseColor("#000000"));
			subject_bottom_tv.setVisibility(View.VISIBLE);
			message_bottom_tv.setVisibility(View.GONE);
			}
			break;
		case R.id.message_ll://选择消息列表
			if(flag!=1){
			flag=1;//消息列表
			
			xiaoxilist.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			getSubjectMessage();
			message_tv.setTextColor(Color.parseColor("#83DAD1"));
			subject_tv.setTextColor(Color.parseColor("#000000"));
			message_bottom_tv.setVisibility(View.VISIBLE);
			subject_bottom_tv.setVisibility(View.GONE);
			}
			break;
		case R.id.rela_no_data:
			getMessage();
			break;
		default:
			break;
		}
	}


	private void getMessage() {
		 //获取个人主题显示页面
		rela_no_message.setVisibility(View.GONE);
		linear_load.setVisibility(View.VISIBLE);
		list = SPConfig.getInstance(mContext).getMessage();
		linear_load.setVisibility(View.GONE);
		// A null or empty store shows the no-message view and uses an empty list, so the adapter
		// never gets null.
		if(list==null||list.size()==0){
			rela_no_message.setVisibility(View.VISIBLE);
			list = new ArrayList<PushMessage>();
			if (adapter == null) {
				adapter = new SwipeAdapter(mContext, list,flag,mListView.getRightViewWidth());

			} else {
				adapter.update(list,flag);
			}
			
		}else{
			if (adapter == null) {
				adapter = new SwipeAdapter(mContext, list,flag,mListView.getRightViewWidth());
				mListView.setAdapter(adapter);

			} else {
				adapter.update(list,flag);
			}
		}
		
		// Set again on every load. The swipe-revealed right button calls the adapter's delete.
		adapter.setOnRightItemClickListener(
				new com.jalnorel.cungualliance.adapter.SwipeAdapter.onRightItemClickListener() {
			public void onRightItemClick(View v, int position) {
				 adapter.delete();
			}
		});
	
		// Called after both branches, so the swipe list gets the adapter even in the empty case.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                adapter.tabOne(position);
                Intent toMessageCenterContentActivity=new Intent(mContext,MessageCenterContentActivity.class);
                Bundle bundle=new Bundle();
                // The flag goes with the message so the detail screen knows which tab it came
                // from.
                bundle.putSerializable("message", list.get(position));
                bundle.putInt("flag", flag);
                toMessageCenterContentActivity.putExtras(bundle);
                startActivity(toMessageCenterContentActivity);
            }
        });
	}

	private void getSubjectMessage() {
		rela_no_message.setVisibility(View.GONE);
		// 获取消息列表显示页面
		linear_load.setVisibility(View.VISIBLE);
		// No extra parameters are sent; the Constant key identifies this request to Connect.
		RequestParam param = new RequestParam( WebSite.PUSH_MESSAGE, null, this, Constant.PUSH_MESSAGE);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object result) {
				
				// A reply that arrives after the user has gone back to the topic tab is ignored,
				// so it cannot overwrite the topics held in list.
				if (flag ==1) {
					list=(ArrayList<PushMessage>) result;
					linear_load.setVisibility(View.GONE);
					// A null result becomes an empty list and shows the no-message view.
					if (list==null) {
						list=new ArrayList<PushMessage>();
						rela_no_message.setVisibility(View.VISIBLE);
					}
					// The first reply creates the adapter and binds it; later replies only update
					// its data.
					if (messageadapter == null) {
						messageadapter = new MessageCenterAdapter(mContext,
								list, flag);
						xiaoxilist.setAdapter(messageadapter);
					}else{
						messageadapter.update(list,flag);
					}

				}
			}

			@Override
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
				rela_no_message.setVisibility(View.VISIBLE);
			}

	});
		// Set on each switch to this tab, replacing the previous listener.
		xiaoxilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent toMessageCenterContentActivity=new Intent(mContext,MessageCenterContentActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("message", list.get(position));
                bundle.putInt("flag", flag);
                toMessageCenterContentActivity.putExtras(bundle);
                startActivity(toMessageCenterContentActivity);

			}
		});

	}
	
	/**
	 * 收到广播时刷新个人主题列表
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only refreshes while the topic tab is shown; switching back to it later rereads
			// storage through getMessage anyway.
			if (flag == 0) {
				list = SPConfig.getInstance(getApplicationContext()).getMessage();
				// Skips the update if getMessage has not yet created the adapter.
				if (adapter!=null) {
					adapter.update(list, flag);
				}
			}
		}

	};

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
