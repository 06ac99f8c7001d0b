package apps.dps.holocaustglossary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric, its host, as Android would start it, and prints what
 * the screen shows. The plain test run leaves it out; run it with `mvn -q test -Dtest=Start`,
 * adding -Dquery=TEXT for a search or -Drow=N to open a row by its key.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		String query = System.getProperty("query");
		String row = System.getProperty("row");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (query != null) {
			intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		} else if (row != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(row));
		}
		Activity main = launch(intent);
		System.out.println(text(main, R.id.CategoryTitle));
		System.out.println("Sections: " + String.join(" ", rows(list(main, R.id.CategoryList), R.id.section)));
		for (String line : rows(list(main, R.id.EventList), R.id.title, R.id.event)) {
			System.out.println("  " + line);
		}
		if (main.isFinishing()) {
			System.out.println("DPSTemplate finished");
		}
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null && DisplayEvent.class.getName().equals(started.getComponent().getClassName())) {
			Activity shown = Robolectric.buildActivity(DisplayEvent.class, started).setup().get();
			System.out.println("DisplayEvent: " + text(shown, R.id.EventTitle));
			System.out.println(text(shown, R.id.EventDescription));
		}
	}

	/** Starts DPSTemplate with the given intent, as Android starts it. */
	static DPSTemplate launch(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), DPSTemplate.class);
		return Robolectric.buildActivity(DPSTemplate.class, intent).setup().get();
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each row that the list's adapter binds, as the texts of the given views joined by " - ". */
	static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
			rows.add(String.join(" - ", texts));
		}
		return rows;
	}
}
