/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): gets the model view's touches (once the view is given
 * it) and passes each on to its listeners as a TouchEvent.
 */
package org.andresoviedo.android_3d_model_engine.controller;

import android.content.Context;
import android.view.MotionEvent;

import org.andresoviedo.util.event.EventListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class TouchController {

    public static class TouchEvent extends EventObject {
        private final MotionEvent motionEvent;

        public TouchEvent(Object source, MotionEvent motionEvent) {
            super(source);
            this.motionEvent = motionEvent;
        }

        public MotionEvent getMotionEvent() {
            return motionEvent;
        }
    }

    private final List<EventListener> listeners = new ArrayList<>();
    /** The size of the surface the touches fall on. */
    private int width;
    private int height;

    public TouchController(Context context) {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        TouchEvent event = new TouchEvent(this, motionEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
        return true;
    }
}
