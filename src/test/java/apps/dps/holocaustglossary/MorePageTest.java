/*
 * Robolectric tests for the "More" screen and the info page it links to. Each button on MorePage
 * should start one intent: the info activity, a plain-text mail addressed from string resources,
 * or a web view of a resource URL. The info test reads the page's text views in layout order.
 */
package apps.dps.holocaustglossary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

	@Test
	public void buttonsOpenInfoMailAndWeb() {
		MorePage more = Robolectric.buildActivity(MorePage.class).setup().get();
		// Each click starts exactly one intent, which the shadow hands back in order.
		more.findViewById(R.id.InfoButton).performClick();
		assertEquals(InfoPage.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.findViewById(R.id.ContactButton).performClick();
		Intent mail = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		// The recipient must be an array, as the mail extra expects, holding the address resource.
		assertArrayEquals(new String[] { more.getString(R.string.EmailAddress) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Glossary v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.EmailBody), mail.getStringExtra(Intent.EXTRA_TEXT));

		more.findViewById(R.id.TwitterButton).performClick();
		Intent web = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(more.getString(R.string.TwitterURL), web.getDataString());
	}

	@Test
	public void infoPageShowsNameVersionAndWebsite() {
		Activity info = Robolectric.buildActivity(InfoPage.class).setup().get();
		ViewGroup page = (ViewGroup) info.findViewById(R.id.AbsoluteLayout01);
		// Each TextView's text is appended with a trailing newline, in child order. The expected
		// string thus fixes both the values shown and the order they are laid out in.
		String shown = "";
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof TextView) {
				shown += ((TextView) page.getChildAt(i)).getText() + "\n";
			}
		}
		assertEquals("Glossary\n1.0\nhttps://example.com\n", shown);
	}
}
