/*
 * Three-step profile wizard: personal, job and credit fragments share one FrameLayout, and only
 * the one at currentIndex is shown. The next, previous and title-back buttons move the index
 * between 0 and 2. changeTab hides every step, shows the chosen one and swaps the progress image.
 * The index is saved in the instance state and reapplied after initView has found the recreated
 * fragments by their tags.
 */
package com.rentalia.duomiyunyyb.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.fragment.CreditFragment;
import com.rentalia.duomiyunyyb.fragment.JobInfoFragment;
import com.rentalia.duomiyunyyb.fragment.PersonalFragment;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_next;
    private TextView tv_last;
    private FrameLayout fl_myinfo;
    private ImageView iv_exam;
    private RelativeLayout rl_left;
    private RelativeLayout rl_close;
    private PersonalFragment personalFragment;
    private JobInfoFragment jobFragment;
    private CreditFragment creditFragment;
    /**
     * Step index: 0 is personal, 1 is job and 2 is credit; onClick keeps it in that range.
     */
    private int currentIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        initView();
        // initView must run first so the fragment fields are set before changeTab shows one of
        // them.
        if (savedInstanceState != null) {
            changeTab(savedInstanceState.getInt("currentIndex"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
    }
private void initView(){
    tv_next= (TextView) findViewById(R.id.tv_next);
    tv_next.setOnClickListener(this);
    tv_last= (TextView) findViewById(R.id.tv_last);
    tv_last.setOnClickListener(this);
    fl_myinfo= (FrameLayout) findViewById(R.id.fl_myinfo);
    iv_exam= (ImageView) findViewById(R.id.iv_myinfo_exame);
    rl_left= (RelativeLayout) findViewById(R.id.rl_title_left);
    rl_left.setOnClickListener(this);
    rl_close= (RelativeLayout) findViewById(R.id.rl_tilte_close);
    rl_close.setOnClickListener(this);
    // A recreated screen gets its three steps back from the FragmentManager instead of adding
    // new ones over them.
    personalFragment = (PersonalFragment) getFragmentManager().findFragmentByTag("0");
    if (personalFragment != null) {
        jobFragment = (JobInfoFragment) getFragmentManager().findFragmentByTag("1");
        creditFragment = (CreditFragment) getFragmentManager().findFragmentByTag("2");
        return;
    }
    personalFragment=new PersonalFragment();
    jobFragment=new JobInfoFragment();
    creditFragment=new CreditFragment();
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // The tags "0" to "2" match the lookups above, so a recreated screen finds these same
    // fragments.
    ft.add(R.id.fl_myinfo, personalFragment, "0");
    ft.add(R.id.fl_myinfo, jobFragment, "1");
    ft.add(R.id.fl_myinfo, creditFragment, "2");
    // All three are added in one transaction, then hidden, and the first is shown, so step 0
    // appears on a fresh start.
    hideAllFragment(ft);
    ft.show(personalFragment);
    ft.commit();
}
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // On the first step the title back button leaves the screen; otherwise it goes back
            // one step, for example from 2 to 1.
            case R.id.rl_title_left:
                if (currentIndex>0){
                    currentIndex--;
                    changeTab(currentIndex);
                }else{
                    finish();
                }


                break;
            // Next stops at the last step, so a tap on step 2 does nothing.
            case R.id.tv_next:
                if (currentIndex<2){
                    currentIndex++;
                    changeTab(currentIndex);
                }
                break;
            case R.id.tv_last:
                if (currentIndex>0){
                    currentIndex--;
                    changeTab(currentIndex);
                }
                break;
            case R.id.rl_tilte_close:
                finish();
                break;
        }
    }
    /**
     * The null checks let this run whichever fragment fields are set.
     */
    public void hideAllFragment(FragmentTransaction transaction){
        if (personalFragment!=null){
            transaction.hide(personalFragment);
        }
        if (jobFragment!=null){
            transaction.hide(jobFragment);
        }
        if (creditFragment!=null){
            transaction.hide(creditFragment);
        }
    }
    /**
     * Stores the index first. For 0, 1 or 2 it hides all steps in one transaction and shows that
     * step with its progress image; any other value is stored but changes nothing on screen.
     */
    public void changeTab(int currentIndex){
        this.currentIndex=currentIndex;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (currentIndex){
            case 0:
                iv_exam.setImageResource(R.mipmap.examine_1);
                hideAllFragment(ft);
                ft.show(personalFragment);
                ft.commit();
                break;
            case 1:
                iv_exam.setImageResource(R.mipmap.examine_2);
                hideAllFragment(ft);
                ft.show(jobFragment);
                ft.commit();
                break;
            case 2:
                iv_exam.setImageResource(R.mipmap.examine_3);
                hideAllFragment(ft);
                ft.show(creditFragment);
                ft.commit();
                break;
        }

    }
}
