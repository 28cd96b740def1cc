/*
 * Runs the IM client's send, history and receive paths with MessageDispatcher as the receive
 * listener. User 7 sends two texts to 8 and reads them back newest first. Then a listener for 7 is
 * added to the dispatcher, 7 logs out and 8 connects, and the listener must get both messages in
 * send order, each with the count still to come. texts gathers message text from both the history
 * callback and the listener.
 */
package com.elvofen.speax.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

	private final List<String> texts = new ArrayList<>();

	/**
	 * Connection results are ignored; only what the sends and reads produce is checked.
	 */
	private final RongIMClient.ConnectCallback connected = new RongIMClient.ConnectCallback() {
		@Override public void onSuccess(String userId) {}
		@Override public void onError(RongIMClient.ErrorCode errorCode) {}
		@Override public void onTokenIncorrect() {}
	};

	/**
	 * Appends each message's text in the order given; the cast to TextMessage holds because only
	 * texts are sent.
	 */
	private final RongIMClient.ResultCallback<List<Message>> collect = new RongIMClient.ResultCallback<List<Message>>() {
		@Override public void onSuccess(List<Message> messages) {
			for (Message message : messages) {
				texts.add(((TextMessage) message.getContent()).getContent());
			}
		}
		@Override public void onError(RongIMClient.ErrorCode errorCode) {}
	};

	@Test
	public void sentMessageReadsBackAndReachesItsReceiver() {
		// as WorkerProfile.init sets the IM up
		RongIMClient.init(RuntimeEnvironment.getApplication());
		RongIMClient.setOnReceiveMessageListener(MessageDispatcher.getInstance());

		// Connects as user 7 with the token 7:t.
		RongIMClient.connect("7:t", connected);
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "8", TextMessage.obtain("hi"), null, null, null, null);
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "8", TextMessage.obtain("there"), null, null, null, null);
		// Up to 10 latest messages; the answer comes on the main looper, so it is idled before the
		// check.
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "8", 10, collect);
		shadowOf(Looper.getMainLooper()).idle();
		// Newest first: the second message sent comes back first.
		assertEquals(List.of("there", "hi"), texts);

		// the receiver's chat with 7 is told of both when 8 signs in
		texts.clear();
		MessageDispatcher.getInstance().addListener(7, new MessageDispatcher.MessageListener() {
			@Override public void onMessage(Message message, int left) {
				// Appends the count left after this message: with two to deliver, the first
				// reports 1 and the last 0.
				texts.add(((TextMessage) message.getContent()).getContent() + left);
			}
		});
		// Logging 7 out and connecting as 8 is what delivers the two messages to the receiver
		// through the dispatcher.
		RongIMClient.getInstance().logout();
		RongIMClient.connect("8:t", connected);
		shadowOf(Looper.getMainLooper()).idle();
		// In send order, hi with one left and there with none.
		assertEquals(List.of("hi1", "there0"), texts);
	}
}
