/*
 * Second step of the valuation questionnaire, reached from HowMuch1Activity. The user picks one of
 * four options, and the choice is saved as an int under "how2" in the "login" shared preferences.
 * HowMuchActivity is then started for a result. When that activity returns RESULT_OK, this step
 * sends RESULT_OK back to the previous step and finishes, which continues the unwinding of the
 * chain.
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

public class HowMuch2Activity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll1, ll2, ll3,ll4;
	private TextView tv_title;
	private RelativeLayout iv_left;

	/**
	 * Same "login" preferences file as the earlier step; keys differ per step, so each step's
	 * answer is stored separately.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howmuch2);
		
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
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.ll1:
			// Each option waits 300 ms, then clears the highlights, marks the tapped option and
			// calls start with that option's number.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					clearAllSelect();
					ll1.setSelected(true);
					start(1);
				}
			}, 300);
			
			break;
		case R.id.ll2:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					clearAllSelect();
					ll2.setSelected(true);
					start(2);
				}
			}, 300);
			break;
		case R.id.ll3:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					clearAllSelect();
					ll3.setSelected(true);
					start(3);
				}
			}, 300);
			break;
		case R.id.ll4:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					clearAllSelect();
					ll4.setSelected(true);
					start(4);
				}
			}, 300);
			break;
		}

	}
	/**
	 * tag is 1 to 4 for ll1 to ll4; commit finishes writing "how2" before HowMuchActivity is
	 * launched.
	 */
	private void start(int tag){
		editor.putInt("how2", tag);
		editor.commit();
		Intent intent =new Intent(HowMuch2Activity.this, HowMuchActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Resets all four options; called before marking the new one so that a single option stays
	 * selected.
	 */
	private void clearAllSelect() {
		ll1.setSelected(false);
		ll2.setSelected(false);
		ll3.setSelected(false);
		ll4.setSelected(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is passed on with no data intent, and finishing here lets HowMuch1Activity
		// receive it and close too. Other results keep this step open.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK,null);
			finish();
		}

	}

}
