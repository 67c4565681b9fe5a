package com.prirelin.ui.customView.mapMarkerLib;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a map view. The map draws an info window as a picture, so its buttons get no
 * touches; while a marker's info window is shown this layout hands every touch to the info
 * window's view as well, moved into that view's coordinates.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap mMap;
    /** Distance in pixels from the marker's anchor point to the bottom of the info window. */
    private int mBottomOffsetPixels;
    private Marker mMarker;
    private View mInfoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param map the map inside this layout
     * @param bottomOffsetPixels marker height plus the gap between the window frame's bottom and
     *                           its content, in pixels
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        mMap = map;
        mBottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called from the map's info window adapter with the marker and the view it returns.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        mMarker = marker;
        mInfoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mMap != null && mMarker != null && mInfoWindow != null && mMarker.isInfoWindowShown()) {
            // The window is drawn centred above the marker, its bottom mBottomOffsetPixels above
            // the marker's anchor point.
            Point point = mMap.getProjection().toScreenLocation(mMarker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(-point.x + (mInfoWindow.getWidth() / 2),
                    -point.y + mInfoWindow.getHeight() + mBottomOffsetPixels);
            handled = mInfoWindow.dispatchTouchEvent(copy);
            copy.recycle();
        }
        // Events the info window does not take go on to the map, so it keeps panning and closes
        // the window on a tap outside it.
        return handled || super.dispatchTouchEvent(ev);
    }
}
