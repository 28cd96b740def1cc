/*
 * Two round trips with no server or service. A row written through SqlDatabase is read back after
 * the database is closed and reopened from the same file. A frame built by Request.serialize is
 * parsed by Response.unserialize back to the same sequence, operation and body.
 */
package com.elvofen.speax.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvofen.speax.services.dns.Request;
import com.elvofen.speax.services.dns.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@Test
	public void rowSurvivesReopen() {
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.db").getPath();
		SqlDatabase db = SqlDatabase.openDatabase(path);
		db.execSql("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
		ContentValues values = new ContentValues();
		values.put("k", "uid");
		values.put("v", "42");
		// replace inserts the row, or overwrites a row with the same primary key k.
		db.replace("kv", null, values);
		db.close();

		db = SqlDatabase.openDatabase(path);
		Cursor c = db.query("kv", new String[] {"v"}, "k=?", new String[] {"uid"}, null);
		assertTrue(c.moveToFirst());
		assertEquals("42", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void frameReadsBackAsWritten() throws Exception {
		byte[] body = {1, 2, 3};
		byte[] wire = new Request(7, 26, body, true).serialize();
		// The wire length is 16: a 13-byte header followed by the 3 body bytes.
		assertEquals(13 + 3, wire.length);
		Response r = new Response();
		assertTrue(r.unserialize(new DataInputStream(new ByteArrayInputStream(wire))));
		assertEquals(7, r.header.sequence);
		assertEquals(26, r.header.operation);
		assertArrayEquals(body, r.body);
	}
}
