/*
 * Shows a fixed information screen built entirely from its layout, with no input handling.
 */
package apps.dps.holocaustglossary;

import android.app.Activity;
import android.os.Bundle;

public class InfoPage extends Activity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);		
    }

}
