/*
 * Shows five answer rows in a valuation flow. A tap highlights the row 300 ms later, stores its
 * index 1 to 5 under "how3" in the "login" preferences, and opens HowMuch4Activity for a result
 * straight away, with no waiting dialog. A RESULT_OK coming back is passed to this screen's
 * caller, and this screen then finishes as well.
 */
package com.rentalia.duomiyunyyb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;

public class HowMuchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout iv_left;
    private LinearLayout ll1,ll2,ll3,ll4,ll5;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howmuch);
        // This is the same "login" preferences file that HowMuch5Activity uses. The key "how3"
        // differs from "how5", so the two answers are kept apart.
        sp =getSharedPreferences("login", MODE_PRIVATE);
        editor=sp.edit();
        initView();
        initClick();
    }

    private void initClick() {
        iv_left.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身价评估");
        iv_left= (RelativeLayout) findViewById(R.id.rl_title_left);
        ll1= (LinearLayout) findViewById(R.id.ll1);
        ll2= (LinearLayout) findViewById(R.id.ll2);
        ll3= (LinearLayout) findViewById(R.id.ll3);
        ll4= (LinearLayout) findViewById(R.id.ll4);
        ll5= (LinearLayout) findViewById(R.id.ll5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll1:
                // Example: tapping the second row waits 300 ms, clears all five rows, selects ll2,
                // and calls start(2), which stores 2 under "how3".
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
            case R.id.ll5:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAllSelect();
                        ll5.setSelected(true);
                        start(5);
                    }
                }, 300);

                break;
            // Leaving by the back arrow sets no result, so the caller gets RESULT_CANCELED and
            // does not finish.
            case R.id.rl_title_left:
                finish();
                break;
        }
    }


    /**
     * Saves the answer and then opens the next step. commit() is synchronous, so the value is
     * written before the intent is sent. Request code 0 brings the result back to
     * onActivityResult.
     */
    private void start(int tag){
        editor.putInt("how3",tag);
        editor.commit();
        Intent  intent=new Intent(HowMuchActivity.this,HowMuch4Activity.class);
        startActivityForResult(intent,0);
    }
    /**
     * All five rows are reset so that the next row selected is the only one highlighted.
     */
    private void clearAllSelect() {
        ll1.setSelected(false);
        ll2.setSelected(false);
        ll3.setSelected(false);
        ll4.setSelected(false);
        ll5.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. A cancelled return keeps this screen on top so another
        // answer can be picked.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }
}
