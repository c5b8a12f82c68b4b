package com.calbetra.io;

import com.calbetra.version.LeoVersionConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZIPPacker {

	static int bufferSize = 1024;
	List<String> fileNames;
	String archiveName;
	private String rootPath;

	/**
	 * The archive is written during construction; a missing file stops it with
	 * FileNotFoundException after earlier entries are written.
	 */
	public ZIPPacker(String archiveName, List<String> fileNames, String rootPath) throws IOException {
		this.archiveName = archiveName;
		this.fileNames = fileNames;
		this.rootPath = rootPath;

		packFiles();
	}

	private void packFiles() throws IOException {

		// The root path, followed by a separator, will be removed from the name
		// of the files added to the ZIP file
		int len = rootPath.length();
		// Every name must start with rootPath; the prefix and one separator are cut off. With
		// rootPath "/data/docs", len is 11, so "/data/docs/a/b.leon" becomes entry "a/b.leon".
		if (!rootPath.endsWith(File.separator)) {
			len++;
		}

		try (OutputStream os = Files.newOutputStream(Paths.get(archiveName));
			 ZipOutputStream zip = new ZipOutputStream(os);) {
			
			Enumeration<String> e = Collections.enumeration(fileNames);
			ZipEntry zipEntry;  
			byte[] buffer = new byte[bufferSize];
			int bytesRead;
			StringBuilder sb = new StringBuilder();

			while (e.hasMoreElements()) {
				String fileName = e.nextElement();
				Path path = Paths.get(fileName);
				if (! Files.exists(path)) {
					throw new FileNotFoundException(fileName);
				}

				// ZipEntry must end up with a separator character when packing a folder
				// in order to preserve it in the ZIP file.
				if (Files.isDirectory(path) && !fileName.endsWith(File.separator)) {
					sb.setLength(0);
					fileName = sb.append(fileName).append(File.separator).toString();
				}

				zipEntry = new ZipEntry(fileName.substring(len).replace(File.separatorChar, '/'));
				int leoVersion = LeoVersionConstants.LEONARDO_VERSION;
				// The version stored in each entry comment is what ZIPUnpacker reads back to
				// decide whether entries keep their folder paths.
				zipEntry.setComment(String.valueOf(leoVersion));
				zip.putNextEntry(zipEntry);  
				
				if (Files.isDirectory(path)) {
					// getting here the file is a folder, it contains no data
				} else {
					try (InputStream file = Files.newInputStream(Paths.get(fileName));){
						while ((bytesRead = file.read(buffer, 0, bufferSize))!=-1) {
							zip.write(buffer, 0, bytesRead);
						}
					}
				}

				zip.closeEntry();
			}
		}
	}

}
