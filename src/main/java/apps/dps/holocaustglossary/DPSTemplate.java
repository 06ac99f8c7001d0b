package apps.dps.holocaustglossary;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Main screen. A VIEW intent opens one row by its primary key, a SEARCH intent lists the matches,
 * and any other intent shows the section browser.
 */
public class DPSTemplate extends Activity {

	/**
	 * Asset name, which is also the file name under the app's database directory. EventController
	 * copies the asset there before opening it.
	 */
	public static final String kDatabasePath = "database.sqlite.xmf";
	public static final int kSearchMenuIndex = 1;
	public static final int kMoreMenuIndex = 2;
	/**
	 * This array and kEventIDs pair up by index: ZTITLE fills R.id.title and ZEVENT fills
	 * R.id.event. Keep the two in the same order and the same length.
	 */
	public static final String kEventTitles[] = { EventController.kTitleName, EventController.kEventName };
	public static final int kEventIDs[] = { R.id.title, R.id.event };
	
	protected ArrayAdapter<String> mCategories;
	protected SimpleCursorAdapter mDisplayedEvents;
	protected Context mThis;
	protected String[] mSectionTitles = {};
    /**
     * Static, so it is built once per process in onCreate and shared by every instance of this
     * activity.
     */
    protected static EventController mData = null;
    protected Cursor mSelectedCategory;
    /**
     * The instance that owns the search results. Later SEARCH intents send their query to it
     * instead of showing their own list.
     */
    protected static DPSTemplate sActiveQuery = null;

	public static EventController Data() {
		return mData;
	}
	
	protected void ApplyConstants() {
	}

