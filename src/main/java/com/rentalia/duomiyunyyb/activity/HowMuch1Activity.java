/*
 * First step of a valuation questionnaire: the user taps one of three options, and the choice is
 * saved as an int under "how1" in the "login" shared preferences. HowMuch2Activity is then started
 * for a result. If the next step reports RESULT_OK, this screen passes RESULT_OK back to its own
 * caller and closes, so a completed chain unwinds step by step.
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

public class HowMuch1Activity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll1, ll2, ll3;
	private TextView tv_title;
	private RelativeLayout iv_left;
	/**
	 * Handle on the "login" preferences file; editor is the writer that start uses to save the
	 * choice.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howmuch1);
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
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("身价评估");
		iv_left = (RelativeLayout) findViewById(R.id.rl_title_left);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.ll1:
			// The 300 ms delay runs on a Handler made in this click callback, so the selection
			// change and the launch happen later on the same thread. Other taps can still be
			// handled during that delay.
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
		}

	}
	
	/**
	 * tag is 1, 2 or 3 for ll1, ll2 and ll3. commit writes the value synchronously before the next
	 * screen is started.
	 */
	private void start(int tag){
		
		editor.putInt("how1", tag);
		editor.commit();
		
		Intent intent =new Intent(HowMuch1Activity.this, HowMuch2Activity.class);
		// The request code 0 is not checked in onActivityResult; only the result code matters.
		startActivityForResult(intent, 0);
	}

	/**
	 * Clears all three options so that only the one tapped next stays highlighted.
	 */
	private void clearAllSelect() {
		ll1.setSelected(false);
		ll2.setSelected(false);
		ll3.setSelected(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the cancel returned when the next screen is closed with back,
		// leaves this screen open for another choice.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}

	}

}
