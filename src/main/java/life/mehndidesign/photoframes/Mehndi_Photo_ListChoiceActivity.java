/*
 * Lists the bundled frames. On a tap it stores the row position in the shared AdManager instance
 * and opens Mehndi_Photo_ImageActivity with the whole frame array under "SELECTIMAGE".
 */
package life.mehndidesign.photoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import life.mehndidesign.photoframes.c.FrameAdapter;
import life.mehndidesign.photoframes.d.FrameResources;
import life.mehndidesign.photoframes.f.AdManager;

public class Mehndi_Photo_ListChoiceActivity extends Activity implements OnItemClickListener{
	ListView list;
	public int[] imageIds;
	AdManager imageSelection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mehndi_photo_listview);
		
		imageSelection=AdManager.getInstance();
		
		imageIds=FrameResources.frames;
		
		list=findViewById(R.id.list);

		list.setAdapter(new FrameAdapter(Mehndi_Photo_ListChoiceActivity.this, imageIds));
		list.setOnItemClickListener(this);
	}
	
	/**
	 * The position travels through the shared instance rather than the Intent.
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of the target
	 * instead of stacking a new one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i=new Intent(getApplicationContext(),Mehndi_Photo_ImageActivity.class);
		imageSelection.setSelectedPosition(position);
		i.putExtra("SELECTIMAGE",imageIds);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}
}
