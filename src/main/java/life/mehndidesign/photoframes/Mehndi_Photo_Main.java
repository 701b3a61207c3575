/*
 * Shows the mehndi_photo_main layout and nothing else; it holds no state and handles no input.
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.os.Bundle;

public class Mehndi_Photo_Main extends Activity  {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mehndi_photo_main);
		   
	}
}
