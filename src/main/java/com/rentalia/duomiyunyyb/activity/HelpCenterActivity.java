/*
 * Shows a fixed help screen of eight questions and answers in an expandable list. onCreate builds
 * each question as a HelperCenterInfo whose child list holds exactly one HelperCenterInfo carrying
 * the answer text. It collects the eight questions into one list and hands that list to
 * HelperCenterAdapter, which is set on the ExpandableListView. All content is hard-coded here, so
 * changing the help text means editing this method.
 */
package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;
import com.rentalia.duomiyunyyb.adapter.HelperCenterAdapter;
import com.rentalia.duomiyunyyb.bean.HelperCenterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the expandable help list; it keeps no state beyond the list view reference.
 */
public class HelpCenterActivity extends BaseActivity {
	private ExpandableListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		// The title helper is bound to this activity after setContentView, so it can work on the
		// views of the inflated layout; the second setTitle argument is passed as null.
		SecondTitle title = new SecondTitle(this);
		title.setTitle("维修攻略", null);
		listView = (ExpandableListView) findViewById(R.id.el_help);
		// Each entry follows the same pattern: a group node with the question text, then a
		// one-element child list holding the answer node, attached with setChilds. To add an
		// entry, repeat the pattern and add the group to data below.
		HelperCenterInfo ltvalue1 = new HelperCenterInfo();
		ltvalue1.setInfo("我们是做什么的？");
		HelperCenterInfo ltchvalue1 = new HelperCenterInfo();
		ltchvalue1.setInfo("致力于解决数码产品令人头疼的售后维修问题，是专业的数码设备维修平台，平台通过整合线上线下相关资源，向国内用户提供方便快捷、安全可靠的优质数码产品维修服务。");
		List<HelperCenterInfo> l = new ArrayList<HelperCenterInfo>() ;
		l.add(ltchvalue1);
		ltvalue1.setChilds(l);
		
		HelperCenterInfo ltvalue2 = new HelperCenterInfo();
		ltvalue2.setInfo("哪些设备可以维修？");
		HelperCenterInfo ltchvalue2 = new HelperCenterInfo();
		ltchvalue2.setInfo("我们致力于提供台式机、笔记本、Mac产品的专业维修服务，包括联想/惠普/华硕/Surface/Mac/Acer/戴尔等主流品牌。");
		List<HelperCenterInfo> l2 = new ArrayList<HelperCenterInfo>();
		l2.add(ltchvalue2);
		ltvalue2.setChilds(l2);
		
		HelperCenterInfo ltvalue3 = new HelperCenterInfo();
		ltvalue3.setInfo("维修如何收费？");
		HelperCenterInfo ltchvalue3 = new HelperCenterInfo();
		ltchvalue3.setInfo("按照官网显示的价格进行收费，全国统一价格，个别特殊故障待工程师检测后才能进一步报价。");
		List<HelperCenterInfo> l3 = new ArrayList<HelperCenterInfo>();
		l3.add(ltchvalue3);
		ltvalue3.setChilds(l3);
		
		HelperCenterInfo ltvalue4 = new HelperCenterInfo();
		ltvalue4.setInfo("如何支付维修费用？");
		HelperCenterInfo ltchvalue4 = new HelperCenterInfo();
		ltchvalue4.setInfo("目前支持支付宝、微信在线支付。");
		List<HelperCenterInfo> l4 = new ArrayList<HelperCenterInfo>();
		l4.add(ltchvalue4);
		ltvalue4.setChilds(l4);
		
		HelperCenterInfo ltvalue5 = new HelperCenterInfo();
		ltvalue5.setInfo("维修零配件品质如何？");
		HelperCenterInfo ltchvalue5 = new HelperCenterInfo();
		ltchvalue5.setInfo("我们采用的零配件全部为严选品质配件，严选品质配件是指配件的制造工艺、材料等结构上的品质等同原装，并非指官方授权配件。");
		List<HelperCenterInfo> l5 = new ArrayList<HelperCenterInfo>();
		l5.add(ltchvalue5);
		ltvalue5.setChilds(l5);
		
		HelperCenterInfo ltvalue6 = new HelperCenterInfo();
		ltvalue6.setInfo("配件价格？");
		HelperCenterInfo ltchvalue6 = new HelperCenterInfo();
		ltchvalue6.setInfo("我们配件保证严选品质，不同于市场组装配件，价格已经是在官方售后服务店的基础上打折了，我们只收取维修费，上门服务费是不收取的，而且，更换配件我们都提供质保服务。");
		List<HelperCenterInfo> l6 = new ArrayList<HelperCenterInfo>();
		l6.add(ltchvalue6);
		ltvalue6.setChilds(l6);
		
		HelperCenterInfo ltvalue7 = new HelperCenterInfo();
		ltvalue7.setInfo("维修完毕是否可以免费贴膜？");
		HelperCenterInfo ltchvalue7 = new HelperCenterInfo();
		ltchvalue7.setInfo("如果用户有贴膜需求需事先告知工程师，避免出现工程师未携带保护膜的情况");
		List<HelperCenterInfo> l7 = new ArrayList<HelperCenterInfo>();
		l7.add(ltchvalue7);
		ltvalue7.setChilds(l7);
		
		HelperCenterInfo ltvalue8 = new HelperCenterInfo();
		ltvalue8.setInfo("换的配件是正品吗，如何保修？");
		HelperCenterInfo ltchvalue8 = new HelperCenterInfo();
		ltchvalue8.setInfo("我们所有配件保证严选品质，更换的配件保修期一般是6个月（个别除外）。");
		List<HelperCenterInfo> l8 = new ArrayList<HelperCenterInfo>();
		l8.add(ltchvalue8);
		ltvalue8.setChilds(l8);
		
		// The order of the add calls is the order of the groups in the list handed to the adapter;
		// an entry left out of this list is never shown, even if built above.
		List<HelperCenterInfo> data = new ArrayList<HelperCenterInfo>();
		data.add(ltvalue1);
		data.add(ltvalue2);
		data.add(ltvalue3);
		data.add(ltvalue4);
		data.add(ltvalue5);
		data.add(ltvalue6);
		data.add(ltvalue7);
		data.add(ltvalue8);
		
		// The adapter is created only after every group has its children attached, so it receives
		// complete data in one pass.
		HelperCenterAdapter adapter = new HelperCenterAdapter(this, data );
		listView.setAdapter(adapter);
	}
}
