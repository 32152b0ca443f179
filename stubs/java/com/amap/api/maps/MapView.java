/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView). The served jar's map needs its
 * native renderer, which can't run under Robolectric. Written from the app's calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * A plain map: no tiles, only the lines, markers and the user's position of its {@link AMap},
 * drawn in Web Mercator around the camera's centre at its zoom level.
 */
public class MapView extends View {

    private static final int BACKGROUND = Color.rgb(0xf2, 0xef, 0xe9);
    /** Distance in pixels within which a tap hits a marker. */
    private static final float TAP_SLOP = 48f;

    private final AMap mMap = new AMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Does nothing here; the AMap SDK's MapView must get this call before its map can be used.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    /** Stops taking positions from the map's location source. */
    public void onDestroy() {
        mMap.deactivate();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The point on screen of a position, for the current camera. */
    private float[] toScreen(LatLng p) {
        double world = 256 * Math.pow(2, mMap.mZoom) * getResources().getDisplayMetrics().density;
        LatLng centre = mMap.mTarget != null ? mMap.mTarget : p;
        return new float[] {
                (float) ((mercatorX(p) - mercatorX(centre)) * world + getWidth() / 2f),
                (float) ((mercatorY(p) - mercatorY(centre)) * world + getHeight() / 2f)};
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : mMap.mPolylines) {
            PolylineOptions options = line.getOptions();
            List<LatLng> points = line.getPoints();
            List<Integer> colors = options.getColorValues();
            mPaint.setStrokeWidth(options.getWidth());
            for (int i = 1; i < points.size(); i++) {
                float[] a = toScreen(points.get(i - 1));
                float[] b = toScreen(points.get(i));
                mPaint.setColor(colors != null && i - 1 < colors.size() ? colors.get(i - 1) : options.getColor());
                canvas.drawLine(a[0], a[1], b[0], b[1], mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (Marker marker : mMap.mMarkers) {
            if (marker.getPosition() != null) {
                float[] p = toScreen(marker.getPosition());
                drawIcon(canvas, marker.getIcon(), p, Color.RED);
            }
        }
        if (mMap.mMyLocationEnabled && mMap.mMyLocation != null) {
            float[] p = toScreen(new LatLng(mMap.mMyLocation.getLatitude(), mMap.mMyLocation.getLongitude()));
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(mMap.mMyLocation.getLatitude()))
                    / (256 * Math.pow(2, mMap.mZoom) * getResources().getDisplayMetrics().density);
            float radius = (float) (mMap.mMyLocation.getAccuracy() / metresPerPixel);
            mPaint.setColor(mMap.mMyLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p[0], p[1], radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(mMap.mMyLocationStyle.getStrokeColor());
            canvas.drawCircle(p[0], p[1], radius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            drawIcon(canvas, mMap.mMyLocationStyle.getMyLocationIcon(), p, Color.BLUE);
        }
    }

    /** Draws the icon's drawable centred on p, or a small dot when it has none. */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, float[] p, int fallbackColor) {
        Drawable drawable = null;
        if (icon != null) {
            try {
                drawable = getResources().getDrawable(icon.getResourceId(), null);
            } catch (RuntimeException e) {
                drawable = null;
            }
        }
        if (drawable == null) {
            mPaint.setColor(fallbackColor);
            canvas.drawCircle(p[0], p[1], 12, mPaint);
            return;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
        drawable.setBounds((int) p[0] - w / 2, (int) p[1] - h / 2, (int) p[0] + w / 2, (int) p[1] + h / 2);
        drawable.draw(canvas);
    }

    /**
     * Only taps on markers are handled; the map can't be panned or zoomed by gestures here, unlike
     * the AMap SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mMap.mOnMarkerClickListener != null) {
            for (Marker marker : mMap.mMarkers) {
                if (marker.getPosition() == null) {
                    continue;
                }
                float[] p = toScreen(marker.getPosition());
                if (Math.hypot(p[0] - event.getX(), p[1] - event.getY()) < TAP_SLOP) {
                    // The listener's return value is ignored here; in the AMap SDK, false lets the
                    // map go on with its own marker handling.
                    mMap.mOnMarkerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        return true;
    }
}
