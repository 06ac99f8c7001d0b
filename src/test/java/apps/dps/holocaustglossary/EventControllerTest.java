/*
 * Tests for the database wrapper: installing the bundled database from assets, then the queries
 * that read it. Installation must overwrite a file already at the target path and must fail with a
 * toast and null results when the asset is missing. The query tests check column names, title
 * order, lookup by key and the effect of column aliases.
 */
package apps.dps.holocaustglossary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventControllerTest {

	/**
	 * Robolectric's application context, which supplies the database path used by the install.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void installReplacesAnOlderCopyAndMissingAssetFailsSoftly() throws Exception {
		// Writing junk at the install path first forces the constructor to replace it. A count of
		// 30 rows only comes back if the bundled copy was put in its place.
		File installed = context.getDatabasePath(DPSTemplate.kDatabasePath);
		installed.getParentFile().mkdirs();
		try (FileOutputStream old = new FileOutputStream(installed)) {
			old.write("an older file".getBytes());
		}
		assertEquals(30, new EventController(context, DPSTemplate.kDatabasePath).GetAllRows().getCount());

		// A missing asset shows a toast and leaves every query returning null instead of throwing.
		EventController missing = new EventController(context, "missing.sqlite.xmf");
		assertEquals("Database could not be found", ShadowToast.getTextOfLatestToast());
		assertNull(missing.GetAllRows());
		assertNull(missing.GetSection(0));
	}

	@Test
	public void queriesReturnTheRowsTheyDescribe() {
		EventController data = new EventController(context, DPSTemplate.kDatabasePath);
		Cursor all = data.GetAllRows();
		assertEquals("_id", all.getColumnName(0));
		// Starting from the empty string, each title must compare strictly greater than the last,
		// so titles are in ascending order with no duplicates.
		String previous = "";
		while (all.moveToNext()) {
			assertTrue(previous.compareTo(all.getString(1)) < 0);
			previous = all.getString(1);
		}
		Cursor row = data.GetRow(15);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Kristallnacht", row.getString(row.getColumnIndex(EventController.kTitleName)));
		// Null arguments return the table's own four columns under their raw names.
		assertArrayEquals(new String[] { "Z_PK", "ZSECTION", "ZTITLE", "ZEVENT" }, data.QueryDatabase(null, null, null, null).getColumnNames());
		// Entries of the alias array pair with kColumns. A null keeps the column's own name and
		// "Name" renames the second column.
		assertArrayEquals(new String[] { "Z_PK", "Name", "ZEVENT" },
				data.QueryDatabase(EventController.kColumns, new String[] { null, "Name" }, "ZSECTION=25", null).getColumnNames());
		// A null query yields no cursor at all rather than an empty one.
		assertNull(data.GetMatches(null, EventController.kColumns, EventController.kDefaultAlias));
	}
}
