package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.gifts.anim.BaseGiftAnimation;
import com.elvofen.speax.gifts.anim.CasuleGiftAnimation;
import com.elvofen.speax.gifts.anim.CupidGiftAnimation;
import com.elvofen.speax.gifts.anim.GiftAnimationManager;
import com.elvofen.speax.gifts.anim.LinerGiftAnimation;
import com.elvofen.speax.protocol.CallModels.SendGiftRequest;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In a call the app sends a gift from the gift panel of eight (its message shows in the chat list,
 * the cupid's animation plays), and a liner the anchor sends plays over the call.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftInCallTest {

	/** Runs the main looper's clock on (an error on it fails the test) until n gift animations have ended. */
	private static void untilEnded(List<Class<?>> ended, int n) {
		// Steps 100 ms at a time so animations move on between checks.
		AppHost.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ended.size() == n;
		});
	}

	@Test
	public void sentGiftIsPaidAndReceivedGiftPlays() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		host.login("13911110001");
		Backend.User me = host.server.backend.users.get(DatabaseManager.getInstance().getSessionTable().getUid());
		Peer anchor = new Peer(host, "86-13800000001");
		// twelve earlier lines to the anchor (sent once the app's IM link is up): the call's chat shows the latest ten,
		// and the two before once scrolled to the top
		int[] sent = {0};
		RongIMClient.SendMessageCallback counted = new RongIMClient.SendMessageCallback() {
			public void onSuccess(Integer id) {
				sent[0]++;
			}

			public void onError(Integer id, RongIMClient.ErrorCode error) {
			}
		};
		// One line per attempt; only successful sends are counted, so this retries until twelve
		// got through.
		AppHost.await(() -> {
			RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, String.valueOf(anchor.id),
					TextMessage.obtain("line"), null, null, counted, null);
			AppHost.idle();
			return sent[0] == 12;
		});
		anchor.answerCallFrom(host, me.id);
		View view = host.activity.getTopFragment().getView();
		AppHost.await(() -> view.findViewById(R.id.speaker_btn).getVisibility() == View.VISIBLE);
		ListView chat = view.findViewById(R.id.chat_list);
		AppHost.await(() -> chat.getCount() == chat.getHeaderViewsCount() + 10);
		chat.setSelection(0);
		AppHost.await(() -> chat.getCount() == chat.getHeaderViewsCount() + 12);

		// eight gifts with their own icons; 500 coins and the new user's 50 gift coins pay for a cupid (500)
		host.server.credit(me.id, 500);
		view.findViewById(R.id.open_gif_btn).performClick();
		AppHost.idle();
		GridView grid = view.findViewById(R.id.gift_grid_view);
		TextView balance = view.findViewById(R.id.balance_view);
		AppHost.await(() -> grid.getAdapter().getCount() == 8 && balance.getText().toString().equals("550"));
		Set<Integer> icons = new HashSet<>();
		for (int i = 0; i < 8; i++) {
			ImageView icon = grid.getAdapter().getView(i, null, grid).findViewById(R.id.gift_small_image_view);
			icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Eight different drawables: no two gifts share an icon.
		assertEquals(8, icons.size());
		// a gift animation ends when it is removed from over the call
		List<Class<?>> ended = new ArrayList<>();
		((ViewGroup) view.findViewById(R.id.fragment_chat_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				// a castle's view goes 0.5 s in, before its steps at 0.7 to 1.3 s
				if (child instanceof CasuleGiftAnimation) {
					// The removal at 0.5 s is counted as the castle's end.
					parent.postDelayed(() -> ((ViewGroup) parent).removeView(child), 500);
				}
			}

			public void onChildViewRemoved(View parent, View child) {
				// Only gift animations count; other views taken off the layout are ignored.
				if (child instanceof BaseGiftAnimation) {
					ended.add(child.getClass());
				}
			}
		});
		// Position 4 in the grid is the cupid.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, grid.getAdapter().getItemId(4));
		view.findViewById(R.id.sendGiftBtn).performClick();
		untilEnded(ended, 1);
		assertEquals(CupidGiftAnimation.class, ended.get(0));
		// 550 less the cupid's 500 leaves 50, coins and gift coins together.
		AppHost.await(() -> me.balance + me.giftBalance == 50);
		// the gift message it sends over IM is the call's chat line
		AppHost.await(() -> chat.getCount() == chat.getHeaderViewsCount() + 13);
		View row = chat.getAdapter().getView(chat.getCount() - 1, null, chat);
		// One gift sent, shown as ×1.
		assertEquals("\u00d71", ((TextView) row.findViewById(R.id.gift_count_text_view)).getText().toString());

		// Credit so the anchor can pay for the liner.
		host.server.credit(anchor.id, 2000);
		anchor.ask(46, SendGiftRequest.newBuilder().setGiftId(7).setReceiverId(me.id).setReceiverName(me.nickname).build());
		untilEnded(ended, 2);
		assertEquals(LinerGiftAnimation.class, ended.get(1));
		assertEquals(1, host.server.backend.calls.get(0).minutes);

		// two cars wait behind a castle; the call screen is hidden when the castle ends, and the
		// cars are let go
		host.server.credit(anchor.id, 7000);
		// The private queue is read by reflection; its size is the animations waiting to play.
		Field field = GiftAnimationManager.class.getDeclaredField("pendingQueue");
		field.setAccessible(true);
		List<?> queue = (List<?>) field.get(GiftAnimationManager.getInstance());
		for (long gift : new long[] {8, 6, 6}) {
			// A gift has arrived once it has either ended or is queued.
			int before = ended.size() + queue.size();
			anchor.ask(46, SendGiftRequest.newBuilder().setGiftId(gift).setReceiverId(me.id).setReceiverName(me.nickname).build());
			AppHost.await(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return ended.size() + queue.size() > before;
			});
		}
		view.findViewById(R.id.fragment_chat_layout).setVisibility(View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds after the screen is hidden, nothing waits in the queue.
		assertEquals(0, queue.size());
		host.stop();
	}
}
