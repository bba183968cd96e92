/*
 * Runs a live wallpaper whose engine shows one of eight drawable images and moves to the next
 * image each time the wallpaper is shown again after being hidden. A surface change refreshes the
 * display metrics and redraws. Each redraw locks the surface canvas, rotates it when a locked
 * orientation differs from the device's, fills the background, then decodes and draws the current
 * image scaled through the shared helpers.
 */
package com.cybelor.live_wallpaper.hd_rose_wallpaper;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class CustomWallpaper extends WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine
	{
		/**
		 * -1 marks that nothing has been drawn yet; onSurfaceChanged moves it to 0 before the
		 * first draw.
		 */
		private int mImagesArrayIndex = -1;
		private boolean mVisible = true;
    	private int mImageScale = CanvasHelper.IMAGE_SCALE_TYPE_STRETCH_TO_SCREEN;
    	private int mOrientationType = Configuration.ORIENTATION_PORTRAIT;
    	
    	private DisplayHelper displayHelper = new DisplayHelper(getApplicationContext(), mOrientationType);
    	private CanvasHelper canvasHelper = new CanvasHelper(displayHelper);
    	
    	// Increase the size of this array to increase the number of images loaded
    	private int[] mImagesArray = 
    	{
    		R.drawable.image_1,
    		R.drawable.image_2,
    		R.drawable.image_3,
    		R.drawable.image_4,
    		R.drawable.image_5,
    		R.drawable.image_6,
    		R.drawable.image_7,
    		R.drawable.image_8
    	};

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);
			
			// Only a hidden-to-shown change advances the image. mVisible starts true, so an
			// initial visible call does not skip image 0.
			if (visible && mVisible != visible)
			{
				incrementCounter();
				
				drawFrame();
			}
			
			mVisible = visible;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);
			
			displayHelper.refresh();
			if (mImagesArrayIndex < 0)
			{
				// First draw
				mImagesArrayIndex = 0;
			}
			
			drawFrame();
		}
		
		private void incrementCounter()
		{
			mImagesArrayIndex++;
			// Wraps around; with eight images, index 7 becomes 8 and is reset to 0.
			if (mImagesArrayIndex >= mImagesArray.length)
			{
				mImagesArrayIndex = 0;
			}
		}

		private void drawFrame()
		{
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try
			{
				// lockCanvas can return null if the surface is not ready, so nothing is drawn or
				// posted then.
				canvas = holder.lockCanvas();
				if (canvas != null)
				{
					drawImage(canvas);
				}
			}
			finally
			{
				if (canvas != null)
				{
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		private void drawImage(Canvas canvas)
		{
			canvasHelper.setCanvas(canvas);
			// The save and restore pair undoes the rotation before the canvas is posted.
			canvas.save();

			if (displayHelper.isOrientationLocked())
			{
				if (!displayHelper.isLockedOrientationSameAsDevice())
				{
					// Rotate canvas if orientation is locked and different than device orientation
					canvas.rotate(displayHelper.getOrientationAngle(), canvas.getWidth() / 2, canvas.getHeight() / 2);
				}
			}
			
        	// Set colour of background to paint over any drawing when image smaller than display (ie black bars)
        	// Color is in 0xAARRGGBB format
			canvasHelper.setBackgroundColour(0xfff4caca);  
			
			Bitmap image = BitmapFactory.decodeResource(getResources(), mImagesArray[mImagesArrayIndex]);
			canvasHelper.drawScaledImage(image, mImageScale);

			canvas.restore();
		}

	}
}
