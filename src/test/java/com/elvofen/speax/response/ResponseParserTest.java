package com.elvofen.speax.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvofen.speax.model.CallModels.BalanceResult;
import com.elvofen.speax.proto.CallModels;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	// The reply as the server sends it: the error code in the envelope head, the op's message in
	// its body.
	private static byte[] envelope(int code, ByteString body) {
		return CallModels.Envelope.newBuilder()
				.setHead(CallModels.ResultInfo.newBuilder().setCode(code))
				.setBody(body)
				.build().toByteArray();
	}

	@Test
	public void loginReplyGivesHeadCodeAndBody() {
		CallModels.LoginResult sent = CallModels.LoginResult.newBuilder()
				.setBase(CallModels.ResultInfo.newBuilder().setCode(0))
				.setUser(CallModels.AnchorInfo.newBuilder().setId(42).setNickname("Ann"))
				.setToken("key-1")
				.build();

		LoginResponse response = new LoginResponse();
		// parse returns the head's code, 3, even though the body's own base code is 0; the body is
		// decoded all the same.
		assertEquals(3, response.parse(envelope(3, sent.toByteString())));
		assertEquals(42, response.result.getUser().getId());
		assertEquals("Ann", response.result.getUser().getNickname());
		assertEquals("key-1", response.result.getToken());
	}

	@Test
	public void undecodableBodyGivesMinusOne() {
		// Wire type 7 does not exist, so the body cannot be decoded even though the head can.
		GenericResponse<BalanceResult> response = new GenericResponse<>(BalanceResult.parser());
		// An undecodable body gives -1 and leaves result null, so callers must check the code
		// before reading result.
		assertEquals(-1, response.parse(envelope(0, ByteString.copyFrom(new byte[] {(byte) 0xff}))));
		assertNull(response.result);
	}
}
