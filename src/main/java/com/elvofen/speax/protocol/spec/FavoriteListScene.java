/*
 * Sends a FavoriteListBody under op 27 and parses the reply with a FavoriteListResponse, whose
 * data field GetFavoriteListRequest reads after the call.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.FavoriteListResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.FavoriteListBody;

public class FavoriteListScene extends SceneRequestBase {

	private FavoriteListBody requestSpec = new FavoriteListBody();
	private FavoriteListResponse responseSpec = new FavoriteListResponse();

	public FavoriteListScene() {
	}

	@Override
	protected BaseRequest createRequestBody() {
		return requestSpec;
	}

	@Override
	protected ResponseParser createResponseParser() {
		// GetFavoriteListRequest casts this scene's parser to FavoriteListResponse, so this field
		// must keep that type.
		return responseSpec;
	}

	@Override
	public int getCommandId() {
		return 27;
	}

	@Override
	public String getDescription() {
		// No description text; callers get null.
		return null;
	}

	@Override
	public int getVersion() {
		return 1;
	}

}
