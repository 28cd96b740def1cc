/*
 * Receives a pushed ChannelResponse. The constructor hands the payload to PushScene with that
 * message's parser. onSceneReady reads the decoded result and checks that it and its base exist,
 * but stores nothing, and handleLocal returns 0.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.CallModels.ChannelResponse;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.GenericResponse;

public class CallAnsweredPushHandler extends PushScene<ChannelResponse> implements SceneResponseListener {

	public static final String TAG = CallAnsweredPushHandler.class.getSimpleName();

	@Override
	public int handleLocal() {
		return 0;
	}

	public CallAnsweredPushHandler(int op, byte[] data) {
		super(op, data, ChannelResponse.parser());
	}

	@Override
	protected void onSceneReady(SceneRequest scene) {
		ChannelResponse result = ((GenericResponse<ChannelResponse>) request.getResponseParser()).result;
		if (result != null && result.hasBase()) {
		}
	}

	@Override
	public int getType() {
		return request.getCommandId();
	}

}
