/*
 * Handles a pushed say-hi result whose bytes go to the superclass with SayHiResult's parser. When
 * the base code is 0 and the target has an id, the target's anchor is written to the user table
 * inside a transaction. handleLocal sends nothing and returns 0.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.model.CallModels.SayHiResult;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.util.AppLog;

public class SayHiPushHandler extends PushScene<SayHiResult> implements SceneResponseListener {

	public static final String TAG = SayHiPushHandler.class.getSimpleName();

	@Override
	public int handleLocal() {
		return 0;
	}

	public SayHiPushHandler(int op, byte[] data) {
		super(op, data, SayHiResult.parser());
	}

	@Override
	protected void onSceneReady(SceneRequest scene) {
		SayHiResult result = ((GenericResponse<SayHiResult>) request.getResponseParser()).result;
		if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
			if (result.hasTarget() && result.getTarget().hasId()) {
				int lock = DatabaseManager.getInstance().getDatabase().beginTransaction();
				try {
					DatabaseManager.getInstance().getUserTable().updateFromMessage(result.getTarget().getAnchor(), "");
					DatabaseManager.getInstance().getDatabase().commitTransaction(lock);
				} catch (Exception e) {
					// A failed write is only logged: commit is skipped, and endTransaction still
					// runs in finally.
					AppLog.errorException(e);
				} finally {
					DatabaseManager.getInstance().getDatabase().endTransaction(lock);
				}
			}
		}
	}

	@Override
	public int getType() {
		return request.getCommandId();
	}

}
