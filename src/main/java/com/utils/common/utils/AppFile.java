package com.utils.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Class for manipulating an Application Data File
 * 
 */
public final class AppFile {

    private final Context context;
    private final String baseName;

    // Construction.
    public AppFile(Context context, String baseName) {
        // Nulls are rejected here, so no other method has to check them.
        if (context == null || baseName == null)
            throw new IllegalArgumentException("context or baseName may not be null");
        this.context = context;
        this.baseName = baseName;
    }

    /**
     * Wrapper for {@link Context#getFileStreamPath(String)}
     */
    public static File getStreamPath(Context context, String name) {
        // Static form for callers that have no AppFile instance.
        return context.getFileStreamPath(name);
    }

    /**
     * Returns the File object for this Application File.<br>
     * As stated in {@link Context#openFileInput} - the file is inaccessible
     * from outside this application and is visible only to the process running
     * the application and destroyed when the application is uninstalled.
     * 
     * @return the File object for this Application File
     */
    public File getFile() {
        // Resolves a path in the app's private files directory; the file does not need to exist.
        return context.getFileStreamPath(baseName);
    }

    public String getBaseName() {
        return baseName;
    }

    /**
     * Return a new FileInputStream for reading the contents of this Application
     * File
     * 
     * @return A FileInputStream for reading the contents of this Application
     *         File
     * @throws FileNotFoundException if there is an error creating the
     *             FileInputStream
     */
    public FileInputStream openInputStream() throws FileNotFoundException {
        // Throws FileNotFoundException when the file has not been written yet.
        return context.openFileInput(baseName);
    }

    /**
     * Return a new FileOutputStream for writing into this File.
     * 
     * @return A FileOutputStream for writing into this File.
     * @throws FileNotFoundException if there is an error creating the
     *             FileOutputStream
     */
    public FileOutputStream openOutputStream() throws FileNotFoundException {
        // MODE_PRIVATE truncates any existing content, so each write replaces the whole file.
        return context.openFileOutput(baseName, Context.MODE_PRIVATE);
    }

}
