/*
 * Draws the saved location as a marker on the map. When the map is tapped, it opens a dialog that
 * offers to save the latest GPS fix, delete the saved one or cancel. The point field is shared
 * with ClearLocationListener, which sets it to null. The activity reference gives all three button
 * listeners access to its preferences, last location and projection.
 */
package cc.uman.antithief.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import cc.uman.antithief.R;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * GPS上的图层
 * 
 * 主要用于显示已经保存的位置
 * 
 */
final class GpsOverlay extends Overlay {

	GeoPoint point;
	final GPSActivity activity;

	/**
	 * GPS图层的构造函数
	 * 
	 * @param activity
	 *            地图界面
	 * @param p
	 *            GPS点
	 */
	public GpsOverlay(GPSActivity activity, GeoPoint p) {
		this.activity = activity;
		this.point = p;
	}

	/**
	 * 在地图上绘制指定的内容：GPS坐标点
	 */
	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {

		super.draw(canvas, mapView, shadow);
		// A null point means no marker is drawn, so only the base overlay appears.
		if (point != null) {
			Point out = new Point();
			// The projection turns the geographic point into screen pixels. The bitmap is decoded
			// on every draw and placed at a fixed offset from that pixel.
			activity.projection.toPixels(point, out);
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.savedpoint2);
			Paint paint = new Paint();
			canvas.drawBitmap(bitmap, out.x - 88, out.y - 84, paint);
		}
	}

	@Override
	public final boolean onTap(GeoPoint p, MapView mapView) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.savethiscoord));
		builder.setMessage(activity.getString(R.string.savethiscoordcont));
		// Saving writes the activity's last GPS fix, not the tapped point p.
		builder.setPositiveButton(activity.getString(R.string.yes),
				new SaveLocationListener(GpsOverlay.this));
		if (activity.prefs.getString("latitude", "0") != "0")
			builder.setNeutralButton(activity.getString(R.string.delete),
					new ClearLocationListener(GpsOverlay.this));
		builder.setNegativeButton(activity.getString(R.string.no),
				new CancelListener(GpsOverlay.this));
		builder.create().show();

		return super.onTap(p, mapView);

	}
}
