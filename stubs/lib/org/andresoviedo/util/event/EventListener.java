/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the listener the engine's view, controllers and scene
 * pass their events to.
 */
package org.andresoviedo.util.event;

import java.util.EventObject;

public interface EventListener {
    /** True when the listener handled the event. */
    boolean onEvent(EventObject event);
}
