/*
 * Sends a block or unblock command for one user and, once the server confirms it, mirrors the
 * change in the local relation table. execute fills the request body and starts the scene;
 * onResponse reads the parsed payload and then reports back through resultCallback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.model.CallModels.BlockResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.parser.BlockPayload;
import com.elvofen.speax.net.request.BlockBody;
import com.elvofen.speax.protocol.spec.BlockScene;
import com.elvofen.speax.util.AppLog;

public class BlockRequest extends RequestDispatcher implements SceneResponseListener {

	public static final String TAG = BlockRequest.class.getSimpleName();
	public BlockScene spec = new BlockScene();
	public long userId;
	public boolean block;

	public BlockRequest(long userId, boolean block) {
		this.userId = userId;
		this.block = block;
	}

	@Override
	public int execute() {
		BlockBody requestSpec = (BlockBody) spec.createRequest();
		requestSpec.userId = userId;
		requestSpec.block = block;
		return super.start(spec, this);
	}

	@Override
	public void onResponse(int sessionId, int errType, int errCode, String errMsg, SceneRequest request) {
		AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, request);
		// Local state changes only when there is no transport error and the server's base code is
		// 0; a missing result or base leaves the table untouched.
		if (errType == 0 && request != null) {
			BlockResult result = ((BlockPayload) spec.getResponseParser()).result;
			if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
				try {
					if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
						// The relation is keyed by the logged-in user's uid and the target userId
						// with relation type 2: blocking adds it, unblocking deletes it.
						if (block) {
							DatabaseManager.getInstance().getUserRelationTable().addRelation(
									DatabaseManager.getInstance().getSessionTable().getUid(), userId, 2);
						}
						else {
							DatabaseManager.getInstance().getUserRelationTable().deleteRelation(
									DatabaseManager.getInstance().getSessionTable().getUid(), userId, 2);
						}
					}
				} catch (Exception e) {
					// Database failures are logged and swallowed, so the caller is still notified
					// below.
					AppLog.errorException(e);
				}
			}
		}
		// Runs on every path with the transport-level error values; a nonzero base code in the
		// body is not passed on here.
		this.resultCallback.onResult(errType, errCode, errMsg, this);
	}

	@Override
	public int getType() {
		return spec.getCommandId();
	}
}
