// Stand-in for the Baidu Map SDK (not served): a plain FrameLayout that draws no tiles, only the
// markers with resource icons and the location dot, holds the info window's view as a child, and
// turns taps and drags into marker/map clicks and status changes of its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindowView;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE4));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The flag is only stored and no zoom buttons are drawn, whereas the Baidu SDK's MapView shows
     * them.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * Lifecycle calls do nothing in this stub, whereas the SDK's MapView pauses and resumes its
     * map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        setInfoWindow(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void setInfoWindow(InfoWindow window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (window != null) {
            ViewParent parent = window.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(window.view);
            }
            infoWindowView = window.view;
            addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null && infoWindowView != null && getWidth() > 0) {
            Point p = map.getProjection().toScreenLocation(window.position);
            infoWindowView.setX(p.x - infoWindowView.getMeasuredWidth() / 2f);
            infoWindowView.setY(p.y + window.yOffset - infoWindowView.getMeasuredHeight());
        }
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0) {
            return;
        }
        Projection projection = map.getProjection();
        for (Marker marker : map.getMarkers()) {
            Bitmap bitmap = marker.icon != null ? marker.icon.getBitmap(getResources()) : null;
            if (bitmap != null) {
                Point p = projection.toScreenLocation(marker.position);
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * marker.anchorX,
                        p.y - bitmap.getHeight() * marker.anchorY, null);
            }
        }
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && map.getUiSettings().scrollEnabled
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.changeStart();
                }
                if (dragging) {
                    pan(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.changeFinish();
                } else {
                    map.tap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                return true;
            // Only one-finger taps and drags are handled. Second-pointer events fall through here,
            // so there is no pinch zoom as in the SDK's MapView.
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pan(float dx, float dy) {
        Point centre = new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy));
        LatLng target = map.getProjection().fromScreenLocation(centre);
        map.change(MapStatusUpdateFactory.newLatLng(target).applyTo(map.getMapStatus()));
    }
}
