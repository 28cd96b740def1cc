/*
 * Opens the server picker by a long press on home's anchor page layout, picks the list's fourth
 * item, types a host line into the input dialog and confirms. HostConfig must then read back
 * exactly that line, and Robolectric must have recorded that the app killed its own process.
 */
package com.elvofen.speax.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.HostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	@Test
	public void serverPickerWritesTheChosenHostAndExits() throws Exception {
		AppHost host = AppHost.launch();
		host.activity.getTopFragment().getView().performClick();
		AppHost.idle();
		host.activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performLongClick();
		AppHost.idle();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Position and id 3 select the fourth choice, the one that opens the free-text host input.
		choices.performItemClick(null, 3, 3);
		AppHost.idle();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.dialog_input)).setText("127.0.0.1 9200 hc");
		input.findViewById(R.id.dialog_ok_btn).performClick();
		AppHost.idle();
		assertEquals("127.0.0.1 9200 hc", HostConfig.read());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		host.stop();
	}
}
