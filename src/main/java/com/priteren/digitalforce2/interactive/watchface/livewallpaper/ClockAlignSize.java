/*
 * Shows a preview screen where a seek bar sets the clock size used by the live wallpaper. The
 * stored "clocksize" string from the "livewallpaper" preferences sets both the bar's starting
 * position and the size of a centered preview square. Each later bar change writes the new value
 * back and resizes the preview the same way.
 */
package com.priteren.digitalforce2.interactive.watchface.livewallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.priteren.digitalforce2.interactive.watchface.R;

public class ClockAlignSize extends Activity {
	SeekBar	 seekBar;
	View Imglayout;
	View Bglayout;
	ImageView clockimg;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.clockalign);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    	getActionBar().setDisplayShowTitleEnabled(false);
	    
    	seekBar= (SeekBar) findViewById(R.id.seekBar);
	    clockimg =(ImageView)findViewById(R.id.AnalogClock);
    	Imglayout=findViewById(R.id.imglayout);
    	Bglayout=findViewById(R.id.bg);
    	Imglayout.setY(-253);
    	
		SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
		
		// The value is stored as a string, so a non-numeric entry makes parseInt throw; 17 is used
		// when the key is absent.
		final int clockSize=Integer.parseInt(settings.getString("clocksize","17"));
		// The listener is attached only further down, so this call saves nothing and the first
		// layout below is computed by hand.
		seekBar.setProgress(clockSize);		
	    Display display = getWindowManager().getDefaultDisplay();
		final Point point = new Point();
		display.getSize(point);
	    int displayWidth= point.x;	    
	    // The side is width times size/20, multiplied before the integer division; e.g. 1080 px at
	    // size 17 gives 18360/20 = 918 px.
	    int imageSize =displayWidth*clockSize / 20;
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	    		imageSize,imageSize);
	    Imglayout.setLayoutParams(layoutParams);
	    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    // Set again after addRule so the view holds params that include the centering rule.
	    Imglayout.setLayoutParams(layoutParams);

	    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
	        	SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		
	    		// Every move is saved at once; progress 0 shrinks the preview to zero size.
	    		editor.putString("clocksize",String.valueOf(progressValue));
	    		editor.apply();
	    		
	    		  Display display = getWindowManager().getDefaultDisplay();
	    			final Point point = new Point();
	    			display.getSize(point);
	    		    int displayWidth= point.x;	    
	    		    int imageSize =displayWidth*progressValue / 20;
	    		    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	    		    		imageSize,imageSize);
	    		    Imglayout.setLayoutParams(layoutParams);
	    		    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    		    Imglayout.setLayoutParams(layoutParams);
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }
	    });
	    
	}
}
