/*
 * Reads the default display's real pixel size and rotation and keeps them until refresh is called
 * again, so callers must refresh after the device turns. The constructor refreshes once, so the
 * values are current from creation. The width and height it reports follow the locked orientation
 * when there is a lock. isSwapped sets them by comparing the lock with the shape of the display.
 */
package com.cybelor.live_wallpaper.hd_rose_wallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;

/**
 * Tells the display's size and rotation, and whether the wallpaper is locked to an orientation
 * (orientationType is Configuration.ORIENTATION_UNDEFINED, _PORTRAIT or _LANDSCAPE).
 */
public class DisplayHelper
{
	private Context context;
	private int orientationType;
	/**
	 * Reused on every refresh, because getRealSize fills the given point in place.
	 */
	private Point displaySize = new Point();
	private int displayRotation;

	public DisplayHelper(Context context, int orientationType)
	{
		this.context = context;
		this.orientationType = orientationType;
		refresh();
	}

	public void refresh()
	{
		Display display = ((DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
		display.getRealSize(displaySize);
		displayRotation = display.getRotation();
	}

	public boolean isOrientationLocked()
	{
		return orientationType != Configuration.ORIENTATION_UNDEFINED;
	}

	public boolean isLockedOrientationSameAsDevice()
	{
		// A square display counts as landscape; 1080x1920 counts as portrait.
		int deviceOrientation = displaySize.y > displaySize.x ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		return orientationType == deviceOrientation;
	}

	public int getOrientationAngle()
	{
		// Only ROTATION_90 gives -90; rotations 0, 180 and 270 all give 90.
		return displayRotation == Surface.ROTATION_90 ? -90 : 90;
	}

	// The size as the wallpaper stands: sides swapped when it is locked to the other orientation
	public int getWidth()
	{
		// With a portrait lock on a 1920x1080 display, the sides are swapped, giving width 1080
		// and height 1920.
		return isSwapped() ? displaySize.y : displaySize.x;
	}

	public int getHeight()
	{
		return isSwapped() ? displaySize.x : displaySize.y;
	}

	private boolean isSwapped()
	{
		// Without a lock the sides are never swapped.
		return isOrientationLocked() && !isLockedOrientationSameAsDevice();
	}
}
