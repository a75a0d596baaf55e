package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.view.View;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;

/**
 * End of the repair order: says it was submitted; its button closes the order screens.
 */
public class AuthentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authent);
        new SecondTitle(this).setTitle("提交成功", null);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
