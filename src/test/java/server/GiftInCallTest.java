package server;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.gifts.anim.BaseGiftAnimation;
import com.elvofen.speax.protocol.CallModels.MessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In a call the app sends a gift from the gift panel (its message shows in the chat list), and a
 * gift the anchor sends plays over the call.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftInCallTest {

	private static int animations(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			n += group.getChildAt(i) instanceof BaseGiftAnimation ? 1 : 0;
		}
		return n;
	}

	@Test
	public void sentGiftIsPaidAndReceivedGiftPlays() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		host.login("13911110001");
		Backend.User me = host.server.backend.users.get(DatabaseManager.getInstance().getUserTable().getUid());
		Peer anchor = new Peer(host, "86-13800000001");
		anchor.answerCallFrom(host, me.id);
		View view = host.activity.getTopFragment().getView();
		AppHost.await(() -> view.findViewById(R.id.speaker_btn).getVisibility() == View.VISIBLE);

		// the new user's 50 gift coins pay for a rose (10)
		view.findViewById(R.id.open_gif_btn).performClick();
		AppHost.idle();
		GridView grid = view.findViewById(R.id.gift_grid_view);
		AppHost.await(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
		view.findViewById(R.id.sendGiftBtn).performClick();
		AppHost.await(() -> me.giftBalance == 40);
		// the gift message it sends over IM is the call's chat line
		ListView chat = view.findViewById(R.id.chat_list);
		AppHost.await(() -> chat.getCount() == chat.getHeaderViewsCount() + 1);
		View row = chat.getAdapter().getView(chat.getHeaderViewsCount(), null, chat);
		assertEquals("\u00d71", ((TextView) row.findViewById(R.id.gift_count_text_view)).getText().toString());
		ViewGroup layout = view.findViewById(R.id.fragment_chat_layout);
		int shown = animations(layout);

		host.server.credit(anchor.id, 100);
		anchor.ask(46, MessageResponse.newBuilder().setConversationId(2).setSendTime(me.id).setContent(me.nickname).build());
		AppHost.await(() -> animations(layout) == shown + 1);
		assertEquals(1, host.server.backend.calls.get(0).minutes);
		host.stop();
	}
}
