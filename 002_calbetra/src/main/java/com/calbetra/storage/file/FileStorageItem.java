/*
 * Represents one document file on disk together with two side files in the same folder: a ".lck"
 * lock file and a ".tmp" staging file. getLockInfo creates the lock file and starts a LockWatcher,
 * and a non-null watcher is how the item knows it owns the lock. openNewOutputStream writes to the
 * staging file, and save moves that file over the document and then unlocks. The display file
 * names and locates the document for users and dialogs, separately from the file actually read and
 * written. Listeners are told about reloads and are handed on to another item by linkTo.
 */
package com.calbetra.storage.file;

import com.calbetra.compress.Decompressor;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.file.DocumentContext;
import com.calbetra.file.LockPrompt;
import com.calbetra.file.LockWatcher;
import com.calbetra.logging.DipSource;
import com.calbetra.document.Document2;
import com.calbetra.document.DocumentListener;
import com.calbetra.document.FileDocument;
import com.calbetra.util.ObjectDescriber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingUtilities;

public class FileStorageItem implements Document2, FileDocument, DipSource {
    
    private static final String LOCK_SUFFIX = ".lck";
    private static final String TEMP_SUFFIX = ".tmp";
    
    /**
     * Non-null exactly while this item holds the lock it created. unlock, isWritable and isDirty
     * all test it.
     */
    protected LockWatcher lockWatcher;
    
    protected File file;
    
    /**
     * Starts equal to file. findDocument points it at a sibling name while file stays the same.
     */
    protected File displayFile;
    /**
     * Created once and reused, so each lastModifiedCalendar call returns the same instance with
     * its time reset.
     */
    private Calendar calendar;
    
    private List<DocumentListener> listeners;
    
    private static final long BYTES_PER_KB = 1024;
    private static final long BYTES_PER_MB = 1024 * BYTES_PER_KB;
    private static final long BYTES_PER_GB = 1024 * BYTES_PER_MB;
    
    /**
     * When true, openInputStream wraps the file stream in a Decompressor.
     */
    protected boolean compressed = false;
    
    public FileStorageItem(File file) {
        this.file = file;
        this.displayFile = file;
    }
    
    @Override
    public InputStream openInputStream() throws IOException {
        InputStream in = new FileInputStream(file);
        if (isCompressed()) {
            try {
                Decompressor decompressor = new Decompressor();
                in = decompressor.decompress(in);
            } catch (Exception e) {
                getLogger().error("Can't get input stream.", e);
            }
        }
        return new BufferedInputStream(in);
    }

    @Override
    public InputStream openStoredInputStream() throws IOException {
        // Reads the staging file written through openNewOutputStream and not yet moved by save.
        // The constructor throws FileNotFoundException if there is none.
        File tempFile = tempFileFor(file);
        FileInputStream in = new FileInputStream(tempFile);
        return new BufferedInputStream(in);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        File fileToWriteTo = file;
        FileOutputStream out = null;
        // Writes straight over the document file. No staging file is used, and the compressed flag
        // is not consulted.
        out = new FileOutputStream(fileToWriteTo);
        if (out != null) {
            return new BufferedOutputStream(out);
        }
        return out;
    }
    
    @Override
    public OutputStream openNewOutputStream() throws IOException {
        File fileToWriteTo = tempFileFor(file);
        FileOutputStream out = null;
        try {
            // If the staging file cannot be created, the failure is logged and null is returned,
            // so callers must check the result.
            out = new FileOutputStream(fileToWriteTo);
        } catch (FileNotFoundException e) {
            getLogger().error("Failed to recover output stream.", e);
        }
        if (out != null) {
            return new BufferedOutputStream(out);
        }
        return out;
    }
    
    @Override
    public void unlock() {
        // Ownership is captured before the watcher is cleared. A lock file that this item did not
        // create is left in place.
        boolean ownsLock = lockWatcher != null;
        if (lockWatcher != null) {
            lockWatcher.cancel();
            lockWatcher = null;
        }
        File lockFile = lockFileFor(file);
        if (ownsLock && lockFile.exists()) {
            lockFile.delete();
        }
        // The staging file is removed whether or not the lock was owned, which discards any
        // unsaved staged data.
        deleteTempFile();
    }
    
