package com.fenvatec.zona.tools;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app: the player posts full-screen and toolbar events to the screen
 * that hosts it.
 */
public class GlobalBus {
    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null)
            sBus = EventBus.getDefault();
        return sBus;
    }
}
