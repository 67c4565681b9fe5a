package com.prirelin.ui.customView.mapMarkerLib;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a map info window (see MapWrapperLayout). A press that is
 * released inside the view is a click and calls onClickConfirmed with the marker set last.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View mView;
    private Marker mMarker;
    private boolean mPressed = false;

    public OnInfoWindowElemTouchListener(View view) {
        mView = view;
    }

    /**
     * The marker whose info window currently shows the view.
     */
    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean inside = 0 <= event.getX() && event.getX() <= mView.getWidth()
                && 0 <= event.getY() && event.getY() <= mView.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = inside;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!inside) {
                    mPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressed && inside && mMarker != null) {
                    mPressed = false;
                    onClickConfirmed(mView, mMarker);
                }
                mPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                break;
            default:
                break;
        }
        mView.setPressed(mPressed);
        // The view only gets gestures that started on it, so they are all consumed here.
        return true;
    }

    /**
     * Called when the view was tapped; marker is the one set by setMarker.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
