package com.evnetia.airfighters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import java.io.InputStream;

/**
 * Drawing in the style of J2ME's Graphics: images sit in numbered slots, loaded from the assets,
 * and are drawn whole or in part at an anchor (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
 * BOTTOM 32; 0 is TOP|LEFT) with a J2ME Sprite transform. Text uses the canvas's paint.
 */
public class gamedraw {
	public static maincanvas iCanvas;
	private static Bitmap[] iImage;

	public gamedraw(maincanvas aCanvas, int aNum) {
		iCanvas = aCanvas;
		iImage = new Bitmap[aNum];
	}

	public static void ImagaCreate(int id, String name) {
		try {
			InputStream is = iCanvas.iMain.getAssets().open(name);
			iImage[id] = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slot id becomes a grey copy of slot from.
	 */
	public static void ImagaCreate(int id, int from) {
		Bitmap src = iImage[from];
		Bitmap grey = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(grey).drawBitmap(src, 0, 0, paint);
		iImage[id] = grey;
	}

	public static void ImageClear(int id) {
		iImage[id] = null;
	}

	public static void DrawImage(Canvas canvas, int id, int x, int y, int anchor) {
		Bitmap img = iImage[id];
		if (img != null) {
			canvas.drawBitmap(img, AnchorX(x, img.getWidth(), anchor), AnchorY(y, img.getHeight(), anchor), null);
		}
	}

	public static void DrawImage(Canvas canvas, int id, int x, int y, Paint paint) {
		Bitmap img = iImage[id];
		if (img != null) {
			canvas.drawBitmap(img, x, y, paint);
		}
	}

	public static void DrawRegion(Canvas canvas, int id, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		DrawRegion(canvas, id, sx, sy, w, h, transform, x, y, anchor, null);
	}

	/**
	 * Transforms 4 to 7 turn the region by a quarter, so its width and height swap on screen.
	 */
	public static void DrawRegion(Canvas canvas, int id, int sx, int sy, int w, int h, int transform, int x, int y, int anchor, Paint paint) {
		Bitmap img = iImage[id];
		if (img == null) {
			return;
		}
		int dw = transform < 4 ? w : h, dh = transform < 4 ? h : w;
		// x' = a*u + b*v + c, y' = d*u + e*v + f for a point (u,v) of the region
		float[] m;
		switch (transform) {
		case 1:  m = new float[]{1, 0, 0, 0, -1, h};		break;	// mirror + rot180
		case 2:  m = new float[]{-1, 0, w, 0, 1, 0};		break;	// mirror
		case 3:  m = new float[]{-1, 0, w, 0, -1, h};		break;	// rot180
		case 4:  m = new float[]{0, 1, 0, 1, 0, 0};		break;	// mirror + rot270
		case 5:  m = new float[]{0, -1, h, 1, 0, 0};		break;	// rot90
		case 6:  m = new float[]{0, 1, 0, -1, 0, w};		break;	// rot270
		case 7:  m = new float[]{0, -1, h, -1, 0, w};		break;	// mirror + rot90
		default: m = new float[]{1, 0, 0, 0, 1, 0};
		}
		Matrix matrix = new Matrix();
		matrix.setValues(new float[]{m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1});
		matrix.postTranslate(AnchorX(x, dw, anchor), AnchorY(y, dh, anchor));
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(img, new Rect(sx, sy, sx + w, sy + h), new Rect(0, 0, w, h), paint);
		canvas.restore();
	}

	private static int AnchorX(int x, int w, int anchor) {
		if ((anchor & 1) != 0) {
			return x - w / 2;
		}
		return (anchor & 8) != 0 ? x - w : x;
	}

	private static int AnchorY(int y, int h, int anchor) {
		if ((anchor & 2) != 0) {
			return y - h / 2;
		}
		return (anchor & 32) != 0 ? y - h : y;
	}

	public static void setColor(int r, int g, int b) {
		iCanvas.iPaint.setColor(Color.rgb(r, g, b));
	}

	public static void drawString(Canvas canvas, String s, int x, int y, int anchor) {
		Paint paint = iCanvas.iPaint;
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int top = AnchorY(y, fm.descent - fm.ascent, anchor);
		canvas.drawText(s, AnchorX(x, stringWidth(s), anchor), top - fm.ascent, paint);
	}

	public static int stringWidth(String s) {
		return (int) iCanvas.iPaint.measureText(s);
	}

	/**
	 * Edges are excluded, as in maincanvas.CheckClick.
	 */
	public static boolean CheckClick(int px, int py, int x, int y, int w, int h) {
		return px > x && px < x + w && py > y && py < y + h;
	}

	/**
	 * The same box test as CheckClick with the edges included.
	 */
	public static boolean fang(int px, int py, int x, int y, int w, int h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/**
	 * Digits from image id, a strip of ten equal cells for 0 to 9 laid along x.
	 */
	public static void drawNumber(Canvas canvas, int id, String digits, int x, int y, Paint paint) {
		drawDigits(canvas, id, digits, x, y, paint, true);
	}

	/**
	 * Digits from image id, a strip of ten equal cells for 0 to 9 laid along y.
	 */
	public static void YdrawNumber(Canvas canvas, int id, String digits, int x, int y, Paint paint) {
		drawDigits(canvas, id, digits, x, y, paint, false);
	}

	private static void drawDigits(Canvas canvas, int id, String digits, int x, int y, Paint paint, boolean alongX) {
		Bitmap img = iImage[id];
		if (img == null) {
			return;
		}
		int w = alongX ? img.getWidth() / 10 : img.getWidth();
		int h = alongX ? img.getHeight() : img.getHeight() / 10;
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			Rect src = alongX ? new Rect(d * w, 0, d * w + w, h) : new Rect(0, d * h, w, d * h + h);
			canvas.drawBitmap(img, src, new Rect(x + i * w, y, x + i * w + w, y + h), paint);
		}
	}

	/**
	 * Shows the message to the player as a short toast.
	 */
	public static void Systemout(String s) {
		Toast.makeText(iCanvas.getContext(), s, Toast.LENGTH_SHORT).show();
	}
}
