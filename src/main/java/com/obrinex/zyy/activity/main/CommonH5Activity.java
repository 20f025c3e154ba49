/*
 * Web screen that picks an HTML page from the H5Type extra, appends the optional JSON param extra
 * as query pairs, and loads Global.H5Path followed by that path. After the first page finishes,
 * its WebViewClient runs one script step. init is the single entry point, and isFirst is the only
 * state shared between init and the client.
 */
package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.obrinex.common.Global;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.BaseH5Activity;

import java.io.Serializable;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_h5_web)
public class CommonH5Activity extends BaseH5Activity {

    @ViewById
    protected WebView webView;

    @Extra
    H5Type h5Type;

    @Extra
    String param;

    boolean isFirst = true;



    @AfterViews
    void init() {
        // Copied to h5TypeP before initWebActivity, so the type is already set when the base setup
        // runs.
        h5TypeP = h5Type;
        super.initWebActivity();



        // Message, any unlisted type and a null h5Type keep path as initialized, so Global.H5Path
        // is loaded with no page name appended.
        String path ="";

        if(h5Type== H5Type.Message)
        {

        }else if(h5Type== H5Type.ResumptionPeopleList)
        {
            path = "statistics.html";
        }else if(h5Type== H5Type.RenDaiList)//人大
        {
            path = "peopleRepresentative.html";
        }
        else if(h5Type== H5Type.WaitingForTheTask)//待处理
        {
            path = "waitingfortheTask.html"  ;
        }else if(h5Type== H5Type.resumptionPassList)
        {
            path = "completed.html";
        }
        else if(h5Type== H5Type.YiAnList)//以案
        {
            path = "yianList.html";
        }
        else if(h5Type== H5Type.debriefingDetails)//详情
        {
            path = "debriefingDetails.html";
        }
        else if(h5Type== H5Type.MyCollect)//我的收藏列表
        {
            path = "myCollection.html";
        }
        else if(h5Type== H5Type.waitforApprovalLvzhi)
        {
            path = "waitforApprovalLvzhi.html";
        }else if(h5Type== H5Type.JianYiList)//建议
        {
            path = "jianyiList.html";
        }

        if(!TextUtils.isEmpty(param))
        {
            // A random _ran pair always opens the query, so every JSON entry can be appended with
            // &; param {"id":"3"} with YiAnList gives yianList.html?_ran=<random>&id=3.
            path += "?_ran=" + Math.random();
            // param must parse to a JSON object; each of its values is appended in its string
            // form.
            JSONObject object = (JSONObject)JSONObject.parse(param);
            for(Map.Entry entry : object.entrySet())
            {
                path +="&" + entry.getKey() + "=" + entry.getValue();
            }
        }

        webView.loadUrl(Global.H5Path +path);
        
        webView.setWebViewClient(new CustomWebViewClient(this));
    }

    public class CustomWebViewClient extends BaseWebClient {

        Context mContext;

        public CustomWebViewClient(Context context) {
            super(context);
            mContext = context;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // isFirst lives on the Activity, so the step runs once per screen even if later pages
            // finish in the same WebView.
            if(isFirst)
            {
                isFirst = false;
                // evaluateJavascript came with API 19; earlier levels take the loadUrl path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    view.loadUrl("");
                } else {
                    view.evaluateJavascript("", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });

                }
            }

        }

    }

    /**
     * Passed through the intent as a Serializable extra and read back with getSerializable.
     */
    public enum H5Type implements Serializable {
        Message,  //消息接收
        ResumptionPeopleList,
        RenDaiList,
        WaitingForTheTask,
        resumptionPassList,
        JianYiList,
        YiAnList ,
        debriefingDetails,
        MyCollect,
        waitforApprovalLvzhi
    }
}
