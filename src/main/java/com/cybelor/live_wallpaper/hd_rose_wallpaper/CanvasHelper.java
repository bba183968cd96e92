package com.cybelor.live_wallpaper.hd_rose_wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

/**
 * Draws bitmaps centred on the canvas given to setCanvas, which must be called before any draw or
 * background call.
 */
public class CanvasHelper
{
	public static final int IMAGE_SCALE_TYPE_STRETCH_TO_SCREEN = 0;
	public static final int IMAGE_SCALE_TYPE_FIT_TO_SCREEN = 1;	
	public static final int IMAGE_SCALE_NO_SCALE = 2;
	
	private Canvas canvas;
	private DisplayHelper displayHelper;

	public CanvasHelper(DisplayHelper displayHelper)
	{		
		this.displayHelper = displayHelper;
	}
	
	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}
	
	public void drawScaledImage(Bitmap image, int scaleType)
    {
		if (scaleType == IMAGE_SCALE_NO_SCALE)
		{
			drawImage(image);
		}
		else
		{
			PointF scale = getCanvasScale(scaleType, image.getWidth(), image.getHeight());
			// Rounded, so that a stretched side meets the screen's edge; a scale that rounds a side
			// to 0 makes createScaledBitmap throw.
			Bitmap scaledImage = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale.x), Math.round(image.getHeight() * scale.y), true);
			Point imagePos = getImagePos(scaledImage.getWidth(), scaledImage.getHeight());
			canvas.drawBitmap(scaledImage, imagePos.x, imagePos.y, null);
		}
    }
	
	public void drawImage(Bitmap image)
    {
		Point imagePos = getImagePos(image.getWidth(), image.getHeight());
		canvas.drawBitmap(image, imagePos.x, imagePos.y, null);
    }
	
	public void setBackgroundColour(int colourHex)
    {
    	canvas.drawColor(colourHex);
    }
	
	public Point getImagePos(int imageWidth, int imageHeight)
	{
		Point imagePos = new Point();
		
		int displayWidth = displayHelper.getWidth();
		int displayHeight = displayHelper.getHeight();
		
		if (displayHelper.isOrientationLocked())
		{
			if (!displayHelper.isLockedOrientationSameAsDevice())
			{
				// Calculate position for Locked orientation which is different to Device orientation
				displayWidth = displayHelper.getHeight();
				displayHeight = displayHelper.getWidth();
			}
		}

		// Calculate position for either Locked orientation (if same as Device orientation) or Device orientation
		imagePos.x = (displayWidth - imageWidth) / 2;
		imagePos.y = (displayHeight - imageHeight) / 2;
		
		return imagePos;
	}

	public PointF getCanvasScale(int imageScaleType, int imageWidth, int imageHeight)
	{		
		PointF canvasScale = new PointF(1.0f, 1.0f);

		// Scale is set to 1.0f, so if the ratio is > 1 there is no need to resize the image but if the ratio is < 1 then we need to resize the image
		// as the image is larger than the screen
		
		float ratioWidth = (float)displayHelper.getWidth() / imageWidth;
		float ratioHeight = (float)displayHelper.getHeight() / imageHeight;
		
		// Any other scale type keeps the 1.0 scale.
		if (imageScaleType == IMAGE_SCALE_TYPE_STRETCH_TO_SCREEN)
		{
			// Stretch image to fit into screen (stretches image vertically and horizontally so may not be 
			// same ratio as original)
			canvasScale.x = ratioWidth;
			canvasScale.y = ratioHeight;
		}
		else if (imageScaleType == IMAGE_SCALE_TYPE_FIT_TO_SCREEN)
		{
			// Only perform scaling if image is larger than screen, so keep the scale ratio the same 
			// as the original by increasing the horizontal & vertical dimensions by the same ratio (to
			// fit the longest dimension were it to touch the screen edges the same as if the stretch
			// scaling was applied)
			
			float ratio = Math.min(ratioWidth, ratioHeight); 
			// Fit only ever shrinks. Display 1080x1920 and image 2160x1920 give ratios 0.5 and
			// 1.0, so 0.5 is used and the image becomes 1080x960.
			if (ratio < 1)
			{
				// Image larger than screen so scale image to screen
				canvasScale.x = ratio;
				canvasScale.y = ratio;
			}
		}
		
		return canvasScale;
	}

}
