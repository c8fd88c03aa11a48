/*
 * Shows one of two bundled agreement texts. The "from" extra serves both as the title and as the
 * selector: exactly "用户协议" loads one raw resource, and any other value loads the second. The text
 * is read with TxtReader and placed in a TextView. The header is restyled to a white background
 * with black title text and a black back arrow, since this screen extends plain Activity rather
 * than the app's base class.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.TxtReader;

import java.io.InputStream;

public class UserAgreementActivity extends Activity implements View.OnClickListener {
    private RelativeLayout head_bg;
    private ImageView head_arrow;
    private TextView text_title;
    private String from;
    private TextView aggreement_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // "from" is required. It is shown as the title and compared in initview, so a missing
        // extra leaves nothing to compare.
        from = getIntent().getStringExtra("from");
        initview();

    }

    private void initview() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText(from);
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        // A black arrow replaces the default icon so it stays visible on the white header set
        // above.
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        aggreement_context = (TextView) findViewById(R.id.agreement_content_text);
        // Only an exact match on "用户协议" selects the first agreement. Every other title, including
        // an empty one, shows the second.
        if (from.equals("用户协议")) {
            InputStream inputStream = getResources()
                    .openRawResource(R.raw.alicungu_service_agreement);
            String cungualliance_aggreement = TxtReader.getString(inputStream);
            aggreement_context.setText(cungualliance_aggreement);
        } else {
            InputStream inputStream = getResources()
                    .openRawResource(R.raw.alicungu_service_agreement2);
            String cungualliance_aggreement = TxtReader.getString(inputStream);
            aggreement_context.setText(cungualliance_aggreement);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, so the single case covers every click.
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
        }
    }
}
