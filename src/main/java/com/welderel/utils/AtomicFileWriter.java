package com.welderel.utils;

import java.io.File;
import java.io.IOException;

/**
 * <p>Client code writes to the temporary file, then {@link AtomicFileWriter#commit()} renames the
 * temporary file over the target file.</p>
 * 
 * <p>{@link AtomicFileWriter#deleteTemporaryFile()} removes the temporary file when it differs from the target file.</p>
 * */
public final class AtomicFileWriter {

    private final com.utils.common.utils.AppFile file;
    private final com.utils.common.utils.AppFile temporaryFile;

    /**
     * Both handles are required; a null throws IllegalArgumentException.
     */
    public AtomicFileWriter(com.utils.common.utils.AppFile _file, com.utils.common.utils.AppFile _temporaryFile) {
        if (_file != null && _temporaryFile != null) {
            file = _file;
            temporaryFile = _temporaryFile;
        } else
            throw new IllegalArgumentException("file or temporaryFile may not be null");
    }
    
    /**
     * When source and target are the same path nothing is moved, but the source must still exist.
     */
    public static void renameFile(File from,File to) throws IOException{
    	if (!from.exists())
            throw new IOException("File : [" + from + "] does not exist");
        if (!from.equals(to)) {
            // Where renameTo cannot replace an existing target, the old target is moved aside and
            // restored if the rename then fails.
            //perform rename
            if (!from.renameTo(to)) {
                if (!to.exists())
                    throw new IOException("Failed to rename file: [" + from + "] to [" + to + "]");
                File backup = File.createTempFile("bak" + to.getName(), null, to.getAbsoluteFile().getParentFile());
                backup.delete();
                if (!to.renameTo(backup))
                    throw new IOException("Failed to rename file: [" + from + "] to [" + to + "]");
                if (!from.renameTo(to)) {
                    backup.renameTo(to);
                    throw new IOException("Failed to rename file: [" + from + "] to [" + to + "]");
                }
                backup.delete();
            }
        }    	
    }

    public void deleteTemporaryFile() {
        File f = temporaryFile.getFile();
        // Skipped when both handles name the same file, so a committed file is not deleted.
        if (!f.equals(file.getFile()) && f.exists()) {
        	f.delete();
        }
    }


    public File getTemporaryFile() {
        return temporaryFile.getFile();
    }
    
    public com.utils.common.utils.AppFile getTemporaryHandle() {
        return temporaryFile;
    }

    public void commit() throws IOException {

        renameFile(getTemporaryFile(),file.getFile());
    }

}
