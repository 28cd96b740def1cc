/*
 * Sends an InterestListBody under op 30 and parses the reply with an InterestListResponse; the
 * description is null and the version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.InterestListResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.InterestListBody;

public class InterestListScene extends SceneRequestBase {

	private InterestListBody requestSpec = new InterestListBody();
	/**
	 * Created once with the scene and returned unchanged by every createResponseParser call.
	 */
	private InterestListResponse responseSpec = new InterestListResponse();

	public InterestListScene() {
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
		return 30;
	}

	@Override
	public String getDescription() {
		// No description text is provided; callers get null.
		return null;
	}

	@Override
	public int getVersion() {
		return 1;
	}

}