    /**
     * Puts the data written to the ".tmp" file (openNewOutputStream) in place of the document file,
     * then releases the lock.
     */
    @Override
    public void save() throws IOException {
        File tempFile = tempFileFor(file);
        if (tempFile != null && tempFile.exists()) {
            // Without a staging file nothing is moved, for example when data was written directly
            // through openOutputStream.
            Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (lockWatcher != null) {
            unlock();
        }
    }
    
    private void deleteTempFile() {
        if (file != null) {
            File tempFile = tempFileFor(file);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
    
    public static boolean createLockFile(File file) 
        throws IOException {

        File lockFile = lockFileFor(file);
        // createNewFile returns false if the lock file already exists. Only a file created here is
        // scheduled for deletion when the JVM exits.
        boolean value = lockFile.createNewFile();
        if (value) {
            lockFile.deleteOnExit();
        }
        return value;
    }

    @Override
    public String getLockInfo(DocumentContext dialogParent) throws IOException {
        File lockFile = lockFileFor(file);
        if (lockFile.exists()) {
            // An existing lock file: ask how to proceed
            LockPrompt f = new LockPrompt(dialogParent, lockFile);
            if (dialogParent != null) {
                dialogParent.prompt();
            } else if (SwingUtilities.isEventDispatchThread()) {
                f.run();
            } else {
                f.start();
            }
            try {
                f.join();
                int result = f.getResult();
                // A result of 0 reports the existing lock and 2 reports cancellation. 1 deletes
                // the old lock and falls through to create a new one, as does any other result or
                // an interruption.
                switch (result) {
                case 0:
                    return "LOCK_ALREADY_LOCKED";
                case 2:
                    return "LOCK_CANCELLED";
                case 1:
                    lockFile.delete();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        try {
            // If the lock file already exists again, no watcher starts and the item does not own
            // the lock, but "LOCK_OK" is still returned.
            if (createLockFile(file)) {
                startLockWatcher();
            }
            return "LOCK_OK";
        } catch (FileNotFoundException notFound) {
            return "LOCK_READONLY";
        }
    }

    public static File lockFileFor(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        // The base name is cut so that name plus suffix fits the platform limit. With a limit of
        // 20, a 30-character name keeps its first 16 characters before ".lck" is appended.
        if (name.length() > LookAndFeelSupport.getMaxFileNameLength() - LOCK_SUFFIX.length()) {
            name = name.substring(0, LookAndFeelSupport.getMaxFileNameLength() - LOCK_SUFFIX.length());
        }
        return new File(file.getParent(), name + LOCK_SUFFIX);
    }
    
    private void startLockWatcher() {
        File lockFile = lockFileFor(file);
        lockWatcher = new LockWatcher(lockFile);
        lockWatcher.start();
    }
    
    @Override
    public String getDisplayName() {
        return displayFile.getName();
    }
    
    @Override
    public String getDisplayPath() {
        return displayFile.getAbsolutePath();
    }
    
    public Calendar lastModifiedCalendar() {
        long date = file.lastModified();
        // File.lastModified returns 0 for a missing file or on error, which this method reports as
        // null.
        if (date != 0L) {
            if (calendar == null) {
                calendar = new GregorianCalendar();
            }
            calendar.setTime(new Date(date));
            return calendar;
        } else {
            return null;
        }
    }
    
    public boolean isCompressed() {
        return compressed;
    }
    
    public void setCompressed(boolean val) {
        compressed = val;
    }
    
    public static File tempFileFor(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        if (name.length() > LookAndFeelSupport.getMaxFileNameLength() - TEMP_SUFFIX.length()) {
            name = name.substring(0, LookAndFeelSupport.getMaxFileNameLength() - TEMP_SUFFIX.length());
        }
        return new File(file.getParent(), name + TEMP_SUFFIX);
    }

    @Override
    public File getFile() {
        return file;
    }

    public static Long unitCount(File f, long unit) {
        if (f != null) {
            long l = unit;
            // A unit of zero or less counts single bytes. Example: a 5000-byte file with unit 1024
            // gives 4, because of integer division.
            if (l <= 0) {
                l = 1;
            }
            return new Long(f.length() / l);
        } else {
            return new Long(0);
        }
    }
    
    public static String formatSize(File f) {
        // A unit of 0 gives the raw byte count. The branches then pick the largest unit and
        // truncate: 1536 bytes gives "1 KB", and 3 GB plus 100 MB gives "3 GB".
        long length = unitCount(f, 0);
        if (length < BYTES_PER_KB) {
            return new String(length + " Bytes");
        } else if (length >= BYTES_PER_GB) {
            return new String(length / BYTES_PER_GB + " GB");
        } else if (length >= BYTES_PER_MB) {
            return new String(length / BYTES_PER_MB + " MB");
        } else {
            return new String(length / BYTES_PER_KB + " KB");
        }
    }
    
    public void setDisplayFile(File file) {
        displayFile = file;
    }
    
    public File getDisplayFile() {
        return displayFile;
    }

    @Override
    public boolean isLocked() {
        File file = lockFileFor(this.file);
        return file.exists();
    }

	@Override
	public Object getProperty(String name) {
		if ("display-name".equals(name)) {
			return getDisplayName();
		}
		if ("display-path".equals(name)) {
			return getDisplayPath();
		}
		if ("last-modified".equals(name)) {
			return lastModifiedCalendar();
		}
		if ("file-length".equals(name)) {
			// Reported in whole kilobytes, truncated, unlike "file-length-formatted".
			return unitCount(file, BYTES_PER_KB);
		}
		if ("file-length-formatted".equals(name)) {
			return formatSize(file);
		}
		return null;
	}
    
	@Override
	public void setProperty(String key, Object value) {
	}

	@Override
	public boolean isReadable() {
		if (file != null) {
			// Only existence is checked, not read permission.
			return file.exists();
		}
		return false;
	}

	@Override
	public String getLastModified() {
		Calendar modified = file != null ? lastModifiedCalendar() : null;
		if (modified != null) {
			return DateFormat.getDateTimeInstance().format(modified.getTime());
		}
		return null;
	}

	@Override
	public void loadFrom(InputStream in, boolean overwrite) throws IOException {
		int length;
		// Copies the stream straight into the document file in 1024-byte chunks. The overwrite
		// flag is not consulted, and the input stream is left open for the caller.
		OutputStream out = openOutputStream();
		OutputStream fileOut = new BufferedOutputStream(out);
		byte[] buffer = new byte[1024];
		while ((length = in.read(buffer)) >= 0) {
			fileOut.write(buffer, 0, length);
		}
		fileOut.flush();
		fileOut.close();
	}

	@Override
	public boolean isWritable() {
		// A file that does not exist yet counts as writable. An existing file is writable only
		// while this item holds the lock and the file system allows writing.
		if (file != null) {
			if (!file.exists()) {
				return true;
			}
			if (lockWatcher != null) {
				return file.canWrite();
			}
		}
		return false;
	}
	
	@Override
	public void addListener(DocumentListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<DocumentListener>();
		}
		// Duplicates, judged by equals, are ignored, so a listener is notified at most once per
		// event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(DocumentListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public void reload() {
		if (listeners != null) {
			// Only notifies listeners. The item itself re-reads nothing.
			for (DocumentListener listener : listeners) {
				listener.documentChanged(this);
			}
		}
	}

	@Override
	public void linkTo(Document2 newItem) {
		if (listeners != null) {
			// Each listener is moved to newItem and told about it. The list is then dropped, so
			// this item no longer notifies anyone.
			for (DocumentListener listener : listeners) {
				newItem.addListener(listener);
				listener.documentChanged(newItem);
			}
			listeners = null;
		}
	}

	@Override
    public void close() {
    	// Drops the listeners only. The lock and staging file stay until unlock is called.
    	listeners = null;
    }

	@Override
	public boolean hasProperty(String name) {
		// True exactly for the two lock statuses returned by getLockInfo.
		if ("LOCK_CANCELLED".equals(name)) {
			return true;
		}
		if ("LOCK_ALREADY_LOCKED".equals(name)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isDirty() {
	    return lockWatcher != null;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof FileStorageItem) {
			FileStorageItem otherItem = (FileStorageItem) other;
			// Equality is by file only. An item with a null file equals nothing, and the display
			// file is not compared.
			if (file != null) {
				return file.equals(otherItem.file);
			}
		}
		return false;
	}

	@Override
	public Object getSessionProperty(String key) {
		return null;
	}
	
	@Override
	public Document2 findDocument(String name) {
		try {
			FileStorageItem newItem = new FileStorageItem(file);
			newItem.setCompressed(compressed);
			// Example: displayFile /docs/a.txt and name "b.txt" give display file /docs/b.txt,
			// while file and compression stay those of this item. A display file without a parent
			// folder fails here, and the failure is logged and null returned.
			newItem.setDisplayFile(new File(displayFile.getParentFile().getAbsolutePath() + File.separatorChar + name));
			return newItem;
		} catch (Exception e) {
			getLogger().error("Failed to clone the storage item:{}", name, e);
		}
		return null;
	}
	
    @Override
    public String toString() {
        return ObjectDescriber.describe(this, "file", file, "displayFile", displayFile);
    }
}