	/**
	 * Shows section 0 first. A list position is used both as the ZSECTION value and as the index
	 * into SectionTitles, so that resource must list titles in section-number order.
	 */
	protected void RunViewer() {
    	// Get the rows of the first section.
    	mSelectedCategory = mData.GetSection(0);
		// Make sure that the Activity takes control of the cursor.
		startManagingCursor(mSelectedCategory);
    	// Just in case something goes horribly wrong.
    	try {
        	// Fill the arrays with what we are going to display.
    		mSectionTitles = getResources().getStringArray(R.array.SectionTitles);
    		mCategories = new ArrayAdapter<String>(this, R.layout.section_row, mSectionTitles);
	    	mDisplayedEvents = new SimpleCursorAdapter(this, R.layout.event_row, mSelectedCategory, DPSTemplate.kEventTitles, DPSTemplate.kEventIDs);
			// Grab the displays we will be messing with.
	    	TextView categoryText = (TextView)findViewById(R.id.CategoryTitle);
	    	ListView categoriesList = (ListView)findViewById(R.id.CategoryList);
	    	ListView eventsList = (ListView)findViewById(R.id.EventList);
			// Update the display elements.
	    	String title = getResources().getString(R.string.ApplicationName);
	    	title += ": ";
	    	title += mSectionTitles[0];
			categoryText.setText(title);
			categoriesList.setAdapter(mCategories);
			eventsList.setAdapter(mDisplayedEvents);
			// Handle all of the events.
			categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView categoryText = (TextView)findViewById(R.id.CategoryTitle);
			    	String title = getResources().getString(R.string.ApplicationName);
			    	title += ": ";
			    	title += mSectionTitles[position];
			    	// The clicked position is passed straight through as the section number.
			    	// The old cursor leaves the Activity's care before changeCursor closes it, so
			    	// a restart requeries only the live one.
			    	stopManagingCursor(mSelectedCategory);
			    	mSelectedCategory = mData.GetSection(position);
			    	startManagingCursor(mSelectedCategory);
			    	// changeCursor also closes the previous cursor, so mSelectedCategory is the
			    	// only live section cursor.
			    	mDisplayedEvents.changeCursor(mSelectedCategory);
					categoryText.setText(title);
				}
			});
			// This will open a new Activity and display the item.
			eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter wraps this same cursor, so a list position is also a cursor
					// position.
					if(mSelectedCategory.moveToPosition(position) == true) {
						int titleIndex = mSelectedCategory.getColumnIndex(EventController.kTitleName);
						int eventIndex = mSelectedCategory.getColumnIndex(EventController.kEventName);
						Intent intent = new Intent(mThis, DisplayEvent.class);
						String title = mSelectedCategory.getString(titleIndex);
						String event = mSelectedCategory.getString(eventIndex);
						// Column 0 is Z_PK (aliased _id), so title and event sit at index 1 or
						// higher. An index above 0 means the column was found.
						if(titleIndex > 0) {
							intent.putExtra(EventController.kTitleName, title);
						}
						if(eventIndex > 0) {
							intent.putExtra(EventController.kEventName, event);
						}
						startActivity(intent);
					}
				}
			});
    	} catch (Throwable t) {
    	}
	}
	
	/**
	 * Replaces only the event list and the header text. The category list keeps its adapter and
	 * click handler.
	 */
	protected void RunQueryViewer(String query) {
		// Release the previous query's rows, as this screen may run many queries.
		if(mSelectedCategory != null) {
			stopManagingCursor(mSelectedCategory);
			mSelectedCategory.close();
		}
    	// Get the rows matching the query.
    	mSelectedCategory = mData.GetMatches(query, EventController.kColumns, EventController.kDefaultAlias);
		// Make sure that the Activity takes control of the cursor.
		startManagingCursor(mSelectedCategory);
    	// Just in case something goes horribly wrong.
    	try {
        	// Fill the arrays with what we are going to display.
	    	mDisplayedEvents = new SimpleCursorAdapter(this, R.layout.event_row, mSelectedCategory, DPSTemplate.kEventTitles, DPSTemplate.kEventIDs);
			// Grab the displays we will be messing with.
	    	TextView categoryText = (TextView)findViewById(R.id.CategoryTitle);
	    	ListView eventsList = (ListView)findViewById(R.id.EventList);
			// Update the display elements.
	    	categoryText.setText("Search results for \"" + query + "\"");
			eventsList.setAdapter(mDisplayedEvents);
			// This will open a new Activity and display the item.
			eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(mSelectedCategory.moveToPosition(position) == true) {
						int titleIndex = mSelectedCategory.getColumnIndex(EventController.kTitleName);
						int eventIndex = mSelectedCategory.getColumnIndex(EventController.kEventName);
						Intent intent = new Intent(mThis, DisplayEvent.class);
						String title = mSelectedCategory.getString(titleIndex);
						String event = mSelectedCategory.getString(eventIndex);
						if(titleIndex > 0) {
							intent.putExtra(EventController.kTitleName, title);
						}
						if(eventIndex > 0) {
							intent.putExtra(EventController.kEventName, event);
						}
						startActivity(intent);
					}
				}
			});
    	} catch (Throwable t) {
    	}
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Stuff that needs to be initialized.
        ApplyConstants();
        mThis = this;
        // If this wasn't initialized, then we have to set up the structures.
        if(mData == null) {
        	// Built only when null, so the asset copy and the database open run once per process.
        	mData = new EventController(this, DPSTemplate.kDatabasePath);
        }
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// The data string must be an integer key. Integer.decode accepts hex and octal too, so
			// "12" and "0x0C" both give 12. Text that is not a number throws
			// NumberFormatException.
			Integer row = Integer.decode(intent.getDataString());
			// Get the requested row from the table.
			Cursor c = mData.GetRow(row);
			// Move to the first item in the list.
			if(c.moveToFirst() == true) {
				int titleIndex = c.getColumnIndex(EventController.kTitleName);
				int eventIndex = c.getColumnIndex(EventController.kEventName);
				Intent newIntent = new Intent(mThis, DisplayEvent.class);
				String title = c.getString(titleIndex);
				String event = c.getString(eventIndex);
				if(titleIndex > 0) {
					newIntent.putExtra(EventController.kTitleName, title);
				}
				if(eventIndex > 0) {
					newIntent.putExtra(EventController.kEventName, event);
				}
				startActivity(newIntent);
				// Finished only when the row exists, so Back returns to whatever launched the VIEW
				// intent.
				finish();
			}
			c.close();
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// We will only display search results on this activity.
			if(sActiveQuery == null) {   
				// The first search activity claims the role. Later ones run their query on it and
				// then finish, which leaves a single results screen.
				sActiveQuery = this;
			}
			String query = intent.getStringExtra(SearchManager.QUERY);
        	sActiveQuery.RunQueryViewer(query);
			if(sActiveQuery != this) {
				finish();
			}
		} else {
	        // Create the correct view here.
			RunViewer();
		}
    }

	@Override
	public void onDestroy() {
		// Get rid of the active query on a closing.
		if(sActiveQuery == this) {
			sActiveQuery = null;
		}
		// Continue destroying.
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add the search menu.
		MenuItem searchItem = menu.add(0, kSearchMenuIndex, 0, R.string.SearchMenuLabel);
		searchItem.setIcon(android.R.drawable.ic_search_category_default);
		searchItem.setAlphabeticShortcut('s');
		// Add the more menu.
		MenuItem moreItem = menu.add(0, kMoreMenuIndex, 0, R.string.MoreMenuLabel);
		moreItem.setIcon(android.R.drawable.ic_menu_more);
		moreItem.setAlphabeticShortcut('m');
		// All done.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Case labels must be compile-time constants, which is why the menu ids are static final
		// ints.
		switch (item.getItemId()) {
			case kSearchMenuIndex:
				onSearchRequested();
				result = true;
				break;
			case kMoreMenuIndex:
				Intent more = new Intent(mThis, MorePage.class);
				startActivity(more);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
