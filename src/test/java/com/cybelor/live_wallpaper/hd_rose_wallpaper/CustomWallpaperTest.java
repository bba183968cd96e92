/*
 * Robolectric tests that check the wallpaper service is offered to the picker and that its engine
 * draws the right picture. Engines are driven through WallpaperHost, which captures drawing in a
 * screen bitmap, and corner or centre pixels are compared with each picture's band colour.
 * CanvasHelper's scale types are tested directly by finding the box of pixels that differ from the
 * background. Qualifiers and rotation are set before surfaceChanged so the new bitmap and the
 * engine see the turned display.
 */
package com.cybelor.live_wallpaper.hd_rose_wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomWallpaperTest
{
	/**
	 * drawn paints this first, so any other pixel counts as picture; the test pictures are blue so
	 * they differ from it.
	 */
	private static final int BACKGROUND = 0xfff4caca;
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void listedInThePicker() throws Exception
	{
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> services = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one service must answer the wallpaper intent.
		assertEquals(1, services.size());
		WallpaperInfo info = new WallpaperInfo(context, services.get(0));
		assertEquals(CustomWallpaper.class.getName(), info.getServiceName());
		assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);
		assertEquals(context.getString(R.string.appName), info.loadLabel(pm).toString());
		assertEquals(context.getString(R.string.appAuthor), info.loadAuthor(pm).toString());
		assertEquals(context.getString(R.string.appDescription), info.loadDescription(pm).toString());
		assertNotNull(info.loadThumbnail(pm));
	}

	@Test
	public void firstPictureIsStretchedOverTheScreen() throws Exception
	{
		WallpaperHost host = start();
		// Creates the screen bitmap; until then screen is null and nothing can be checked.
		host.surfaceChanged();
		// The placeholders are a band of their own colour over the top half of a white ground
		int band = band(R.drawable.image_1);
		// Band at both top corners and white at both bottom corners means the picture spans the
		// full width and height.
		assertCorners(host.screen, band, band, Color.WHITE, Color.WHITE);
	}

	@Test
	public void surfaceNotReadyDrawsNothing()
	{
		// Without WallpaperHost drawing is not allowed and no surface is set; the test passes as
		// long as onSurfaceChanged does not throw.
		WallpaperService.Engine engine = Robolectric.setupService(CustomWallpaper.class).onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
	}

	@Test
	public void eachShowDrawsTheNextPicture() throws Exception
	{
		WallpaperHost host = start();
		host.surfaceChanged();
		// R numbers image_1 to image_8 one after the other; after image_8 comes image_1
		for (int shown = 0; shown < 8; shown++)
		{
			// The first show, then a repeated visible call: neither advances
			host.engine.onVisibilityChanged(true);
			host.surfaceChanged();
			assertShows(host, R.drawable.image_1 + shown);
			host.engine.onVisibilityChanged(false);
			host.engine.onVisibilityChanged(true);
			// Hiding and then showing advances by one, so when shown is 7 the expected picture is
			// image_1 again.
			assertShows(host, R.drawable.image_1 + (shown + 1) % 8);
		}
	}

	@Test
	public void portraitLockTurnsThePictureInLandscape() throws Exception
	{
		WallpaperHost host = start();
		int band = band(R.drawable.image_1);
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		host.surfaceChanged();
		// In landscape at ROTATION_90 the band lands in the left column, so the picture's top
		// faces left; at ROTATION_270 it faces right.
		assertCorners(host.screen, band, Color.WHITE, band, Color.WHITE);

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		host.surfaceChanged();
		assertCorners(host.screen, Color.WHITE, band, Color.WHITE, band);
	}

	@Test
	public void scaleTypesCentreThePicture()
	{
		for (String orientation : new String[] { "port", "land" })
		{
			RuntimeEnvironment.setQualifiers("+" + orientation);
			// Built after the qualifiers change, so it reads the display as it now stands.
			CanvasHelper canvasHelper = new CanvasHelper(new DisplayHelper(context, Configuration.ORIENTATION_PORTRAIT));
			Point size = new Point();
			ShadowDisplay.getDefaultDisplay().getRealSize(size);
			// Pictures are sized for the portrait lock: the short side across
			int across = Math.min(size.x, size.y), down = Math.max(size.x, size.y);
			// A 10x10 picture is stretched to across by down; on a 470x320 display that rect is
			// offset by 75 and -75 and clipped to (75, 0, 395, 320).
			assertEquals(centred(size, across, down), drawn(canvasHelper, size, 10, 10, CanvasHelper.IMAGE_SCALE_TYPE_STRETCH_TO_SCREEN));
			// Fit halves a picture of across*2 by down, giving across by down/2.
			assertEquals(centred(size, across, down / 2), drawn(canvasHelper, size, across * 2, down, CanvasHelper.IMAGE_SCALE_TYPE_FIT_TO_SCREEN));
			// A picture already smaller than the screen keeps its size under fit.
			assertEquals(centred(size, across / 2, down / 2), drawn(canvasHelper, size, across / 2, down / 2, CanvasHelper.IMAGE_SCALE_TYPE_FIT_TO_SCREEN));
			// Without scaling, a picture wider than the screen is cut at both sides, which
			// centred's clipping matches.
			assertEquals(centred(size, across * 2, down / 2), drawn(canvasHelper, size, across * 2, down / 2, CanvasHelper.IMAGE_SCALE_NO_SCALE));
		}
	}

	private WallpaperHost start() throws ReflectiveOperationException
	{
		// setupService creates and starts the service; the engine it returns is wrapped so that it
		// can draw.
		return new WallpaperHost(Robolectric.setupService(CustomWallpaper.class).onCreateEngine());
	}

	private int band(int image)
	{
		// Pixel (0, 0) of the decoded picture lies in its band, so it identifies the picture.
		return BitmapFactory.decodeResource(context.getResources(), image).getPixel(0, 0);
	}

	private void assertShows(WallpaperHost host, int image)
	{
		assertEquals(band(image), host.screen.getPixel(host.screen.getWidth() / 2, 0));
	}

	private static void assertCorners(Bitmap screen, int topLeft, int topRight, int bottomLeft, int bottomRight)
	{
		int right = screen.getWidth() - 1, bottom = screen.getHeight() - 1;
		assertArrayEquals(new int[] { topLeft, topRight, bottomLeft, bottomRight },
				new int[] { screen.getPixel(0, 0), screen.getPixel(right, 0), screen.getPixel(0, bottom), screen.getPixel(right, bottom) });
	}

	/** Where a picture of the given size shows over the background colour. */
	private static Rect drawn(CanvasHelper canvasHelper, Point size, int width, int height, int scaleType)
	{
		// A fresh bitmap on each call, so no earlier drawing is counted.
		Bitmap screen = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
		canvasHelper.setCanvas(new Canvas(screen));
		canvasHelper.setBackgroundColour(BACKGROUND);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		canvasHelper.drawScaledImage(picture, scaleType);
		Rect bounds = new Rect();
		for (int y = 0; y < size.y; y++)
		{
			for (int x = 0; x < size.x; x++)
			{
				if (screen.getPixel(x, y) != BACKGROUND)
				{
					// union grows the box to cover each differing pixel; it stays empty if nothing
					// was drawn.
					bounds.union(x, y, x + 1, y + 1);
				}
			}
		}
		return bounds;
	}

	private static Rect centred(Point size, int width, int height)
	{
		Rect rect = new Rect(0, 0, width, height);
		// Integer division: an odd difference puts the extra pixel on the far side, and a picture
		// larger than the screen gets a negative offset.
		rect.offset((size.x - width) / 2, (size.y - height) / 2);
		// Clipped because drawn can only find pixels that are on the screen.
		rect.intersect(0, 0, size.x, size.y);
		return rect;
	}
}
