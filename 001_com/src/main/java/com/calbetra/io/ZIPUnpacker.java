package com.calbetra.io;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.util.IFAlert;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extracts archive entries into the documents folder, dropping folder paths for archives below
 * firstLeoNestedVersion and keeping them for later ones.
 */
public final class ZIPUnpacker {
	static final int BUFFER_SIZE = 1024;

	private static final Logger LOGGER = LogManager.getLogger(ZIPUnpacker.class);

	// Archives whose entry comment holds a version at least equal to this value
	// are made of files and folders nested inside other folders.
	private static int firstLeoNestedVersion = 15;

	// Maps the names of old dictionaries to their converted names.
	HashMap<String, String> conversionHash = new HashMap<>();

	String archiveName;
	private String documentsPath;
	String backupExtension;

	// This field indicates whether the ZIP was made of files and folders inside other folders
	// It takes the values true or false and null means that it was not yet found out
	private Boolean nestedZipFormat;

	/**
	 * Only stores the names; the archive is not opened until getFileNames or an unpack call.
	 */
	public ZIPUnpacker(String archiveName, String backupExtension, String documentsPath) {
		this.archiveName = archiveName;
		this.backupExtension = backupExtension;
		this.documentsPath = documentsPath;

		fillConversionHash();
	}

	public static void main(String[] args) throws IOException {
		ZIPUnpacker archive = new ZIPUnpacker("test.zip", "old", ".");
		List<String> fileNames = archive.getFileNames();
		Enumeration<String> e = Collections.enumeration(fileNames);
		while (e.hasMoreElements()) {
			e.nextElement();
		}

		archive.unpackAllFiles();
	}

	private void fillConversionHash() {
		conversionHash.put("Doe_Jane_25.leon", IffcCoreMessages.getString("DOE_JANE") + "_25.leon");
	}

	// This method returns the names of the entries of the ZIP archive.
	public List<String> getFileNames() throws IOException {
		ZipFile zip = new ZipFile(archiveName);
		Enumeration<?> zipEntries = zip.entries();
		ZipEntry zipEntry;
		String comment;
		List<String> fileNames = new ArrayList<>();

		while (zipEntries.hasMoreElements()) {
			zipEntry = (ZipEntry)zipEntries.nextElement();

			// Only the first entry's comment decides the format for the whole archive; a missing
			// or non-numeric comment means the flat format.
			if (nestedZipFormat == null) {
				nestedZipFormat = false;
				comment = zipEntry.getComment();
				if (comment != null) {
					try {
						int version = Integer.parseInt(comment);
						nestedZipFormat =(version >= firstLeoNestedVersion);
					} catch (NumberFormatException ignore) {
					}
				}
			}

			fileNames.add(zipEntry.getName());
		}
		zip.close();
		return fileNames;
	}

	// Unpacks all the files of the archive
	public void unpackAllFiles() throws IOException {
		List<String> fileNames = getFileNames();
		Enumeration<String> e = Collections.enumeration(fileNames);

		while (e.hasMoreElements()) {
			String fileName = e.nextElement();
			unpackFile(fileName);
		}
	}

	// Unpacks all the files (and the folders) of the archive.
	// The names of old dictionaries found in the conversion table
	// become the converted names.
    public void unpackAllFilesWithConversion(List<String> unpackedFilesList) throws IOException {
		List<String> fileNames = getFileNames();
		Enumeration<String> e = Collections.enumeration(fileNames);
		while (e.hasMoreElements()) {
			String fileName = e.nextElement();
			unpackFile(fileName, true, unpackedFilesList);
		}
	}

	public void unpackFile(String fileName) throws IOException {

		unpackFile(fileName, false, null);
	}

