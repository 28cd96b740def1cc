/*
 * Sends a RechargeListBody under op 33 and parses the reply with a RechargeListResponse from the
 * scene.response package; no description, version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.response.RechargeListResponse;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RechargeListBody;

public class RechargeListScene extends SceneRequestBase {

	private RechargeListBody requestSpec = new RechargeListBody();
	/**
	 * Created once with the scene and returned unchanged by every createResponseParser call.
	 */
	private RechargeListResponse responseSpec = new RechargeListResponse();

	public RechargeListScene() {
	}

	@Override
	protected BaseRequest createRequestBody() {
		return requestSpec;
	}

	@Override
	protected ResponseParser createResponseParser() {
		return responseSpec;
	}

	@Override
	public int getCommandId() {
		return 33;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public int getVersion() {
		return 1;
	}

}
