/*
 * Opens the clock-size activity and checks both results of its seek bar: the stored "clocksize"
 * string, and the preview's size as a share of the display width in twentieths.
 */
package com.priteren.digitalforce2.interactive.watchface;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.priteren.digitalforce2.interactive.watchface.livewallpaper.ClockAlignSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clock size screen. */
@RunWith(RobolectricTestRunner.class)
public class ClockAlignSizeTest {
	@Test
	public void seekBarStoresClockSizeAndResizesThePreview() {
		ClockAlignSize screen = Robolectric.setupActivity(ClockAlignSize.class);
		SeekBar seekBar = screen.findViewById(R.id.seekBar);
		View preview = screen.findViewById(R.id.imglayout);
		Point display = new Point();
		screen.getWindowManager().getDefaultDisplay().getSize(display);
		// Starts at 17 twentieths, so the preview is display.x * 17 / 20 wide, using integer
		// division; for example, 1080 * 17 / 20 = 918.
		assertEquals(17, seekBar.getProgress());
		assertEquals(display.x * 17 / 20, preview.getLayoutParams().width);

		// Setting the progress from code still reaches the change listener, which stores the value
		// as a string and resizes the preview.
		seekBar.setProgress(10);
		assertEquals("10", screen.getSharedPreferences("livewallpaper", Context.MODE_PRIVATE).getString("clocksize", null));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) preview.getLayoutParams();
		// At 10 the preview's height is half the display width; the layout params are read again
		// after the change.
		assertEquals(display.x * 10 / 20, params.height);
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
	}
}
