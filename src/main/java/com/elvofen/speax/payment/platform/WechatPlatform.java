/*
 * Holds one WeChat SDK API object, registered when the singleton is first built, and starts
 * payments by passing a prepay id read from a JSON parameter to PayPlugin.unifiedAppPay. It
 * reports only whether the request was handed over, not the payment outcome.
 */
package com.elvofen.speax.payment.platform;

import android.app.Activity;
import android.content.Context;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import org.json.JSONObject;

public class WechatPlatform {

    private static WechatPlatform instance;

    private IWXAPI api;

    /**
     * Reads AppContext's stored context, so AppContext.init must have run before the first
     * getInstance.
     */
    private WechatPlatform() {
        api = WXAPIFactory.createWXAPI(AppContext.getAppContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static WechatPlatform getInstance() {
        if (instance == null) {
            instance = new WechatPlatform();
        }
        return instance;
    }

    /**
     * param must be JSON holding a prepayid string; bad JSON, a missing key or any exception from
     * the plugin is logged and makes the result false.
     */
    public boolean payWithWechat(Activity activity, String key, String param) {
        boolean result = true;
        try {
            RequestMsg msg = new RequestMsg();
            JSONObject jsonObject = new JSONObject(param);
            String prepayId = jsonObject.getString("prepayid");
            msg.setTokenId(prepayId);
            msg.setTradeType(MainApplication.WX_APP_TYPE);
            msg.setAppId("YOUR_WECHAT_APP_ID");
            PayPlugin.unifiedAppPay(activity, msg);
        } catch (Exception e) {
            AppLog.errorException(e);
            result = false;
        }
        return result;
    }

    /**
     * Asks the registered API object instead of checking a package name as the Alipay check does.
     */
    public boolean isInstalled(Context context) {
        return api.isWXAppInstalled();
    }

    public IWXAPI getApi() {
        return api;
    }


}
