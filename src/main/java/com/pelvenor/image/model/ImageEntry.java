/*
 * Immutable holder for a picked image that can only be created through Builder.from(uri).build(),
 * since both constructors are private. The uri is stored as given, including null.
 */
package com.pelvenor.image.model;

import android.net.Uri;

/**
 * An image picked by the user, by its content uri.
 */
public class ImageEntry {
    private final Uri uri;

    private ImageEntry(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final Uri uri;

        private Builder(Uri uri) {
            this.uri = uri;
        }

        public static Builder from(Uri uri) {
            return new Builder(uri);
        }

        public ImageEntry build() {
            return new ImageEntry(uri);
        }
    }
}
