/*
 * Shows four answer rows in a valuation flow; a tap highlights the row 300 ms later, stores its
 * index 1 to 4 under "how5" in the "login" preferences and shows a loading dialog. Three seconds
 * after that, the handler opens CeCeActivity with the extra "isexam" set to 1 and closes the
 * dialog. When CeCeActivity returns RESULT_OK, this screen passes RESULT_OK to its own caller and
 * finishes.
 */
package com.rentalia.duomiyunyyb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.WaitDialogUtils;

public class HowMuch5Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout iv_left;
    private LinearLayout ll1, ll2, ll3, ll4;
    private Dialog waitDialog;
    SharedPreferences sp;
    SharedPreferences.Editor editor;


    /**
     * Only message 1 is handled. start() posts it with a 3000 ms delay, so the next screen opens
     * three seconds after a choice. Request code 0 sends that screen's result to onActivityResult.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(HowMuch5Activity.this, CeCeActivity.class);
                    intent.putExtra("isexam", 1);
                    startActivityForResult(intent, 0);
                    WaitDialogUtils.closeDialog(waitDialog);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howmuch5);
        // The editor is kept in a field so start() can write the chosen answer without opening the
        // preferences again.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editor = sp.edit();
        initView();
        initClick();
    }

    private void initClick() {
        iv_left.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身价评估");
        iv_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // Each row reacts 300 ms after the tap rather than at once. clearAllSelect runs
                // first, so only the tapped row remains highlighted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAllSelect();
                        ll1.setSelected(true);
                        start(1);
                    }
                }, 300);

                break;
            case R.id.ll2:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAllSelect();
                        ll2.setSelected(true);
                        start(2);
                    }
                }, 300);

                break;
            case R.id.ll3:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAllSelect();
                        ll3.setSelected(true);
                        start(3);
                    }
                }, 300);

                break;
            case R.id.ll4:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAllSelect();
                        ll4.setSelected(true);
                            start(4);
                    }
                }, 300);

                break;
            // Finishing here sets no result, so the caller receives the default RESULT_CANCELED.
            case R.id.rl_title_left:
                finish();
                break;
        }
    }


    /**
     * Records the answer and schedules the move to the next screen. commit() writes synchronously,
     * so the value is stored before message 1 can be handled. For example, tapping the third row
     * stores 3 under "how5".
     */
    private void start(int tag) {
        editor.putInt("how5", tag);
        editor.commit();
        // A second quick tap replaces the first tap's dialog and pending step.
        WaitDialogUtils.closeDialog(waitDialog);
        mHandler.removeMessages(1);
        // The dialog stays up for the whole 3000 ms delay. The handler closes it right after
        // starting the next screen.
        waitDialog = WaitDialogUtils.createLoadingDialog(this, "系统正为您评估身价，请稍后...");
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void clearAllSelect() {
        ll1.setSelected(false);
        ll2.setSelected(false);
        ll3.setSelected(false);
        ll4.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed up. Any other result leaves this screen open so the user can
        // choose again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }
}
