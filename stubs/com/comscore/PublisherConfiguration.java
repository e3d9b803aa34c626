/*
 * Holds a publisher id and secret fixed by Builder; Configuration looks it up by id.
 */
package com.comscore;

/**
 * Stand-in for comScore's publisher configuration (see {@link ClientConfiguration}): a publisher
 * id and secret.
 */
public class PublisherConfiguration extends ClientConfiguration {

    private final String publisherId;
    private final String publisherSecret;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        publisherSecret = builder.publisherSecret;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public static class Builder {

        private String publisherId;
        private String publisherSecret;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
