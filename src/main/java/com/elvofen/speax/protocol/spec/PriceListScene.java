/*
 * Sends a PriceListBody under op 23 and parses the reply with a PriceListResponse; no description,
 * version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.PriceListResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.PriceListBody;

public class PriceListScene extends SceneRequestBase {

	private PriceListBody requestSpec = new PriceListBody();
	/**
	 * Created once with the scene; every createResponseParser call hands out this same instance.
	 */
	private PriceListResponse responseSpec = new PriceListResponse();

	public PriceListScene() {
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
		return 23;
	}

	@Override
	public String getDescription() {
		// Callers get null, not text, for the description.
		return null;
	}

	@Override
	public int getVersion() {
		return 1;
	}

}
