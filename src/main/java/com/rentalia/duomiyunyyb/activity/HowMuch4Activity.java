/*
 * A later step of the valuation questionnaire with four options. The tapped option's number is
 * saved under "how4" in the "login" shared preferences, and HowMuch5Activity is started for a
 * result. A RESULT_OK from that activity is passed back to this step's caller and this step
 * finishes. Any other result keeps the step open for a new choice.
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

public class HowMuch4Activity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll1, ll2, ll3, ll4;
	private TextView tv_title;
	private RelativeLayout iv_left;
	/**
	 * Preferences and editor for the "login" file; the editor is used only in start to save this
	 * step's answer.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howmuch4);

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
			// The tapped option is marked and the next step starts only after a 300 ms delay. The
			// runnable clears the other highlights first.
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
	 * tag 1 to 4 maps to ll1 to ll4. The value is committed synchronously under "how4" before
	 * HowMuch5Activity is started with request code 0.
	 */
	private void start(int tag) {
		editor.putInt("how4", tag);
		editor.commit();
		Intent intent = new Intent(HowMuch4Activity.this, HowMuch5Activity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Unselects all four options so that at most one is highlighted after a tap.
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
		// setResult with a null intent only forwards the success code. Finishing hands that code
		// to this activity's caller.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, null);
			finish();
		}

	}

}
