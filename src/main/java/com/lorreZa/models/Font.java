package com.lorreZa.models;

/**
 * A font of R.array.fonts: its file name in the assets fonts folder.
 */
public class Font {

    /**
     * Only a file name; the caller resolves it against the fonts folder in assets.
     */
    private final String file;

    public Font(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}
