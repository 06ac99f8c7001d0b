package apps.dps.holocaustglossary;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Wraps a read-only SQLite copy of the bundled database. Every query reads table ZEVENTRECORD.
 */
public class EventController {
	
	protected SQLiteDatabase mDatabase;
	public static final String kRowID = "Z_PK";
	public static final String kSectionName = "ZSECTION";
	public static final String kTitleName = "ZTITLE";
	public static final String kEventName = "ZEVENT";
	public static final String kTableName = "ZEVENTRECORD";
	
	// An array of all of the columns in the database.
	protected static final String[] kColumns = { kRowID, kTitleName, kEventName };
	// If Android asks us to return the Column's names, this is how we'll do it.
	public static final String kRowIDAlias = "_id";
	protected static final String[] kDefaultAlias = { kRowIDAlias };

	EventController(Context context, String path) {
		AssetManager asset = context.getAssets();
		File dbPath = context.getDatabasePath(path);
		// The copy overwrites any existing file each time, so the installed file always matches
		// the asset.
		try {
			if(!dbPath.exists()) {
				File f = dbPath.getParentFile();
				f.mkdirs();
			}
			// Copy the bundled database out of the assets.
			InputStream db = asset.open(path);
			byte[] data = new byte[1024];
			FileOutputStream fos = new FileOutputStream(dbPath);
			int length = db.read(data);
			// read returns -1 at end of stream, and the loop stops on any value of 0 or less.
			while(length > 0) {
				fos.write(data, 0, length);
				length = db.read(data);
			}
			fos.flush();
			fos.close();
			db.close();
			mDatabase = SQLiteDatabase.openDatabase(dbPath.toString(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Throwable t) {
			// On any failure mDatabase stays null. After that, every query returns null through
			// the catch in QueryDatabase.
			Toast.makeText(context, "Database could not be found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Example: kColumns, {_id}, "ZSECTION=2" and ZTITLE build "SELECT Z_PK AS _id, ZTITLE, ZEVENT
	 * FROM ZEVENTRECORD WHERE ZSECTION=2 ORDER BY ZTITLE;". Aliases can be fewer than columns, and
	 * a null alias is skipped. The where and order strings are inserted verbatim.
	 */
	public Cursor QueryDatabase(String[] columns, String[] displayedNames, String queryString, String orderString) {
		String statement = "SELECT ";
		int columnCount = 0;
		int displayCount = 0;
		int lastColumnIndex = 0;
		// Get the number of columns.
		if(columns != null) {
			columnCount = columns.length;
		}
		if(displayedNames != null) {
			displayCount = displayedNames.length;
		}
		// Store the index of the last column.
		lastColumnIndex = columnCount - 1;
		// Build the SQLite3 select statement one column at a time.
		for(int i = 0; i < columnCount; i++) {
			statement += columns[i];
			// If the user gave us a custom column name, then use it.
			if(i < displayCount) {
				if(displayedNames[i] != null) {
					statement += " AS ";
					statement += displayedNames[i];
				}
			}
			// Check to see if we need to add more columns.
			if(i != lastColumnIndex) {
				statement += ", ";
			}
		}
		// If the user requested all columns, then we need a star.
		if(columnCount == 0) {
			statement += "*";
		}
		statement += " FROM ";
		// Now, get the table.
		statement += EventController.kTableName;
		// Check to see if we need to perform a query.
		if(queryString != null) {
			if(queryString.length() > 0) {
				statement += " WHERE ";
				statement += queryString;
			}
		}
		// Finally, check to see if we need to order the list.
		if(orderString != null && orderString.length() > 0) {
			statement += " ORDER BY ";
			statement += orderString;
		}
		// All SQL statements are terminated with a semicolon.
		statement += ";";
		// Make sure nothing goes wrong.
		try {
			return mDatabase.rawQuery(statement, null);
		} catch (Throwable t) { }
		return null;
	}

	public Cursor GetMatches(String query, String [] columns, String[] displayedNames) {
		// Make sure we didn't get a null string, as a precaution.
		if(query == null) {
			return null;
		}
		// Tell SQL to interpret the string as a LIKE string, with quotes escaped.
		String likeString = "%" + query.replace("'", "''") + "%";
		// Figure out the search terms.
		String searchString = EventController.kTitleName + " LIKE '" + likeString + "'";
		searchString += " OR " + EventController.kEventName + " LIKE '" + likeString + "'";
		// Sort the resulting terms based on title.
		return QueryDatabase(columns, displayedNames, searchString, EventController.kTitleName);
	}

	public Cursor GetAllRows() {
		// Get the list of all rows in the table.
		return QueryDatabase(EventController.kColumns, EventController.kDefaultAlias, null, EventController.kTitleName);
	}
	
	public Cursor GetSection(int section) {
		// Return only rows in the selected section.
		String statement = EventController.kSectionName + "=" + section;
		// Now, query the database and return only results with the specified string.
		return QueryDatabase(EventController.kColumns, EventController.kDefaultAlias, statement, EventController.kTitleName);
	}
	
	/**
	 * Matches on the primary key, so the cursor holds at most one row.
	 */
	public Cursor GetRow(int row) {
		// Return only the row with the given primary key.
		String statement = EventController.kRowID + "=" + row;
		// Now, query the database and return only results with the specified string.
		return QueryDatabase(EventController.kColumns, EventController.kDefaultAlias, statement, EventController.kTitleName);
	}
}
