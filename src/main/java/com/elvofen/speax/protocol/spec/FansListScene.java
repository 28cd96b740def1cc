/*
 * Sends a FansListBody under op 28 and parses the reply with a FansListResponse; it reports no
 * description and version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.FansListResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.FansListBody;
import com.elvofen.speax.net.request.BaseRequest;

public class FansListScene extends SceneRequestBase {

	private FansListBody requestSpec = new FansListBody();
	/**
	 * Created once with the scene and returned unchanged by every createResponseParser call.
	 */
	private FansListResponse responseSpec = new FansListResponse();

	public FansListScene() {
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
		return 28;
	}

	@Override
	public String getDescription() {
		// Null rather than text, so callers of getDescription must handle a missing description.
		return null;
	}

	@Override
	public int getVersion() {
		return 1;
	}

}
