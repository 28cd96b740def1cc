/*
 * Checks the session and user tables of the opened database. The first test stores a token for two
 * uids in turn, with logouts between, and shows that switching back to a uid reads its own token
 * and reports that uid. The second saves a user with favorite and blacklisted set, reopens the
 * database, reads the user back and saves it again, and expects both relation rows below to be
 * present for uid 1 and user 5.
 */
package com.elvofen.speax.h.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStorageTest {

	@Test
	public void nextLoginReadsItsOwnImToken() {
		// The app context and an open database are set up before any table is used.
		AppContext.init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().open(null);
		SessionStorage session = DatabaseManager.getInstance().getSessionTable();
		session.switchUid(2);
		session.setRongCloudToken("token-of-2");
		// Logging out must leave uid 2's token stored, since it is read back after switching to 2
		// again.
		session.logout();

		session.switchUid(1);
		session.setRongCloudToken("token-of-1");
		assertEquals("token-of-1", session.getRongCloudToken());
		session.logout();

		session.switchUid(2);
		assertEquals("token-of-2", session.getRongCloudToken());
		// switchUid also makes 2 the uid that loadUid reports.
		assertEquals(2, session.loadUid());
	}

	@Test
	public void userReadBackAndSavedKeepsItsRelations() {
		AppContext.init(RuntimeEnvironment.getApplication());
		DatabaseManager db = DatabaseManager.getInstance();
		db.open(null);
		db.getSessionTable().switchUid(1);
		Anchor ann = new Anchor();
		ann.id = 5;
		ann.favorite = true;
		ann.blacklisted = true;
		db.getUserTable().saveUser(ann);
		// after a restart the user is read from the table and saved again
		db.open(null);
		db.getSessionTable().switchUid(1);
		// Round trip: whatever getUser returns is saved as is, so any flag lost in reading would
		// show up as a missing relation.
		db.getUserTable().saveUser(db.getUserTable().getUser(5));
		assertTrue(db.getUserRelationTable().hasRelation(1, 5, 1));
		assertTrue(db.getUserRelationTable().hasRelation(1, 5, 2));
	}
}
