package com.fenvatec.zona.tools;

/**
 * Events posted through GlobalBus.
 */
public class Events {

    /** The player asks its screen to enter (true) or leave (false) full screen. */
    public static class FullScreen {
        private boolean fullScreen;

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }
    }

    /** The player's controls were shown (true) or hidden (false). */
    public static class Toolbar {
        private boolean toolbar;

        public boolean isToolbar() {
            return toolbar;
        }

        public void setToolbar(boolean toolbar) {
            this.toolbar = toolbar;
        }
    }
}
