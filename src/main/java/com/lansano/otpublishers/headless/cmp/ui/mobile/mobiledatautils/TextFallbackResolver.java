package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import androidx.annotation.NonNull;

import com.lansano.otpublishers.headless.Internal.StringUtils;

/** Picks the first available text out of a primary and a secondary value, with a mode-dependent default. */
public final class TextFallbackResolver {
    
    /**
     * Only consulted when both text fields are empty; 11 selects fallback2, any other value
     * selects fallback1.
     */
    public final int mode;
    
    public TextFallbackResolver(int mode) {
        this.mode = mode;
    }
    
    /**
     * Resolves text from the primary field, falling back to the secondary field if the primary is empty.
     * When both are empty, mode 11 uses {@code fallback2}, every other mode uses {@code fallback1}.
     *
     * @param text      The primary text field
     * @param secondaryText The secondary text field
     * @param fallback1 The default used when both fields are empty
     * @param fallback2 The default used in mode 11 when both fields are empty
     * @return The resolved text according to the fallback rules
     */
    @NonNull
    public final String resolveText(@NonNull String text, @NonNull String secondaryText, @NonNull String fallback1, @NonNull String fallback2) {
        // Null and empty both count as missing, so the primary wins whenever it has text, even if
        // the secondary is also set.
        if (!StringUtils.isNullOrEmpty(text)) {
            return text;
        }
        if (!StringUtils.isNullOrEmpty(secondaryText)) {
            return secondaryText;
        }
        // Example: text "", secondaryText "", mode 11 returns fallback2; mode 0 returns fallback1.
        if (mode == 11) {
            return fallback2;
        }
        return fallback1;
    }
}
