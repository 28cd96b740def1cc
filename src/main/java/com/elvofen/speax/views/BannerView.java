/*
 * Shows one clickable banner image, built from cached JSON entry 1, and hides itself unless that
 * entry says it is visible and has items. On creation it renders whatever is already cached.
 * requestBanner starts one TimestampSyncRequest at a time through the scene queue. After register,
 * onResult re-reads the cache once that request succeeds. Whenever the view's visibility flips, an
 * attached list adapter is told to refresh, so the surrounding list can re-measure.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.h.cache.JsonCache;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.TimestampSyncRequest;
import com.elvofen.speax.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends FrameLayout implements ResultCallback {

    @BindView(R.id.image_view)
    SimpleDraweeView imageView;

    /**
     * Non-null while a banner request is in flight. This stops requestBanner from queuing a second
     * one, and onResult matches results to it by identity.
     */
    private TimestampSyncRequest request;
    /**
     * Notified only when the banner's visibility actually changes.
     */
    private BaseAdapter adapter;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_banner, this);
        ButterKnife.bind(this);
        // Width is three times the height.
        imageView.setAspectRatio(3f);
        JSONObject json = JsonCache.getInstance().getJson(1);
        setJsonData(json);
    }

    /**
     * Only the first item is shown. A missing "image" or "url" key throws, which is logged and
     * leaves the previous image in place.
     */
    private void showBanner(JSONArray banners) {
        if (banners != null && banners.length() > 0) {
            try {
                JSONObject banner = banners.getJSONObject(0);
                String image = banner.getString("image");
                String url = banner.getString("url");
                // The URL is kept as the view's tag, and the click handler reads it at click time,
                // so a later banner replaces the target without a new listener.
                imageView.setTag(url);
                if (image != null) {
                    imageView.setImageURI(image);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageView.getTag() != null) {
                                WebViewActivity.start(getContext(), (String) imageView.getTag(), "");
                            }
                        }
                    });
                }
                requestLayout();
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
        }
    }

    private void setJsonData(JSONObject json) {
        // The old visibility is compared before setting the new one, so the adapter hears only
        // about real changes.
        boolean needNotify = false;
        int visibility = GONE;
        if (json != null) {
            try {
                // A missing "visible" or "items" key throws, which is logged and leaves the view
                // GONE.
                if (json.getBoolean("visible")) {
                    JSONArray banners = json.getJSONArray("items");
                    if (banners.length() > 0) {
                        visibility = VISIBLE;
                        showBanner(banners);
                    }
                }
            } catch (JSONException e) {
                AppLog.errorException(e);
            }
        }
        if (getVisibility() != visibility) {
            needNotify = true;
        }
        setVisibility(visibility);
        if (needNotify && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void register() {
        NetSceneQueue.getInstance().registerListener(43, this);
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
        // Results for other scenes of the same type are ignored.
        if (scene == request) {
            if (errType == 0) {
                JSONObject json = JsonCache.getInstance().getJson(1);
                setJsonData(json);
            }
            // Cleared even on error, so a later requestBanner can retry.
            request = null;
        }
    }

    public void unregister() {
        NetSceneQueue.getInstance().unregisterListener(43, this);
    }

    public void requestBanner() {
        if (request == null) {
            request = new TimestampSyncRequest(1);
            NetSceneQueue.getInstance().runScene(request);
        }
    }

    public void setListAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
