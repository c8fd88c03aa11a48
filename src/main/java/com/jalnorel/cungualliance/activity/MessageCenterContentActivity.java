/*
 * Shows one message's title, formatted time and content. onCreate must call initView first,
 * because both paths fill the views that initView looks up. One path casts the "message" extra
 * directly. The other sends a request built from the id and fills the views in the success
 * callback. If that request fails, a toast is shown and the views stay as inflated.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.PushMessage;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.utils.ConvertTime;

//消息详情
/**
 * Shows one message: the one passed as "message" from the message center, or, when opened from a
 * push notification (from = "receive"), the one fetched by its id "no_id".
 */
public class MessageCenterContentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head_img_left;
    private TextView head_text_title;
    private TextView title_tv;
    private TextView time_tv;
    private TextView content_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_content);
        initView();

        String from = getIntent().getStringExtra("from");
        // Only the exact string "receive" selects the network path. Any other value, or a missing
        // extra, falls back to the serialized message, because the constant's equals is false for
        // null.
        if ("receive".equals(from)) {
            // getIntExtra returns 0 when "no_id" is absent, so the request then asks for id 0.
            getMessageContent(getIntent().getIntExtra("no_id", 0));
        } else {
            showMessage((PushMessage) getIntent().getSerializableExtra("message"));
        }
    }

    private void initView() {
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setOnClickListener(this);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText("消息详情");
        title_tv = (TextView) findViewById(R.id.message_content_title_tv);
        time_tv = (TextView) findViewById(R.id.message_content_time_tv);
        content_tv = (TextView) findViewById(R.id.message_content_tv);
    }

    /**
     * Both paths use this method, so the time goes through ConvertTime.converttime1 whether the
     * message came in the intent or from the server.
     */
    private void showMessage(PushMessage message) {
        title_tv.setText(message.getTitle());
        time_tv.setText(ConvertTime.converttime1(message.getAddtime()));
        content_tv.setText(message.getContent());
    }

    /**
     * 按推送消息的 id 获取消息内容
     */
    private void getMessageContent(int id) {
        // The id is sent as its decimal string together with the endpoint and the
        // Constant.MESSAGE_CONTENT tag. The success callback casts the result to PushMessage, so
        // this request type has to produce one.
        RequestParam param = new RequestParam(WebSite.MESSAGE_CONTENT, String.valueOf(id), this, Constant.MESSAGE_CONTENT);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                showMessage((PushMessage) object);
            }

            @Override
            public void onFailure(String msg) {
                ShowToast(MessageCenterContentActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                // Closes the screen directly rather than going through onBackPressed.
                finish();
                break;
            default:
                break;
        }
    }
}
