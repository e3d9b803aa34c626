package com.comscore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for comScore's client configuration (the served SDK needs its Android-only native
 * library, and lacks publisherSecret): keeps the persistent labels in memory; nothing is sent.
 */
public abstract class ClientConfiguration {

    private final Map<String, String> persistentLabels = new HashMap<>();

    public synchronized void setPersistentLabel(String name, String value) {
        persistentLabels.put(name, value);
    }
}
