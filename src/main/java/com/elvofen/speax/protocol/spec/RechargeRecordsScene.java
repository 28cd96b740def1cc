/*
 * Sends a RechargeRecordsBody under op 35 and parses the reply as a RechargeRecordsResult from the
 * proto package's CallModels; no description, version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.RechargeRecordsBody;

public class RechargeRecordsScene extends SceneRequestBase {

  private RechargeRecordsBody requestSpec = new RechargeRecordsBody();
  /**
   * Public and also what createResponseParser returns, so the parsed recharge records are read
   * straight from this field after the reply arrives.
   */
  public GenericResponse<CallModels.RechargeRecordsResult> responseCodec = new GenericResponse<>(CallModels.RechargeRecordsResult.parser());

  public RechargeRecordsScene() {
  }

  @Override
  protected BaseRequest createRequestBody() {
    return requestSpec;
  }

  @Override
  protected ResponseParser createResponseParser() {
    return responseCodec;
  }

  @Override
  public int getCommandId() {
    return 35;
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
