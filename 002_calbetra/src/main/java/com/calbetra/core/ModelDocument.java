/*
 * Holds a kernel data model together with the store file it was read from or will be saved to, and
 * listens to the model to track unsaved changes. It carries out the save, auto-save and close
 * commands. A document without settings is new: its first save asks for a file, and later writes
 * go to that file. Every write goes through an in-memory byte buffer, and each change of title or
 * dirty flag is passed to the change listeners.
 */
package com.calbetra.core;

import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.document.DocumentStore;
import com.calbetra.document.FileDocumentStore;
import com.calbetra.event.ObjectEvent;
import com.calbetra.event.SourceListener;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.impl.event.ModelChangedEvent;
import com.calbetra.fk.impl.event.ModelListener;
import com.calbetra.logging.DipSource;
import com.calbetra.storage.file.ByteStreamHolder;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A document of the program: the data model of the kernel, kept in a file of the document store
 * ("DOCUMENT"). SAVE writes it (SAVE_AS, or SAVE of a new document, asks for the file first),
 * AUTO_SAVE writes a changed document that has a file, CLOSE releases the file's lock.
 */
public class ModelDocument implements Document2, ModelListener, DipSource {

	public static final String FILTER = "CALB";

	private final ContextProvider data;
	/**
	 * The store file; null until a new document is first saved, and replaced when it is saved
	 * under another file.
	 */
	private com.calbetra.document.Document2 settings;
	private String title;
	private boolean dirty;
	private boolean closed;
	private final List<SourceListener> listeners = new ArrayList<SourceListener>();

	public ModelDocument(ContextProvider data, com.calbetra.document.Document2 settings, String title) {
		this.data = data;
		this.settings = settings;
		this.title = title;
		// Registered here and removed only on CLOSE, so every model change until closing marks the
		// document dirty.
		data.addModelListener(this);
	}

	/**
	 * A new, empty document named title.
	 */
	public static ModelDocument create(String title) {
		return new ModelDocument(KernelLoader.createModel(), null, title);
	}

	/**
	 * Reads the document from its file and locks the file while the document is open.
	 */
	public static ModelDocument read(com.calbetra.document.Document2 settings) throws IOException {
		ContextProvider data = KernelLoader.createModel();
		// The file is read before its lock is asked about; when the lock is refused, the loaded
		// model is dropped and null is returned.
		load(data, settings);
		if (refused(settings.getLockInfo(null))) {
			return null;
		}
		return new ModelDocument(data, settings, settings.getDisplayName());
	}

	/** The user left another's lock on the file, or cancelled. */
	private static boolean refused(String lock) {
		return com.calbetra.document.Document2.LOCK_ALREADY_LOCKED.equals(lock)
				|| com.calbetra.document.Document2.LOCK_CANCELLED.equals(lock);
	}

	static void load(ContextProvider data, com.calbetra.document.Document2 source) throws IOException {
		ByteStreamHolder buffer = new ByteStreamHolder();
		// The whole file is copied into the buffer, and both streams are closed, before the model
		// reads it.
		try (InputStream in = source.openInputStream(); OutputStream out = buffer.newOutputStream()) {
			in.transferTo(out);
		}
		data.load(buffer);
	}

