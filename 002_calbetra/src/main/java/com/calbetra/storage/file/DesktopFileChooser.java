/*
 * Shows open, save and new-document dialogs and turns the user's pick into a document through the
 * store's openFile. Each dialog method picks a branch from LookAndFeelSupport.getPlatform(): the
 * AWT FileDialog on macOS and a Swing JFileChooser elsewhere. The store supplies the filters and
 * the preferred filter index, so setFileStore must be called before any dialog is shown. Save
 * dialogs repeat until the user picks a file that does not exist, confirms overwriting it, or
 * cancels. Cancelling returns null.
 */
package com.calbetra.storage.file;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.file.FileFilterSpec;
import com.calbetra.i18n.Messages;
import com.calbetra.logging.DipSource;
import com.calbetra.document.Document2;
import com.calbetra.document.DocumentChooser;
import com.calbetra.document.DocumentStore;
import com.calbetra.document.FileDocumentStore;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DesktopFileChooser implements DocumentChooser, DipSource {

	/**
	 * Set by setFileStore and used by every dialog, so it stays null until a store is given.
	 */
	protected FileDocumentStore storage;

	/**
	 * Recorded by addRecentFiles. Only the first entry is used, as a suffix in decorateName.
	 */
	protected String[] defaultExtensions = null;
	
	@Override
	public void setFileStore(DocumentStore sto) {
		// Any other store type, and null, is rejected because the dialogs need createFilters,
		// indexOfFilter and openFile from FileDocumentStore.
		if (!(sto instanceof FileDocumentStore)) {
			throw new IllegalArgumentException("IFDesktopItemChooser can only function with IFileStorage");
		}
		storage = (FileDocumentStore) sto;
	}

	@Override
	public Document2 showSaveDialog(Frame parent, 
			String title, 
			String filters, 
			String settingsKey, 
			Document2 currentItem) {
		// The default name comes from a FileStorageItem whose display file is a plain file. A
		// directory, a null file or another item type leaves it null, so no name is prefilled.
		String defaultName = null;
		if (currentItem != null
				&& currentItem instanceof FileStorageItem) {
			FileStorageItem fsItem = (FileStorageItem) currentItem;
			File file = fsItem.getDisplayFile();
			if (file != null && !file.isDirectory()) {
				defaultName = file.getName();
			}
		}
		return showSaveDialog(parent, title, filters, settingsKey, currentItem, defaultName);
	}

	@Override
	public Document2 showSaveDialog(Frame parent,
			String title,
			String filters,
			String settingsKey,
			Document2 currentItem,
			String defaultName) {

		// FileDialog takes a single FilenameFilter, so only the first filter from the store is
		// applied.
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
			FileDialog fOpen = new FileDialog(parent);
			fOpen.setMode(FileDialog.SAVE);
			if (title != null) {
				fOpen.setTitle(title);
			}
			FileFilterSpec[] fFilters = storage.createFilters(filters, settingsKey);
			FileFilterSpec fFilter = null;
			if (fFilters != null	&& fFilters.length > 0) {
				fFilter = fFilters[0];
			}
			if (fFilter != null) {
				fOpen.setFilenameFilter(fFilter);
			}
			// A directory becomes the starting folder. For a file, its parent folder is used
			// instead. In both cases a name is prefilled through decorateName only when a default
			// name exists.
			if (currentItem instanceof FileStorageItem) {
				File file = ((FileStorageItem) currentItem).getDisplayFile();
				if (file != null && file.isDirectory()) {
					fOpen.setDirectory(file.getPath());
					if (defaultName != null) {
						fOpen.setFile(decorateName(fFilter, defaultName));
					}
				} else if (file != null) {
					fOpen.setDirectory(file.getParent());
					if (defaultName != null) {
						fOpen.setFile(decorateName(fFilter, defaultName));
					}
				}
			}

			// Locale for the overwrite prompt texts. Without a parent frame, the JVM default
			// locale is used.
			Locale l = parent != null ? parent.getLocale() : Locale.getDefault();
			File file = null;
			while (true) {
				fOpen.setVisible(true);
				String selectedFile = fOpen.getFile();
				if (selectedFile == null) {
					return null;
				}
				String directory = fOpen.getDirectory();
				if (fFilter != null) {
					// The picked name is decorated by the filter before the existence check, so
					// the overwrite prompt concerns the name that will actually be opened.
					selectedFile = fFilter.decorateName(selectedFile);
				}
				file = new File(directory, selectedFile);
				if (!file.exists()) {
					break;
				}
				// Ask whether the existing file may be overwritten
				int check = Alerts.askYesNoCancel(
						parent != null ? parent.getOwner() : null,
								Messages.getMessage(l, 
										"error.fileoverride.title"),
										Messages.getMessage(l, 
												"error.fileoverride"));
				// An answer of 0 accepts overwriting, and Integer.MAX_VALUE cancels the whole
				// dialog. Any other answer shows the dialog again so another name can be chosen.
				if (check == 0) {
					break;					
				}
				if (check == Integer.MAX_VALUE) {
					return null;
				}
			}
			return storage.openFile(file);
		} else {
			JFileChooser fc = LookAndFeelSupport.createFileChooser();
			fc.setMultiSelectionEnabled(false);
			if (title != null) {
				fc.setDialogTitle(title);
			}
			FileFilterSpec fFilter = null;
			FileFilterSpec[] fFilters = storage.createFilters(filters, settingsKey);
			if (fFilters != null) {
				// Clearing first leaves only the store's filters in the chooser's list.
				clearChoosableFilters(fc);
				for (int i = 0; i < fFilters.length; i++) {
					fc.addChoosableFileFilter(fFilters[i]);
				}
				// The last filter added is used to decorate the prefilled name. When the store
				// returns null, fFilter stays null and decorateName adds only the default
				// extension.
				fFilter = fFilters[fFilters.length - 1];
			}
			if (currentItem instanceof FileStorageItem) {
				File file = ((FileStorageItem) currentItem).getDisplayFile();
				if (file != null && file.isDirectory()) {
					fc.setCurrentDirectory(file);
					if (defaultName != null) {
						fc.setSelectedFile(new File(file, decorateName(fFilter, defaultName)));
					}
				} else if (file != null) {
					fc.setCurrentDirectory(file.getParentFile());
					
					// Without a filter or a default name, the existing file itself is preselected.
					if (fFilter != null && defaultName != null) {
						fc.setSelectedFile(new File(file.getParentFile(), decorateName(fFilter, defaultName)));
					} else {
						fc.setSelectedFile(file);
					}
				}
			}
			
			Locale l = parent != null ? parent.getLocale() : Locale.getDefault();
			File file = null;
			while (true) {
				int result = fc.showSaveDialog(parent);
				if (result == JFileChooser.APPROVE_OPTION) {
					file = fc.getSelectedFile();
					
					if (file == null) {
						return null;
					}

					// Apply the extension of the selected filter
					FileFilter ff = fc.getFileFilter();
					// The filter selected in the dialog at approval time decides the final
					// extension, and it can differ from fFilter. Any other kind of filter leaves
					// the name as typed.
					if (ff instanceof FileFilterSpec) {
						String newName = ((FileFilterSpec) ff).decorateName(file.getName());
						file = new File(file.getParentFile(), newName);
					}

					if (!file.exists()) {
						break;
					}
					
					// In this branch the prompt is parented to the frame itself, while the macOS
					// branch uses the frame's owner.
					int check = Alerts.askYesNoCancel(parent,
							Messages.getMessage(l, 
									"error.fileoverride.title"),
									Messages.getMessage(l, 
											"error.fileoverride"));
					if (check == 0) {
						break;					
					}
					if (check == Integer.MAX_VALUE) {
						return null;
					}
				} else {
					return null;
				}
			}
			return storage.openFile(file);
		}
	}

	@Override
	public Document2 showOpenDialog(Frame parent, 
			String title, 
			String filter, 
			String settingsKey, 
			Document2 currentItem) {
		
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
			FileDialog fOpen = new FileDialog(parent);
			fOpen.setMode(FileDialog.LOAD);
			if (title != null) {
				fOpen.setTitle(title);
			}
			// The starting folder is the current item's display file if that is a directory,
			// otherwise its parent.
			if (currentItem instanceof FileStorageItem) {
				File file = ((FileStorageItem) currentItem).getDisplayFile();
				if (file.isDirectory()) {
					fOpen.setDirectory(file.getPath());
				} else {
					fOpen.setDirectory(file.getParent());
				}
			}
			FileFilterSpec[] fFilters = storage.createFilters(filter, settingsKey);
			FileFilterSpec fFilter = null;
			if (fFilters != null && fFilters.length > 0) {
				// indexOfFilter returns Integer.MAX_VALUE when no configured filter matches. In
				// that case the first filter is applied.
				int preferredIdx = storage.indexOfFilter(fFilters, settingsKey);
				if (preferredIdx != Integer.MAX_VALUE) {
					fFilter = fFilters[preferredIdx];
				} else {
					fFilter = fFilters[0];
				}
			}
			if (fFilter != null) {
				fOpen.setFilenameFilter(fFilter);
			}
			fOpen.setVisible(true);
			String selectedFile = fOpen.getFile();
			if (selectedFile != null) {
				String directory = fOpen.getDirectory();
				if (fFilter != null) {
					// As when saving, the picked name passes through the filter's decorateName
					// before the document is opened.
					selectedFile = fFilter.decorateName(selectedFile);
				}
				File file = new File(directory, selectedFile);
				return storage.openFile(file);
			}
			return null;
		}
		
		JFileChooser fc = LookAndFeelSupport.createFileChooser();
		
		// Action-map key of the chooser action that switches the file list to its details view.
		final String key = "viewTypeDetails";
		
		// Optionally switch the chooser to its details view
		ApplicationConfig appConfig = ApplicationConfig.getInstance();
		// The flag defaults to false when unset. Any exception, including one from a missing
		// action, is swallowed, so the chooser just keeps its normal view.
		boolean defaultDetailsView = appConfig.getBoolean("default.chooseOpenItemViewTypeDetails", false);
		if (defaultDetailsView) {
			try {
				Action action = fc.getActionMap().get(key);
				action.actionPerformed(null);
			} catch (Exception e) {
			}
		}
		fc.setMultiSelectionEnabled(false);
		if (title != null) {
			fc.setDialogTitle(title);
		}
		if (currentItem instanceof FileStorageItem) {
			File file = ((FileStorageItem) currentItem).getDisplayFile();
			if (file.isDirectory()) {
				fc.setCurrentDirectory(file);
			} else {
				fc.setCurrentDirectory(file.getParentFile());
				fc.setSelectedFile(file);
			}
		}
		FileFilterSpec[] fFilters = storage.createFilters(filter, settingsKey);
		if (fFilters != null) {
			clearChoosableFilters(fc);
			for (int i = 0; i < fFilters.length; i++) {
				fc.addChoosableFileFilter(fFilters[i]);
			}
			
			// The configured filter is selected only when indexOfFilter finds it. Otherwise the
			// chooser keeps its own current filter.
			int preferredIdx = storage.indexOfFilter(fFilters, settingsKey);
			if (preferredIdx != Integer.MAX_VALUE) {

				fc.setFileFilter(fFilters[preferredIdx]);
			}
		}
		int result = fc.showOpenDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				return storage.openFile(file);
			}
		}
		return null;
	}

	@Override
	public Document2 showOpenMultipleDialog(Frame parent,
			String title,
			List<String> filters,
			Document2 currentItem) {
		
		// Follows showOpenDialog, but filters come from the list-based createFilters and no
		// preferred filter is looked up.
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
			
			FileDialog fOpen = new FileDialog(parent);
			fOpen.setMode(FileDialog.LOAD);
			if (title != null) {
				fOpen.setTitle(title);
			}
			if (currentItem instanceof FileStorageItem) {
				File file = ((FileStorageItem) currentItem).getDisplayFile();
				if (file.isDirectory()) {
					fOpen.setDirectory(file.getPath());
				} else {
					fOpen.setDirectory(file.getParent());
				}
			}
			FileFilterSpec[] fFilters = storage.createFilters(filters);
			FileFilterSpec fFilter = null;
			if (fFilters != null && fFilters.length > 0) {
				fFilter = fFilters[0];
			}
			if (fFilter != null) {
				fOpen.setFilenameFilter(fFilter);
			}
			fOpen.setVisible(true);
			String selectedFile = fOpen.getFile();
			if (selectedFile != null) {
				String directory = fOpen.getDirectory();
				if (fFilter != null) {
					selectedFile = fFilter.decorateName(selectedFile);
				}
				File file = new File(directory, selectedFile);
				return storage.openFile(file);
			}
			return null;
		} else {
			
			JFileChooser fc = LookAndFeelSupport.createFileChooser();
			fc.setMultiSelectionEnabled(false);
			
			if (title != null) {
				fc.setDialogTitle(title);
			}
			if (currentItem instanceof FileStorageItem) {
				File file = ((FileStorageItem) currentItem).getDisplayFile();
				if (file.isDirectory()) {
					fc.setCurrentDirectory(file);
				} else {
					fc.setCurrentDirectory(file.getParentFile());
					fc.setSelectedFile(file);
				}
			}
			FileFilterSpec[] fFilters = storage.createFilters(filters);
			if (fFilters != null) {
				clearChoosableFilters(fc);
				for (int i = 0; i < fFilters.length; i++) {
					fc.addChoosableFileFilter(fFilters[i]);
				}
			}
			int result = fc.showOpenDialog(parent);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				if (file != null) {
					return storage.openFile(file);
				}
			}
			return null;
		}
	}

	@Override
	public Document2 showNewDialog(Frame parent, String title, String filter, Document2 defaultLocation) {
		// A new document is picked through the save dialog with the fixed settings key
		// "FILTER_NEW". defaultLocation supplies the starting folder and default name.
		return showSaveDialog(parent, title, filter, "FILTER_NEW", defaultLocation);
	}

	protected void clearChoosableFilters(JFileChooser fc) {
		// getChoosableFileFilters returns an array rather than the live list, so removing entries
		// inside the loop does not disturb the iteration.
		FileFilter[] smallFilters = fc.getChoosableFileFilters();
		for (int i = 0; i < smallFilters.length; i++) {
			fc.removeChoosableFileFilter(smallFilters[i]);
		}
	}
	
	@Override
	public void addRecentFiles(String... extensions) {
		// Replaces any earlier extensions. Passing none stores an empty array, which decorateName
		// treats the same as null.
		this.defaultExtensions = extensions;
	}
	
	protected String decorateName(FileFilterSpec filter, String defaultName) {
		// Example: defaultName "report" with defaultExtensions {".txt"} becomes "report.txt", and
		// then the filter, if any, decorates that string. With no extensions the name is passed on
		// unchanged.
		StringBuilder sb = new StringBuilder(defaultName);
		if (defaultExtensions != null && defaultExtensions.length > 0) {
			sb.append(defaultExtensions[0]);
		}
		if (filter != null) {
			return filter.decorateName(sb.toString());
		}
		return sb.toString();
	}
}
