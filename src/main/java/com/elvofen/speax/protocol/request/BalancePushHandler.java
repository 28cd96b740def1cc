/*
 * Handles a pushed balance message: the constructor hands the payload to PushScene with
 * BalanceResult's parser. When the decoded base code is 0, onSceneReady copies the end time onto
 * the logged-in anchor from the session table, saves that anchor to the user table and posts it on
 * the EventBus. handleLocal does no local work and returns 0.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.model.CallModels.BalanceResult;
import com.elvofen.speax.scene.PushScene;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.response.GenericResponse;

import org.greenrobot.eventbus.EventBus;

public class BalancePushHandler extends PushScene<BalanceResult> implements SceneResponseListener {

	public static final String TAG = BalancePushHandler.class.getSimpleName();

	@Override
	public int handleLocal() {
		return 0;
	}

	public BalancePushHandler(int op, byte[] data) {
		super(op, data, BalanceResult.parser());
	}

	@Override
	protected void onSceneReady(SceneRequest scene) {
		BalanceResult result = ((GenericResponse<BalanceResult>) request.getResponseParser()).result;
		// A missing result, a result without a base, or a non-zero code leaves the stored anchor
		// unchanged.
		if (result != null && result.hasBase() && result.getBase().getCode() == 0) {
			Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
			// With no session user there is nothing to update and no event is posted.
			if (anchor != null) {
				anchor.endTime = result.getEndTime();

				DatabaseManager.getInstance().getUserTable().saveUser(anchor);
				EventBus.getDefault().post(new AnchorHolder(anchor, true));
			}
		}
	}

	@Override
	public int getType() {
		return request.getCommandId();
	}

}
