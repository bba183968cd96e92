/*
 * Wraps a wallpaper engine so tests can make it draw, by setting its private mDrawingAllowed flag
 * through reflection and giving its holder a surface whose canvas writes into screen.
 * surfaceChanged must be called before the engine draws, since screen is null until then. Each
 * call replaces the bitmap with one sized to the display's current real size.
 */
package com.cybelor.live_wallpaper.hd_rose_wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import com.android.internal.view.BaseSurfaceHolder;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Test stand-in for the phone's wallpaper host, which Robolectric lacks: it allows the engine to draw
 * as the system's attach does and gives its holder a surface that draws into a display-sized bitmap.
 */
class WallpaperHost
{
	final WallpaperService.Engine engine;
	Bitmap screen;

	WallpaperHost(WallpaperService.Engine engine) throws ReflectiveOperationException
	{
		this.engine = engine;
		// Throws NoSuchFieldException if the framework has no field of this name; the constructor
		// passes that on.
		Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		drawingAllowed.setAccessible(true);
		drawingAllowed.setBoolean(engine, true);
		((BaseSurfaceHolder)engine.getSurfaceHolder()).mSurface = new Surface()
		{
			@Override
			public Canvas lockCanvas(Rect dirty)
			{
				// The dirty rect is ignored; each lock gives a new canvas over the whole of the
				// current bitmap.
				return new Canvas(screen);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas)
			{
			}
		};
	}

	/** The surface takes the display's current size, as when the device turns */
	void surfaceChanged()
	{
		Point size = new Point();
		ShadowDisplay.getDefaultDisplay().getRealSize(size);
		// The earlier bitmap and its contents are dropped.
		screen = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, size.x, size.y);
	}
}
