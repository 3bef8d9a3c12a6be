/*
 * Records every drawText call and still paints it, so a face test can check both the words and the
 * pixels of one frame.
 */
package com.priteren.digitalforce2.interactive.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A canvas of the wallpaper's surface size that also keeps each text drawn on it. */
class TextCanvas extends Canvas {
	/**
	 * Every string passed to drawText, in drawing order and with repeats.
	 */
	final List<String> texts = new ArrayList<>();
	final Bitmap bitmap;

	TextCanvas() {
		// WIDTH by HEIGHT, matching the surface startEngine sets, so fixed pixel checks line up.
		this(Bitmap.createBitmap(StartWallpaper.WIDTH, StartWallpaper.HEIGHT, Bitmap.Config.ARGB_8888));
	}

	private TextCanvas(Bitmap bitmap) {
		super(bitmap);
		this.bitmap = bitmap;
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		// Still drawn, so the bitmap holds the whole frame.
		super.drawText(text, x, y, paint);
	}
}
