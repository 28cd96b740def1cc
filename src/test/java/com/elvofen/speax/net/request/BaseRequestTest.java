/*
 * Serializes request bodies and parses them back with the protocol classes to check their wire
 * form: a CommonRequest whose head carries device fields and a user id, and whose body bytes parse
 * as the matching request message. The first body checks head and fields. The next three set one
 * number each, leave their optional strings unset, and must still serialize and parse.
 */
package com.elvofen.speax.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.protocol.CallModels.WithdrawRequest;
import com.elvofen.speax.protocol.CallModels.CommonRequest;
import com.elvofen.speax.protocol.CallModels.VipOrderRequest;
import com.elvofen.speax.protocol.CallModels.AnchorRankRequest;
import com.elvofen.speax.protocol.CallModels.RechargeOrderRequest;
import com.elvofen.speax.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	@Test
	public void serializedRequestIsHeadAndBody() throws Exception {
		// The app context and database are set up before any body is serialized.
		AppContext.init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().open(null);

		AnchorRankBody request = new AnchorRankBody();
		request.rank = 2;
		request.pageSize = 10;
		request.order = 1;
		request.time = 7;

		// serialize yields a whole CommonRequest; its body is a byte string that needs its own
		// parse.
		CommonRequest sent = CommonRequest.parseFrom(request.serialize());
		// Nobody is signed in, so the head names the device but no user.
		assertEquals(Build.MODEL, sent.getHead().getModel());
		assertFalse(sent.getHead().getDeviceId().isEmpty());
		assertEquals(0, sent.getHead().getUserId());

		// The body parses as AnchorRankRequest with the values set on AnchorRankBody.
		AnchorRankRequest body = AnchorRankRequest.parseFrom(sent.getBody());
		assertEquals(2, body.getRank());
		assertEquals(10, body.getPageSize());
		assertEquals(7, body.getTime());

		// optional strings left unset (null) go out empty
		VipOrderBody follow = new VipOrderBody();
		follow.userId = 5;
		// Each body is read back through its own request type; only the number set on it is
		// checked, and parsing must not fail on strings left null.
		assertEquals(5, VipOrderRequest.parseFrom(CommonRequest.parseFrom(follow.serialize()).getBody()).getUserId());
		RechargeOrderBody join = new RechargeOrderBody();
		join.roomId = 6;
		assertEquals(6, RechargeOrderRequest.parseFrom(CommonRequest.parseFrom(join.serialize()).getBody()).getRoomId());
		WithdrawBody block = new WithdrawBody();
		block.userId = 7;
		assertEquals(7, WithdrawRequest.parseFrom(CommonRequest.parseFrom(block.serialize()).getBody()).getUserId());
	}
}
