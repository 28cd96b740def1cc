/*
 * Requests a JSON config entry by seq, sending the timestamp held in JsonCache for that seq. On
 * success it writes the returned payload and timestamp back into the cache under the same seq.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.h.cache.JsonCache;
import com.elvofen.speax.model.CallModels.TimestampResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.JsonConfigBody;
import com.elvofen.speax.protocol.spec.JsonConfigScene;
import com.elvofen.speax.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampSyncRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = TimestampSyncRequest.class.getSimpleName();
	public JsonConfigScene spec = new JsonConfigScene();
	public String timestamp;
	public int seq;

	public TimestampSyncRequest() {
		this(0);
	}

	/**
	 * The timestamp is read once, at construction, so a cache update before execute is not sent;
	 * if the cached JSON has no "timestamp" key or reading it fails, the field stays null.
	 */
	public TimestampSyncRequest(int seq) {
		JSONObject json = JsonCache.getInstance().getJson(seq);
		if (json.has("timestamp")) {
			try {
				timestamp = json.getString("timestamp");
			} catch (JSONException e) {
				AppLog.errorException(e);
			}
		}
		this.seq = seq;
	}

	@Override
	public int execute() {
		JsonConfigBody requestSpec = (JsonConfigBody) spec.createRequest();
		requestSpec.timestamp = timestamp;
		requestSpec.seq = seq;

		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		if (errType == 0 && request != null) {
			TimestampResult result = spec.dataSource.result;
			if (result.hasBase() && result.getBase().getCode() == 0) {
				// Storing the returned timestamp means the next TimestampSyncRequest built for
				// this seq sends it instead of the older one.
				JsonCache.getInstance().putJson(seq, result.getPayload(), result.getTimestamp());
			}
		}
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
