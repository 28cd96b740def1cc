package com.elvofen.speax.payment.platform;

import android.app.Activity;
import android.content.Context;

import com.g.b.b.h.d;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Log2;

import org.json.JSONObject;

public class WechatPlatform {

    private static WechatPlatform instance;

    private com.g.b.b.h.a_2 api;

    /**
     * The client is created once per process because the platform is a lazily built singleton.
     */
    private WechatPlatform() {
        api = d.a(AppContext.getAppContext(), null);
        api.a("YOUR_WECHAT_APP_ID");
    }

    public static WechatPlatform getInstance() {
        if (instance == null) {
            instance = new WechatPlatform();
        }
        return instance;
    }

    /**
     * Returns false when param is not JSON or has no "prepayid"; the exception is logged instead
     * of rethrown.
     */
    public boolean payWithWechat(Activity activity, String key, String param) {
        boolean result = true;
        try {
            com.f.a.b.b_2 msg = new com.f.a.b.b_2();
            JSONObject jsonObject = new JSONObject(param);
            String prepayId = jsonObject.getString("prepayid");
            msg.d(prepayId);
            msg.a(com.f.a.a_2.i);
            msg.f("YOUR_WECHAT_APP_ID");
            com.f.a.a.b_2.a(activity, msg);
        } catch (Exception e) {
            Log2.errorException(e);
            result = false;
        }
        return result;
    }

    public boolean isInstalled(Context context) {
        return api.a();
    }

    public com.g.b.b.h.a_2 getApi() {
        return api;
    }


}
