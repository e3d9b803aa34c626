package net.wellavik.android.wedshoots.entity;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Written for this build: what the app was opened with from outside, either a link (externalUrl)
 * or media shared to it (action, MIME type and the shared uris).
 */
public class ExternalItem {

    private Uri externalUrl;
    private String action;
    private String type;
    private final ArrayList<Uri> elements = new ArrayList<>();

    public Uri getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(Uri externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Uri> getElements() {
        return elements;
    }

    public void addElement(Uri uri) {
        elements.add(uri);
    }
}
