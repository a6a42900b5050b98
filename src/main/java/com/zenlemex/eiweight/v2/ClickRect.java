/*
 * Axis-aligned hit box that also draws a bitmap with its top-left corner at (x1, y1). isIn widens
 * the box by 10 on the left and right but not vertically, so with x1=100 and x2=200 any x from 90
 * to 210 counts.
 */
package com.zenlemex.eiweight.v2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ClickRect {
	public float x1,y1,x2,y2;

	public ClickRect (float x1,float y1, float x2,float y2) {
		this.x1=x1; this.y1=y1; this.x2=x2; this.y2=y2;
	}

	public boolean isIn(float x,float y) {
		if ( x1-10 <= x && x <= x2+10 && y1 <= y && y <=y2 )
			return true;
		else
			return false;
	}

	public void draw(Canvas canvas,Bitmap back,Paint paint) {
		canvas.drawBitmap(back,x1,y1,paint);
	}
}
