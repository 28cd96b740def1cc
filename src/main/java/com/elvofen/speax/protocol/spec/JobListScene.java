/*
 * Sends a JobListBody under op 29 and parses the reply with a JobListResponse; no description,
 * version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.JobListResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.JobListBody;

public class JobListScene extends SceneRequestBase {

	private JobListBody requestSpec = new JobListBody();
	/**
	 * The same parser for the whole life of the scene; there is no setter, so a fresh parser needs
	 * a new scene.
	 */
	private JobListResponse responseSpec = new JobListResponse();

	public JobListScene() {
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
		return 29;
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
