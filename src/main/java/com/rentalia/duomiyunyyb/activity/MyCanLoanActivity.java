/*
 * Credit-evaluation form: the user types a name, phone number and ID number, and picks a job, an
 * income band, a credit-card status and a city. Job, income and credit-card choices come from a
 * bottom dialog built by showDialog, whose item clicks write both this activity's fields and the
 * shared customer object in GloData. The city comes from ChooseCity. Saving checks the required
 * fields and shows a waiting dialog, and a delayed Handler message closes it and ends the screen
 * three seconds later.
 */
package com.rentalia.duomiyunyyb.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.ChooseCity;
import com.rentalia.duomiyunyyb.Utils.ChooseCityInterface;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.Utils.WaitDialogUtils;
import com.rentalia.duomiyunyyb.adapter.UserAdapter;
import com.rentalia.duomiyunyyb.bean.GloData;
import com.rentalia.duomiyunyyb.bean.UserData;
import com.rentalia.duomiyunyyb.constant.TagData;

import java.util.List;

public class MyCanLoanActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_id_card;
    private TextView tv_job;
    private TextView tv_income;
    private TextView tv_xyk;
    private TextView tv_city;
    private Button btn_save;
    private ListView lv_data;
    private PopupWindow mPopupWindow;
    private UserAdapter userAdapter;
    private View mView;
    String[] job={"请选择","上班族","个体户","企业主","自由职业","学生"};
    String[] sr={"请选择","2000元/月以下","2000-5000元/月","5000-8000元/月","8000-10000元/月",
            "10000-15000元/月","15000-20000元/月","20000元/月以上"};
    String[] xyk={"请选择","有","无"};
    /**
     * Passed to ChooseCity as the starting selection each time the city picker opens.
     */
    String[] oldCityArray={"北京市","北京市"};
    String[] oldCodeArray={"1","1"};
    /**
     * profession, incomeType and cityid stay 0 until a choice is made, and the save check treats 0
     * as not chosen.
     */
    int profession=0;//职业
    int incomeType = 0;//收入
    long cityid=0;
    private Dialog waitDialog;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may close the dialog and finish the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only by the save branch, 3000 ms after the waiting dialog appears.
                case 1:
                    WaitDialogUtils.closeDialog(waitDialog);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        SecondTitle secondTitle = new SecondTitle(this);
        secondTitle.setTitle("信用评估", null);
        initView();
    }
    private void initView(){
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_xyk = (TextView) findViewById(R.id.tv_xyk);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        tv_job.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        tv_xyk.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
          String name=et_name.getText().toString();
          String mobile=et_mobile.getText().toString().trim();
          String id_card=et_id_card.getText().toString().trim();
                // Only the name, phone number, job, income and city block saving; the ID number
                // and the credit-card choice are not required here.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (profession==0){
                    Toast.makeText(this, "请选择职业身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (incomeType==0){
                    Toast.makeText(this, "请选择收入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cityid==0){
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Nothing is sent from this branch; the dialog text is shown and the delayed
                // message does the closing.
                waitDialog = WaitDialogUtils.createLoadingDialog(this, "信息提交成功，我们的专属客服将会联系您...");
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 3000);
                break;
            // The number passed to showDialog tells its item listener which field to fill: 1 for
            // job, 2 for income, 3 for credit card.
            case R.id.tv_job:
               showDialog(TagData.getUserJob(),1);
                break;
            case R.id.tv_income:
                showDialog(TagData.getUserSr(),2);
                break;
            case R.id.tv_xyk:
                showDialog(TagData.getUserXyk(),3);
                break;
            case R.id.tv_city:
                ChooseCity chooseCity=new ChooseCity();
                // The callback uses the second entry of each array. With codes {"1","1"}, cityid
                // becomes 1 and the text joins both names, giving "北京市北京市".
                chooseCity.createDialog(this,oldCityArray,oldCodeArray, new ChooseCityInterface() {
                    @Override
                    public void sure(String[] cityArray, String[] codeArray) {
                        Log.v("code",Long.parseLong(codeArray[1])+"==========");
                        if (cityArray != null && codeArray != null) {
                            cityid=Long.parseLong(codeArray[1]);
                            tv_city.setText(cityArray[0] + cityArray[1]);
                        }
                    }
                });

                break;
        }
    }
    /**
     * Dismisses and drops the popup window if one is open; with none open it does nothing.
     */
    public void closePop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * A new dialog, list and adapter are built on every call, so each tap shows a fresh list from
     * the given data.
     */
    public void showDialog(final List<UserData> list, final int type){
        final Dialog dialog = new Dialog(this,R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = (ListView) mView.findViewById(R.id.lv_data);
        userAdapter=new UserAdapter(this);
        lv_data.setAdapter(userAdapter);
        userAdapter.setList(list);
        // The dialog content is as wide as the default display.
        dialog.setContentView(mView, new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay()
                .getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value stored is the item's own getPosition(), not the clicked row index, and
                // the dialog closes before the fields are written.
                UserData userData = (UserData) userAdapter.getItem(position);
                dialog.dismiss();
                switch (type){
                    case 1:
                        profession = userData.getPosition();
                        GloData.getCustomerDTO().setProfession(profession);
                        tv_job.setText(userData.getText());
                        break;
                    case 2:
                        incomeType = userData.getPosition();
                        GloData.getCustomerDTO().setIncomeType(incomeType);
                        tv_income.setText(userData.getText());
                        break;
                    case 3:
                        // The credit-card choice goes only to the shared customer object, not to a
                        // field that the save branch checks.
                        GloData.getCustomerDTO().setHaveCreditCard(userData.getPosition());
                        tv_xyk.setText(userData.getText());
                        break;
                }
            }
        });
        // The dialog slides up from the bottom with the popup animation style, and tapping outside
        // it closes it without a choice.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();

    }
}
