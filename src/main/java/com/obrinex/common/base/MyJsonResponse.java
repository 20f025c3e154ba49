/*
 * Adapts the request library's response listener to JSON replies. onSucceed looks for a "status"
 * key and either forwards the reply to the subclass's onMySuccess or calls onMyFailure. onFailed
 * turns transport errors into toasts and then a failure callback. A status of 555 also clears the
 * stored token and posts a login event on the default EventBus, so other components can react to
 * the expired session.
 */
package com.obrinex.common.base;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Iterator;

import org.apache.http.HttpException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes JSON replies to onMySuccess or onMyFailure with toasts. Failure codes are -11 for no
 * "status" key (or a reply that can't be read), -1 for status 555, and -10 for a failed request.
 */
public abstract class MyJsonResponse<T> implements OnResponseListener {


    Context context;
    /**
     * Left null by the one-argument constructor.
     */
    Boolean ShowErrorMsg;


    public MyJsonResponse(Context context, boolean showErrorMsg) {
        this.context = context;
        this.ShowErrorMsg = showErrorMsg;
    }

    public MyJsonResponse(Context context) {
        this.context = context;
    }


    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {

        JSONObject obj = (JSONObject) response.get();

        Logger.d(obj);

        boolean hasResult = false;
        try {
            // Keys are scanned by hand for "status"; for example {"message":"x"} leaves hasResult
            // false, toasts "x" and reports -11.
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String name = (String) it.next();
                if (name.equals("status")) {
                    hasResult = true;
                    break;
                }
            }
            if (!hasResult) {
                // If "message" is also missing, getString throws and the catch shows the exception
                // text before onMyFailure.
                MyToast.showToast(context, obj.getString("message"));
                onMyFailure(obj, -11);
            } else if (obj.getInt("status") == 555) {
                MyToast.showToast(context, "请重新登录...");
                // The token is cleared before the event is posted, so loginEvent subscribers
                // already see no stored token.
                PrefsUtil.setString(context, Global.TOKEN, null);
                EventBus.getDefault().post(new UserEvent.loginEvent());
                onMyFailure(obj, -1);
            }else {
                // Every other status goes here, including non-success ones. A JSONException thrown
                // by the subclass is toasted and reported to onMyFailure.
                onMySuccess(obj, obj.getInt("status"));
            }

        } catch (JSONException e) {

            MyToast.showToast(context, e.getMessage());
            onMyFailure(obj, -11);
        }

    }


    public abstract void onMySuccess(JSONObject obj, int status) throws JSONException;

    public abstract void onMyFailure(JSONObject obj, int status);


    @Override
    public void onFailed(int what, Response response) {
        // The body may be absent on failure. In that case an object holding a message and result 0
        // is built, so onMyFailure never receives null.
        JSONObject obj = (JSONObject) response.get();

        if (obj == null) {
            MyToast.showToast(context, "请求失败");
            obj = new JSONObject();
            try {
                obj.put("message", "请求失败");//未知网络错误
                obj.put("result", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.d(obj);

        Exception exception = response.getException();

        // These are independent checks, so each matching type adds its own toast. A NetworkError
        // with no body shows the generic failure toast and then the network one, and every path
        // still ends in onMyFailure with -10.
        if (exception instanceof HttpException) {
            try {
                MyToast.showToast(context, obj.getString("message"));
            } catch (JSONException e) {

            }
        }
        if (exception instanceof URLError) {
            MyToast.showToast(context, "链接有误");
        }

        if (exception instanceof NetworkError) {
            MyToast.showToast(context, "网络连接异常");
        }
        if (exception instanceof TimeoutError) {
            MyToast.showToast(context, "请求超时");
        }
        onMyFailure(obj, -10);

    }

    /**
     * Static helper that toasts the reply's "message", or the JSONException text when that key is
     * missing.
     */
    public static void showMsg(Context context, JSONObject obj) {
        try {
            MyToast.showToast(context, obj.getString("message"));
        } catch (JSONException e) {
            MyToast.showToast(context, e.getMessage());

        }

    }

    @Override
    public void onFinish(int what) {

    }


}
