/*
 * Offers three buttons: one opens the information screen, one starts a plain-text send intent
 * filled from string resources, and one opens a URL from resources in whatever app can view it.
 * mThis keeps the activity so the anonymous listeners can build explicit intents.
 */
package apps.dps.holocaustglossary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MorePage extends Activity {

	Context mThis;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		setContentView(R.layout.more_page);		
		// Handle the button callbacks.
		Button info = (Button)findViewById(R.id.InfoButton);
		Button contact = (Button)findViewById(R.id.ContactButton);
		Button twitter = (Button)findViewById(R.id.TwitterButton);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent info = new Intent(mThis, InfoPage.class);
				startActivity(info);
			}
		});
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String subject = getString(R.string.EmailSubject);
				// An empty subject resource falls back to the app name plus version, so name
				// "Glossary" and version "1.0" give "Glossary v1.0".
				if(subject.length() == 0) {
					subject = getString(R.string.ApplicationName);
					subject += " v" + getString(R.string.VersionNumber);
				}
				// The recipient goes in as a one-element array because EXTRA_EMAIL takes a list of
				// addresses.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.EmailAddress) });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.EmailBody));
				i.setType("text/plain");
				startActivity(i);  
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.TwitterURL)));
				startActivity(webIntent);
			}
		});
    }

}
