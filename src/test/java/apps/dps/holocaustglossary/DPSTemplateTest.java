/*
 * Robolectric tests that drive the glossary's main screen the way Android would start it: from the
 * launcher, a search, a view link and the options menu. Each test launches DPSTemplate through the
 * shared Start helpers and reads back the rows its list adapters bind. Tests also check which
 * intents the screen starts. The static cache on DPSTemplate lives longer than any one activity,
 * so a reset before each test keeps one test's data or query from leaking into the next.
 */
package apps.dps.holocaustglossary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DPSTemplateTest {

	@Before
	public void freshProcess() {
		// Clearing both statics makes each test start as if in a new process. Otherwise the data
		// loaded or the query recorded by an earlier test would still be there.
		DPSTemplate.mData = null;
		DPSTemplate.sActiveQuery = null;
	}

	/**
	 * Delivers the query the way the search dialog would, as the SearchManager.QUERY extra of an
	 * ACTION_SEARCH intent.
	 */
	static DPSTemplate search(String query) {
		return Start.launch(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
	}

	@Test
	public void launcherShowsSectionAOrderedByTitle() {
		DPSTemplate main = Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals("Glossary: A", Start.text(main, R.id.CategoryTitle));
		List<String> sections = Start.rows(Start.list(main, R.id.CategoryList), R.id.section);
		// Twenty-six sections ending at "Z" means one per letter. Position 10 is therefore the "K"
		// section tapped in the next test.
		assertEquals(26, sections.size());
		assertEquals("Z", sections.get(25));
		// Only the section's own entries are listed, sorted by title.
		assertEquals(Arrays.asList("Anschluss", "Antisemitism", "Auschwitz-Birkenau"), Start.rows(Start.list(main, R.id.EventList), R.id.title));
	}

	@Test
	public void sectionTapShowsThatSection() {
		DPSTemplate main = Start.launch(new Intent(Intent.ACTION_MAIN));
		// Tapping a section should swap the entry list in place rather than start a new screen.
		shadowOf(Start.list(main, R.id.CategoryList)).performItemClick(10);
		assertEquals("Glossary: K", Start.text(main, R.id.CategoryTitle));
		assertEquals(Arrays.asList("Kindertransport", "Kristallnacht"), Start.rows(Start.list(main, R.id.EventList), R.id.title));
		// A restart requeries the managed cursors, so the closed first cursor must not be one.
		assertEquals(Arrays.asList(main.mSelectedCategory), shadowOf(main).getManagedCursors());
	}

	@Test
	public void rowTapOpensTheEntry() {
		DPSTemplate main = Start.launch(new Intent(Intent.ACTION_MAIN));
		shadowOf(Start.list(main, R.id.EventList)).performItemClick(0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(DisplayEvent.class.getName(), started.getComponent().getClassName());
		// The kEventName extra carries the entry's description text, while its title goes under
		// kTitleName.
		assertEquals("The annexation of Austria by Nazi Germany in March 1938.", started.getStringExtra(EventController.kEventName));
		// Building DisplayEvent from the captured intent checks that those extras alone are enough
		// for it to show the entry.
		Activity entry = Robolectric.buildActivity(DisplayEvent.class, started).setup().get();
		assertEquals("Anschluss", Start.text(entry, R.id.EventTitle));
		assertEquals("The annexation of Austria by Nazi Germany in March 1938.", Start.text(entry, R.id.EventDescription));
	}

	@Test
	public void searchListsMatchesAndLaterSearchesReuseTheFirstScreen() {
		DPSTemplate first = search("ghetto");
		assertEquals("Search results for \"ghetto\"", Start.text(first, R.id.CategoryTitle));
		// "Deportation" and "Treblinka" do not contain the query in their titles. The search
		// therefore also matches the entry text, and results keep title order.
		assertEquals(Arrays.asList("Deportation", "Ghetto", "Judenrat", "Treblinka", "Umschlagplatz", "Warsaw Ghetto Uprising"),
				Start.rows(Start.list(first, R.id.EventList), R.id.title));
		// Position 2 of the result list above is "Judenrat", so the tap must open that row.
		shadowOf(Start.list(first, R.id.EventList)).performItemClick(2);
		assertEquals("Judenrat", shadowOf(first).getNextStartedActivity().getStringExtra(EventController.kTitleName));

		// The apostrophe checks that quote characters in a query do not break matching. The second
		// launch hands its query to the first screen and finishes, so only one results screen
		// stays open.
		DPSTemplate second = search("Nazis'");
		assertTrue(second.isFinishing());
		assertFalse(first.isFinishing());
		assertEquals("Search results for \"Nazis'\"", Start.text(first, R.id.CategoryTitle));
		assertEquals(Arrays.asList("Final Solution"), Start.rows(Start.list(first, R.id.EventList), R.id.title));
	}

	@Test
	public void viewIntentOpensTheRowWithThatKey() {
		// The row key is taken from the URI's text. A hit opens the entry and closes this screen.
		DPSTemplate found = Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("0x0F")));
		Intent started = shadowOf(found).getNextStartedActivity();
		assertEquals("Kristallnacht", started.getStringExtra(EventController.kTitleName));
		assertTrue(found.isFinishing());

		// A key with no row starts nothing and leaves the screen open, so the user is not sent
		// back with nothing shown.
		DPSTemplate missing = Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("99")));
		assertNull(shadowOf(missing).getNextStartedActivity());
		assertFalse(missing.isFinishing());
	}

	/** Records the search request, which the host's search dialog would otherwise swallow. */
	public static class SearchRecorder extends DPSTemplate {
		boolean searched;

		@Override
		public boolean onSearchRequested() {
			// The flag is set before delegating so the test sees the request even though the
			// host's dialog handles it.
			searched = true;
			return super.onSearchRequested();
		}
	}

	@Test
	public void optionsMenuSearchesAndOpensMore() {
		// Built with no intent, so it starts as the plain main screen with the recording subclass
		// in place.
		SearchRecorder main = Robolectric.buildActivity(SearchRecorder.class).setup().get();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Search", menu.findItem(DPSTemplate.kSearchMenuIndex).getTitle().toString());
		assertEquals("More", menu.findItem(DPSTemplate.kMoreMenuIndex).getTitle().toString());
		// The search item must report itself handled by returning true.
		assertTrue(main.onOptionsItemSelected(menu.findItem(DPSTemplate.kSearchMenuIndex)));
		assertTrue(main.searched);
		main.onOptionsItemSelected(menu.findItem(DPSTemplate.kMoreMenuIndex));
		assertEquals(MorePage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
