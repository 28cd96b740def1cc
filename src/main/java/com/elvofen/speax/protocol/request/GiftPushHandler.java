/*
 * Handles a pushed notice whose bytes go to the superclass with the notice parser. When the base
 * code is 0, the optional anchor user and gift it carries are written to the user and gift tables.
 * handleLocal sends nothing and returns 0.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.model.CallModels.NoticeResult;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.GenericResponse;

public class GiftPushHandler extends PushScene<NoticeResult> implements SceneResponseListener {

	public static final String TAG = GiftPushHandler.class.getSimpleName();

	@Override
	public int handleLocal() {
		return 0;
	}

	public GiftPushHandler(int op, byte[] data) {
		super(op, data, NoticeResult.parser());
	}

	@Override
	protected void onSceneReady(SceneRequest scene) {
		NoticeResult result = ((GenericResponse<NoticeResult>) request.getResponseParser()).result;
		// Anchor and gift are each optional; a notice with neither changes nothing.
		if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
			if (result.hasAnchor()) {
				DatabaseManager.getInstance().getUserTable().updateFromMessage(result.getAnchor(), "");
			}
			if (result.hasGift()) {
				DatabaseManager.getInstance().getGiftTable().save(Gift.from(result.getGift()));
			}
		}
	}

	@Override
	public int getType() {
		return request.getCommandId();
	}

}