	public void unpackFile(String fileName, boolean useTranslation, List<String> unpackedFilesList) throws IOException {

		// Create the file in the documents folder
		String fName = new File(fileName).getName();
		if (useTranslation) {
			// The lookup uses the bare name, so a conversion applies whatever folder the entry is
			// in.
			String convertedFileName = conversionHash.get(fName);

			// Convert if we find the file in the table
			if (convertedFileName != null) {
				fName = convertedFileName;
			}
		}
		String realFileName = null;
		// nestedZipFormat is set by getFileNames; calling unpackFile before it leaves the field
		// null, and unboxing it throws NullPointerException. The flat format turns "a/b.leon" into
		// documentsPath plus "/b.leon"; the nested format keeps "a/".
		if (nestedZipFormat) {
			String parentDir = new File(fileName).getParent();
			realFileName = documentsPath + File.separatorChar +
					((parentDir == null) ? fName : parentDir + File.separator + fName);
		} else {
			realFileName = documentsPath + File.separatorChar + fName;
		}
		// getName drops the closing '/' of a folder entry; it is put back, as it marks a folder below
		if (fileName.endsWith("/")) {
			realFileName += File.separatorChar;
		}
        
        // Change the separator character for windows
        if (File.separatorChar != '/') {
            realFileName = realFileName.replace('/', File.separatorChar);
        }

		// The unpacked file must stay inside the documents folder
		Path basePath = Paths.get(documentsPath + File.separatorChar).toAbsolutePath().normalize();
		// Both paths are made absolute and normalized before their components are compared, so an
		// entry such as "../x.leon" that resolves above documentsPath is refused before anything
		// is written.
		Path targetPath = Paths.get(realFileName).toAbsolutePath().normalize();
		if (!targetPath.startsWith(basePath)) {
			throw new IOException("Entry is outside of the documents folder: " + fileName);
		}
        
		// Return if the file exists and it is a folder
		// Create the folder if it does not exists and if it contains nothing
		File file = new File(realFileName);
		if (! file.exists()) {
			if (realFileName.endsWith(File.separator)) {
				// The file does not exist yet and its name ends with the separator
				// It is a folder that must be created and the method must return
				file.mkdirs();
				return;
			}
		} else if (file.isDirectory()) {
			// An existing folder is left as it is and the archive is not read.
			return;
		}
			
		try (ZipFile zip = new ZipFile(archiveName))  {
			ZipEntry zipEntry = zip.getEntry(fileName);
			byte[] buffer = new byte[BUFFER_SIZE];
			
			// A name that is not in the archive writes nothing.
			if (zipEntry == null) {
				return ;
			}

			// An existing file is moved aside to its name plus "." plus backupExtension, replacing
			// any earlier backup; a failed rename is only logged, and the original is then
			// overwritten.
			if (file.exists()) {
				// Backup: rename the old document to "document_name" + "." + "backup_extension"
				// if the backup extension is not null
				if (backupExtension != null) {
					// First delete the old backup file if it exists
					File backupFile = new File(realFileName + "." + backupExtension);
					if (backupFile.exists())
						deleteFile(backupFile.getAbsolutePath());
					
					// Rename the original document
					boolean renamed  = file.renameTo(new File(realFileName + "." + backupExtension));
					if (!renamed) {
						LOGGER.error("failed to rename {} to {}.{}", file.getAbsolutePath(), realFileName, backupExtension);
					}
				}
			} else {
				//Make sure that the parent folder exits	
				String parentPath = file.getParent();
				if (parentPath != null) {
					File filePath = new File(parentPath);
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
				}
			}

			// Unzip the zip entry
			try (InputStream in = zip.getInputStream(zipEntry);
				 OutputStream os = Files.newOutputStream(Paths.get(realFileName));) {
				int bytesRead;
				while((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
					os.write(buffer, 0, bytesRead);
				}
			}
			
			// Record the name of the unpacked file
			if (unpackedFilesList != null) 
				unpackedFilesList.add(fName);
		}
	}
	
	/**
	 * Failures are logged through IFAlert instead of thrown, so unpacking goes on.
	 */
	private void deleteFile(String path) {
		try {
			Files.delete(Paths.get(path));
		} catch (IOException e) {
			IFAlert.logError(e);
		}
	}
}
