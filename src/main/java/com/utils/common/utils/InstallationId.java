package com.utils.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Helper class to generate and store a unique per installation id
 */
public abstract class InstallationId {

    /**
     * Cached after the first successful read and guarded by the class lock that getInstallationId
     * holds.
     */
    private static String installationId;

    /**
     * Get the installation id, generating a new one and storing it if necessary.
     * @param context the current context
     * @return the unique id of the installation.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            final File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The file is written only once and then reused, so the id stays the same across
                // restarts for as long as the file exists.
                if (!installationFile.exists())
                    writeInstallationId(installationFile);
                installationId = readInstallationId(installationFile);
            } catch (Exception e) {
                // Any I/O failure becomes an unchecked exception and leaves the cache null, so the
                // next call tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readInstallationId(File f) throws IOException {
        RandomAccessFile randf = null;

        try {
            randf = new RandomAccessFile(f, "r");
            byte[] bytes = new byte[(int) randf.length()];
            randf.readFully(bytes);
            // The whole file content is the id, decoded with the same default charset used to
            // write it.
            return new String(bytes);
        } finally {
            if (randf != null) randf.close();
        }
    }

    private static void writeInstallationId(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        // A random UUID in its 36-character text form.
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            out.close();
            throw e;
        }
    }

}
