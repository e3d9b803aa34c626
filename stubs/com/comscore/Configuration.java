package com.comscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for comScore's global configuration (the served SDK needs its Android-only native
 * library): the added clients and global persistent labels, kept in memory; nothing is sent.
 */
public class Configuration {

    private final List<ClientConfiguration> clients = new ArrayList<>();
    private final Map<String, String> persistentLabels = new HashMap<>();
    private boolean implementationValidationMode;

    Configuration() {
    }

    public synchronized void addClient(ClientConfiguration client) {
        clients.add(client);
    }

    public synchronized PublisherConfiguration getPublisherConfiguration(String publisherId) {
        for (ClientConfiguration client : clients) {
            if (client instanceof PublisherConfiguration
                    && publisherId.equals(((PublisherConfiguration) client).getPublisherId())) {
                return (PublisherConfiguration) client;
            }
        }
        return null;
    }

    public synchronized void setPersistentLabel(String name, String value) {
        persistentLabels.put(name, value);
    }

    public synchronized void enableImplementationValidationMode() {
        implementationValidationMode = true;
    }
}