	@Override
	public void execute(Component c, String action, Params params) {
		try {
			if (SAVE.equals(action) && settings != null) {
				write();
			} else if (SAVE.equals(action) || SAVE_AS.equals(action)) {
				IFDefaultApplication application = IFDefaultApplication.getInstance();
				// a new document is offered under its title in the user's folder
				com.calbetra.document.Document2 location = settings != null ? settings
						: ((FileDocumentStore) application.findCommand(DocumentStore.DOCUMENT))
								.openFile(new File(System.getProperty("user.home")));
				com.calbetra.document.Document2 target = application.lookupAction(DocumentStore.DOCUMENT)
						.showSaveDialog(frameOf(c), null, FILTER, null, location, title);
				// A cancelled dialog aborts the command in the same way as a failed save.
				if (target == null) {
					throw new CommandAbortedException();
				}
				// Choosing a different file frees the lock on the old one; choosing the same file
				// keeps it.
				if (settings != null && settings != target) {
					settings.unlock();
				}
				settings = target;
				title = target.getDisplayName();
				// the title follows the file, also of an unchanged document
				fireChanged();
				write();
			} else if (AUTO_SAVE_CMD.equals(action)) {
				// Auto-save skips unchanged documents and new ones, because it never asks for a
				// file.
				if (dirty && settings != null) {
					write();
				}
			} else if (CLOSE.equals(action)) {
				if (settings != null) {
					settings.unlock();
				}
				// Stops listening so that the closed document no longer turns dirty.
				data.removeModelListener(this);
				closed = true;
			}
		} catch (IOException e) {
			getLogger().error("Saving {} failed", title, e);
			IFDefaultApplication.getInstance().reportSaveError(c, settings, e);
			// a failed save stops a close or quit as a cancelled one does; auto-save tries again
			if (!AUTO_SAVE_CMD.equals(action)) {
				throw new CommandAbortedException();
			}
		}
	}

	private static Frame frameOf(Component c) {
		// Uses c itself when it is a frame, and otherwise its nearest frame ancestor, which is
		// null for a component outside any frame.
		return c instanceof Frame ? (Frame) c : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
	}

	/**
	 * Writes the model to the file's ".tmp" file and puts it in place of the file; the file stays
	 * locked while the document is open.
	 */
	private void write() throws IOException {
		// isDirty: the file holds this document's own lock; any other lock is asked about first
		if (!settings.isDirty()) {
			// A lock held elsewhere, or a cancelled lock question, fails the write before anything
			// is written.
			if (refused(settings.getLockInfo(null))) {
				throw new IOException("Can't lock " + settings.getDisplayPath());
			}
		}
		ByteStreamHolder buffer = new ByteStreamHolder();
		// The model is serialized to memory in full first, so a failing store throws before the
		// output stream is opened.
		data.store(buffer);
		try (InputStream in = buffer.newInputStream(); OutputStream out = settings.openNewOutputStream()) {
			if (out == null) {
				throw new IOException("Can't write " + settings.getDisplayPath());
			}
			in.transferTo(out);
		}
		// The dirty flag is cleared only after the output has been written and saved, so a failed
		// write leaves the document dirty for the next auto-save.
		settings.save();
		// The lock is asked for again after saving, because the file stays locked while the
		// document is open.
		settings.getLockInfo(null);
		setDirty(false);
	}

	@Override
	public CommandHandler findHandler(String action) {
		return null;
	}

	@Override
	public void modelChanged(ModelChangedEvent event) {
		setDirty(true);
	}

	@Override
	public ContextProvider getData() {
		return data;
	}

	@Override
	public com.calbetra.document.Document2 getSettings() {
		return settings;
	}

	@Override
	public String getFileName() {
		return settings != null ? settings.getDisplayPath() : null;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isReadOnly() {
		// A new document counts as writable; a document with a file is read-only when its store
		// says the file cannot be written.
		return settings != null && !settings.isWritable();
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean isSaveable() {
		return !isReadOnly();
	}

	@Override
	public boolean isNew() {
		return settings == null;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean isDirty) {
		// Fires only when the flag flips, so a run of model changes sends a single event, for the
		// first one.
		if (dirty != isDirty) {
			dirty = isDirty;
			fireChanged();
		}
	}

	private void fireChanged() {
		// Iterates over a copy so a listener may add or remove listeners while it is being
		// notified.
		for (SourceListener listener : new ArrayList<SourceListener>(listeners)) {
			listener.sourceChanged(new ObjectEvent(this));
		}
	}

	@Override
	public void addChangeListener(SourceListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeChangeListener(SourceListener listener) {
		listeners.remove(listener);
	}
}
