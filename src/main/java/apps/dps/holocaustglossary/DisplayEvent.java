/*
 * Shows one glossary entry: the title and text arrive as intent extras keyed by the database
 * column names, and each is placed in its own TextView of the display layout.
 */
package apps.dps.holocaustglossary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class DisplayEvent extends Activity {

	protected String mTitle;
	protected String mEvent;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_event);
        // Get the data from the new intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without any extras both fields stay null and are passed to the views as they are.
        if(extras != null) {
        	mTitle = extras.getString(EventController.kTitleName);
        	mEvent = extras.getString(EventController.kEventName);
        }
    	TextView eventTitle = (TextView)findViewById(R.id.EventTitle);
    	TextView eventDesc = (TextView)findViewById(R.id.EventDescription);
    	eventTitle.setText(mTitle);
    	eventDesc.setText(mEvent);
    }

}
