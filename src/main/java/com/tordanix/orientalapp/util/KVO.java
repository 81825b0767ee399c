package com.tordanix.orientalapp.util;

/**
 * Holder of the observer type that screens implement to be told about app events.
 */
public class KVO {

    /**
     * A screen implements onEvent to receive an event name plus any number of extra values.
     */
    public interface Observer {
        void onEvent(String event, Object... args);
    }
}
