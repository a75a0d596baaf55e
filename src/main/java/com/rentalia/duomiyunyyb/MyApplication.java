/*
 * Sets up process-wide services when the app starts. It stores itself in a static context, turns
 * on analytics, and configures the shared HTTP client with common headers, parameters, timeouts
 * and cookie storage. It then starts push and the web engine. getAppContext hands the stored
 * context to code that has none of its own.
 */
package com.rentalia.duomiyunyyb;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.rentalia.duomiyunyyb.Utils.SharedPreferencesUtil;
import com.rentalia.duomiyunyyb.http.model.HttpHeaders;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.store.PersistentCookieStore;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application{
    /**
     * Assigned at the top of onCreate, so it is null until the application object has been
     * created; getAppContext returns this same reference.
     */
    public static Context context;
    @Override
    public void onCreate() {
        context = this;
        /**----------------------------友盟统计相关--------------------------------------*/
        //场景类型设置接口--普通的统计方式开启统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        /**----------------------------网络请求--------------------------------------*/
        initOKHttp();
        /**---------------------------极光推送相关---------------------------------------*/
        JPushInterface.setDebugMode(true);//log打印 【正式打包时，请注释掉】
        JPushInterface.init(this);     		// 初始化
        /**---------------------------腾讯x5内核--------------------------------------*/
        QbSdk.initX5Environment(getApplicationContext(), null);
        super.onCreate();
    }

    public void initOKHttp() {
        //----------------  请求参数全局配置信息 begin
        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");//header不支持中文
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");

        //用保存的uid生成tokenid参数
        int uid = SharedPreferencesUtil.getInt(this, "custormer", "uid", 0);
        if (uid > 0)
            params.put("tokenid", "" + uid);

        //----------------  请求参数全局配置信息 end
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance()//
                .debug("OkHttpUtils")                                              //是否打开调试
                .setConnectTimeout(10000)               //全局的连接超时时间
                .setReadTimeOut(10000)                  //全局的读取超时时间
                .setWriteTimeOut(10000)                 //全局的写入超时时间
                .setCookieStore(new PersistentCookieStore())        //cookie持久化存储
                .addCommonHeaders(headers)// 全局公共头
                .addCommonParams(params);// 全局公共参数
    }
    public static Context getAppContext() {
        return context;
    }
}
