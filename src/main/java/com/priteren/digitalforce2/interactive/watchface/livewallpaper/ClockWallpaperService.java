/*
 * Runs an animated wallpaper whose engine paints a background and an AnalogClock on every frame,
 * re-reading its settings from the "livewallpaper" and "color" preferences each time. The
 * background is either one of eleven bundled images scaled to the surface or a solid color. Three
 * Handler loops drive the engine: drawing every 500 ms when the second hand is on and every minute
 * otherwise, starting GoogleFitService every three minutes, and starting WeatherUpdateService
 * every hour. The loops keep rescheduling only while the engine is visible, and visibility changes
 * and surface destruction cancel or restart them. A double tap can speak the time through
 * TextToSpeech and step the stored colors through ten presets.
 */
package com.priteren.digitalforce2.interactive.watchface.livewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.priteren.digitalforce2.interactive.watchface.R;
import com.priteren.digitalforce2.interactive.watchface.weather.WeatherUpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockWallpaperService extends WallpaperService {
	// Touch detection constants
	static final long RESET_THRESHOLD = 150;
    
    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {
        /**
         * Each loop has its own Handler, so removeCallbacks on one never cancels another; all
         * three run on the thread that creates the engine.
         */
        private final Handler handler = new Handler();
        private final Handler fitHandler = new Handler();
        private final Handler weatherHandler = new Handler();
        
        private Bitmap BgImage;
        private Bitmap BgImage1;
        private Bitmap BgImage2;
        private Bitmap BgImage3;
        private Bitmap BgImage4;
        private Bitmap BgImage5;
        private Bitmap BgImage6;
        private Bitmap BgImage7;
        private Bitmap BgImage8;
        private Bitmap BgImage9;
        private Bitmap BgImage10;
        private Bitmap Scaled_BgImage;
        private Bitmap Scaled_BgImage1;
        private Bitmap Scaled_BgImage2;
        private Bitmap Scaled_BgImage3;
        private Bitmap Scaled_BgImage4;
        private Bitmap Scaled_BgImage5;
        private Bitmap Scaled_BgImage6;
        private Bitmap Scaled_BgImage7;
        private Bitmap Scaled_BgImage8;
        private Bitmap Scaled_BgImage9;
        private Bitmap Scaled_BgImage10;
        /**
         * Holds the image picked by bgwallpaperselect; it keeps its last value when that setting
         * is outside 0–10.
         */
        private Bitmap Scaled_BgImage_Main;
		private TextToSpeech mTTS;
		/**
		 * Time of the last unmatched tap; 0 means none, so the first tap after a reset can't
		 * complete a double tap.
		 */
		private long mLastTouch;
		
		private AnalogClock clock;
		private int[] colors = { 0xffff0000, 0xff0000ff, 0xffa2bc13 };
		private Paint paint;
		  private int width;
		  
		  private int height;
		  private boolean displayHandSec;
		  
		  private int bgColor;
		private boolean visible = true;
		int Red;
		int Green;
		int blue;
		int Red1;
		int Green1;
		int blue1;
		int  Red_Wall;
		int  Green_Wall;
		int blue_Wall;
		/**
		 * Cycles through 1 to 10 across double taps; it is not persisted, so each new engine
		 * starts again at 1.
		 */
		int Tapcolorswitcher = 1;
		
		
        /**
         * Decodes all eleven backgrounds once, then starts the three loops right away; visible
         * starts as true, so each loop reschedules itself.
         */
        public ClockWallpaperEngine() {
        	
        	paint = new Paint();
			
			      paint.setAntiAlias(true);
			      paint.setStyle(Paint.Style.STROKE);
			      paint.setStrokeWidth(5f);
			      BgImage = BitmapFactory.decodeResource(getResources(),
									      R.drawable.bg_image);
			      
			      BgImage1 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image1);
			      
			      BgImage2 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image2);
			     
			      BgImage3 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image3);
			      
			      BgImage4 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image4);
			      
			      BgImage5 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image5);
			      
			      BgImage6 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image6);
			      
			      BgImage7 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image7);
			      
			      BgImage8 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image8);
			      
			      BgImage9 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image9);
			      
			      BgImage10 = BitmapFactory.decodeResource(getResources(),
							      R.drawable.bg_image10);
			      clock = new AnalogClock(getApplicationContext());
			      handler.post(drawRunner);
			      fitHandler.post(fitRunner);
			      weatherHandler.post(weatherRunner);
			      mLastTouch = 0;
        	
    
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
            // A new TextToSpeech is made each time the wallpaper is shown and shut down each time
            // it is hidden; the language is set only after the asynchronous init reports success.
            mTTS = new TextToSpeech(ClockWallpaperService.this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS) {
						mTTS.setLanguage(Locale.US);
                    } else {
						Log.e("TTS", "Initialization failed");
                    }
                }
			});
		      // Posting while a delayed run is still pending does no harm: whichever run fires
		      // first removes the other before rescheduling.
		      handler.post(drawRunner);
		      fitHandler.post(fitRunner);
		      weatherHandler.post(weatherRunner);
			} else {
		      // Removing pending runs stops each loop, and the false visible flag keeps a run
		      // already executing from posting again.
		      handler.removeCallbacks(drawRunner);
		      fitHandler.removeCallbacks(fitRunner);
		      weatherHandler.removeCallbacks(weatherRunner);
		      //TTS shutdown when user go to home screen
		      if (mTTS != null) {
					mTTS.stop();
					mTTS.shutdown();
			}
	    
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        	// Without this the engine gets no onTouchEvent calls, so the double tap does nothing.
        	setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Clearing visible keeps a run that is already executing from posting itself again.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            fitHandler.removeCallbacks(fitRunner);
            weatherHandler.removeCallbacks(weatherRunner);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        	if (event.getAction() == MotionEvent.ACTION_DOWN) {       
        		long now = System.currentTimeMillis();
        		
              	// Double tap detection
              	if (now - mLastTouch < RESET_THRESHOLD) 
            	{
              		SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
        			// For both settings "0" turns the feature on and the default "1" leaves it
        			// off.
        			final float SpeakClock = Integer.parseInt(settings.getString("speaktime","1"));
        			float TapChangeColor=Integer.parseInt(settings.getString("tapchangecolor","1"));
            		
            		 Date date = new Date();
            		 // 12-hour time with AM/PM in US format, e.g. "03:07 PM".
            		 String text = new SimpleDateFormat("hh:mm a",Locale.US).format(date);
            		 
            		 if(TapChangeColor==0)
             		 {
             			 ColorchangeTap();
             		 }
            		 if(SpeakClock==0){
            				
            				mTTS.speak(text,TextToSpeech.QUEUE_FLUSH,null);				
            			}
            		 // Reset so that a third quick tap starts a new pair instead of firing again.
            		 mLastTouch = 0;
            	} 
            	else 
            	{
            		mLastTouch = now;
            	}
            }
        }
        @Override
        public void onDestroy() {
    		if (mTTS != null) {
    					mTTS.stop();
    					mTTS.shutdown();
    						        
		    }
		    
            super.onDestroy();
        }
        @Override
        public void onSurfaceChanged(SurfaceHolder holder,
        	      int format, int w, int h) {
        	    // The sizes are kept for draw(Canvas), which places and scales the clock from
        	    // them.
        	    this.width = w;
        	    this.height = h;
        	 
        	    // Each background is stretched to exactly the surface size, without keeping its
        	    // aspect ratio. They are rebuilt on every surface change so draw can blit them at
        	    // (0,0) without scaling.
        	    Scaled_BgImage = Bitmap.createScaledBitmap(
        	    	      BgImage, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage1 = Bitmap.createScaledBitmap(
        	    	      BgImage1, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage2 = Bitmap.createScaledBitmap(
        	    	      BgImage2, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage3 = Bitmap.createScaledBitmap(
        	    	      BgImage3, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage4 = Bitmap.createScaledBitmap(
        	    	      BgImage4, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage5 = Bitmap.createScaledBitmap(
        	    	      BgImage5, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage6= Bitmap.createScaledBitmap(
        	    	      BgImage6, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage7 = Bitmap.createScaledBitmap(
        	    	      BgImage7, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage8 = Bitmap.createScaledBitmap(
        	    	      BgImage8, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage9 = Bitmap.createScaledBitmap(
        	    	      BgImage9, width,
        	    	      height, true);
        	    
        	    Scaled_BgImage10 = Bitmap.createScaledBitmap(
        	    	      BgImage10, width,
        	    	      height, true);
        	    
        	    super.onSurfaceChanged(holder, format, w, h);
        	  }
        
        private final Runnable drawRunner = new Runnable() {
	        @Override
	        public void run() {
	            draw();
	        }
	    };
	    private final Runnable fitRunner = new Runnable() {
	        @Override
	        public void run() {
	            startFitService();
	        }
	    };
	    private final Runnable weatherRunner = new Runnable() {
	        @Override
	        public void run() {
	            startWeatherService();
	        }
	    };
	    private void draw() {
	    	try
	    	{
	        SurfaceHolder holder = getSurfaceHolder();
	        Canvas canvas = null;
	        try {
	            // lockCanvas can return null when the surface isn't ready; the frame is then
	            // skipped, but the loop still reschedules below.
	            canvas = holder.lockCanvas();
	            if (canvas != null) {
	            	draw(canvas);
	        	}
	        } finally {
	            if (canvas != null) {
	                // This sits in finally so a locked canvas is always posted even if
	                // draw(Canvas) throws.
	                holder.unlockCanvasAndPost(canvas);
	            }
	        }
	        
	        // Clears any duplicate pending draw, such as one posted by onVisibilityChanged or a
	        // tap, so that only one frame loop survives.
	        handler.removeCallbacks(drawRunner);
	  	  	
	      SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
		  final float ShowSecondHand=Integer.parseInt(settings.getString("showsecondhand","1"));

	  	  	int delay=60000;
	  		 
	  	  	// Only the stored value "1" gives 500 ms ticks; any other number drops to one redraw
	  	  	// per minute.
	  	  	if (ShowSecondHand==1) 
	  	  	{
	  	  	delay = 500;

	  	  	} 
	  	  	else 
	  	  	{
	  	  	delay = 60000;

	  	  	}
	        if (visible) 
	        {
	            // Not rescheduling while hidden ends the loop; onVisibilityChanged restarts it.
	            handler.postDelayed(drawRunner, delay);
	        }
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    }
	    private void draw(Canvas canvas) {
	    	try
	    	{
	    	
		       	 
		    	SharedPreferences settings = getSharedPreferences("livewallpaper", MODE_PRIVATE);
		    	
		    	// The keys are parsed as ints and then held as floats for the ratios below; the
		    	// defaults are 17, 17, 1 and 1.
		    	final float clockSize=Integer.parseInt(settings.getString("clocksize","17"));
		    	final float clockPosition=Integer.parseInt(settings.getString("clockposition","17"));
		    	final float bgWallpaper=Integer.parseInt(settings.getString("bgwallpaper","1"));
		    	final float bgwallpaperselect=Integer.parseInt(settings.getString("bgwallpaperselect","1"));

		    	
		    	

		    	
		    	 
		 		SharedPreferences Wallcolor =getSharedPreferences("color", MODE_PRIVATE);

			 			Red_Wall = Wallcolor.getInt("RED_BG_WALL", 0x1e);
			 			Green_Wall = Wallcolor.getInt("GREEN_BG_WALL", 0x22);
			 			blue_Wall = Wallcolor.getInt("BLUE_BG_WALL", 0x24);


	    	
	    	 // Example on a 1080x1920 surface with the defaults: size = 17/20 = 0.85, so the clock
	    	 // gets (int)(0.85*1080) = 918. max = 17/6 ≈ 2.833, so its vertical value is
	    	 // 1920/2.833 ≈ 677.6, while x is 1080/2 = 540. A position of 0 makes max 0, and the
	    	 // float division then gives Infinity rather than throwing.
	    	 float size =  clockSize/ 20f;
	    	 float  max =  clockPosition/6f;
	    	 
			 

			 // Values 0–10 pick the matching scaled image; any other value leaves the previous
			 // choice in place.
			 if(bgwallpaperselect==0f){
					Scaled_BgImage_Main =Scaled_BgImage; 
				}else if(bgwallpaperselect==1f){
					Scaled_BgImage_Main =Scaled_BgImage1; 
					}else if(bgwallpaperselect==2f){
						Scaled_BgImage_Main =Scaled_BgImage2; 
					}else if(bgwallpaperselect==3f){
						Scaled_BgImage_Main =Scaled_BgImage3; 
					}else if(bgwallpaperselect==4f){
						Scaled_BgImage_Main =Scaled_BgImage4; 
					}else if(bgwallpaperselect==5f){
						Scaled_BgImage_Main =Scaled_BgImage5; 
					}else if(bgwallpaperselect==6f){
						Scaled_BgImage_Main =Scaled_BgImage6; 
					}else if(bgwallpaperselect==7f){
						Scaled_BgImage_Main =Scaled_BgImage7; 
					}else if(bgwallpaperselect==8f){
						Scaled_BgImage_Main =Scaled_BgImage8; 
					}else if(bgwallpaperselect==9f){
						Scaled_BgImage_Main =Scaled_BgImage9; 
					}else if(bgwallpaperselect==10f){
						Scaled_BgImage_Main =Scaled_BgImage10; 
					}

		    	 
		    	 // "0" draws the chosen image; any other value fills the surface with the RGB from
		    	 // the color preferences, which defaults to 0x1e, 0x22, 0x24.
		    	 if (bgWallpaper == 0f) 
			    	{
			    	    canvas.drawBitmap(Scaled_BgImage_Main, 0, 0, null);
			    	} 
			    	else 
	    			{
	    			    canvas.drawColor(Color.rgb(Red_Wall, Green_Wall, blue_Wall));	
	    			}
			    	
			    	// The background is drawn first so the clock paints over it.
			    	clock.config(width / 2, height / max, (int) (size * width),
			    			new Date(), paint, colors, displayHandSec);
			    	clock.draw(canvas);
	    	
		    	
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    }
	    private void startFitService() {

	        // requestType 1 is passed to the fit service on every start.
	        Intent intent = new Intent(getApplicationContext(), GoogleFitService.class);
	        intent.putExtra("requestType", 1);
	        // From API 26 on, a service started from the background must go through
	        // startForegroundService.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	            getApplicationContext().startForegroundService(intent);
	        } else {
	            getApplicationContext().startService(intent);
	        }

	        fitHandler.removeCallbacks(fitRunner);

	        if (visible)
	        {
	            // 180000 ms is three minutes; the restarts stop once visible is false.
	            fitHandler.postDelayed(fitRunner, 180000);
	        }
	    }
	    private void startWeatherService() {

	        Intent intent = new Intent(getApplicationContext(), WeatherUpdateService.class);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	            getApplicationContext().startForegroundService(intent);
	        } else {
	            getApplicationContext().startService(intent);
	        }

	        weatherHandler.removeCallbacks(weatherRunner);

	        if (visible)
	        {
	            // 3600000 ms is one hour.
	            weatherHandler.postDelayed(weatherRunner, 3600000);        
	        }
	    }
	    /**
	     * Steps Tapcolorswitcher and writes the matching preset as two RGB triples, RED/GREEN/BLUE
	     * and RED1/GREEN1/BLUE1, into the color preferences.
	     */
	    private void ColorchangeTap(){
			
        	SharedPreferences settingscolor = getSharedPreferences("color", MODE_PRIVATE);
	    	     Red = settingscolor.getInt("RED", 0xDE);
	    	     Green = settingscolor.getInt("GREEN", 0);
	    	     blue = settingscolor.getInt("BLUE", 0);
	    	     
	    	     Red1 = settingscolor.getInt("RED1", 0xff);
	    	     Green1 = settingscolor.getInt("GREEN1", 0xff);
	    	     blue1 = settingscolor.getInt("BLUE1", 0xff);
			
        	
			// The counter is incremented before testing, so starting from 1 the first double tap
			// selects preset 2. Preset 10 sets it to 0 so the next tap gives 1, then 2 again, a
			// cycle of ten.
			Tapcolorswitcher++;
			
			
			
				 if(Tapcolorswitcher == 1) {
					
				  Red = 0;
				  Green = 105;
				 blue = 216;
				  Red1 = 255;
				  Green1 = 255;
				  blue1 = 255;
			}
			else if(Tapcolorswitcher == 2) {
				
				  Red = 0xf0;
				  Green = 0xff;
				  blue = 0x0;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}

			else if(Tapcolorswitcher == 3) {
				
				  Red = 139;
				  Green = 0;
				  blue = 216;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}
			else if(Tapcolorswitcher == 4) {
				
				  Red = 0;
				  Green = 216;
				 blue = 38;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}

			else if(Tapcolorswitcher == 5) {
				
				  Red = 216;
				  Green = 0;
				  blue = 84;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}

			else if(Tapcolorswitcher == 6) {
				
				  Red = 216;
				  Green = 157;
				  blue = 0;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}
			else if(Tapcolorswitcher == 7) {
				
				  Red = 230;
				  Green = 7;
				  blue = 211;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}
			else if(Tapcolorswitcher == 8) {
				
				  Red = 45;
				  Green = 4;
				  blue = 186;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}

			else if(Tapcolorswitcher == 9) {
				
				  Red = 0;
				  Green = 216;
				  blue = 143;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
			}
			else if(Tapcolorswitcher == 10) {
				
				  Red = 222;
				  Green = 6;
				  blue = 1;
				  Red1 = 0xff;
				  Green1 = 0xff;
				  blue1 = 0xff;
				 Tapcolorswitcher=0;
			}
			
			// Redraws at once and re-arms the draw loop with a single pending callback; this runs
			// before the new colors are stored below.
			draw();
			
			
			SharedPreferences settingscolorforstore = getSharedPreferences("color", MODE_PRIVATE);
	    	SharedPreferences.Editor editorcolorforstore = settingscolorforstore.edit();		    	

			editorcolorforstore.putInt("RED", Red);
			editorcolorforstore.putInt("GREEN", Green);
			editorcolorforstore.putInt("BLUE", blue);
			
			editorcolorforstore.putInt("RED1", Red1);
			editorcolorforstore.putInt("GREEN1", Green1);
			editorcolorforstore.putInt("BLUE1", blue1);
			// apply updates the in-memory preferences at once and writes them to disk in the
			// background.
			editorcolorforstore.apply();
			
		}

    }
}
