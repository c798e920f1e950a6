/*
 * Builds zip archives from a folder's files and extracts archives into a directory. An instance
 * opens its output in the constructor, takes files through zipDirectory and must be closed
 * afterwards; unzip is static and manages its own streams.
 */
package com.talnerex.pintrace.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {

	/**
	 * Opened in the constructor and shared by every zipDirectory call until close.
	 */
	private ZipOutputStream mZipOutputStream;

	/**
	 * Throws FileNotFoundException if the output cannot be opened.
	 */
	public ZipManager(File outputFile) throws FileNotFoundException {

		mZipOutputStream = new ZipOutputStream(new FileOutputStream(outputFile));
	}

	public void zipDirectory(File directoryToZip) {
		File[] files = directoryToZip.listFiles();
		// Only the directory's direct regular files are added, each under its bare name, so
		// subfolders are skipped and the archive is flat.
		for (int i = 0; i < files.length; i++) {

			File file = files[i];
			if (file == null || !file.isFile()) {
				continue;
			}

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ZipEntry zipEntry = new ZipEntry(file.getName());
				mZipOutputStream.putNextEntry(zipEntry);

				byte[] bytes = new byte[1024];
				int length;
				while ((length = fis.read(bytes)) > 0) {
					mZipOutputStream.write(bytes, 0, length);
				}

				mZipOutputStream.closeEntry();
			} catch (FileNotFoundException e) {
				// A file that fails is printed and skipped; the loop goes on with the next one.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static void unzip(File zipfile, File directory) throws IOException {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
				new FileInputStream(zipfile)));
		try {
			byte[] buffer = new byte[8192];
			final String canonicalDirectory = directory.getCanonicalPath();
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {

				// Entry names may contain path parts, which become subfolders of the target.
				File file = new File(directory, ze.getName());
				// reject entries that would end up outside the target directory
				final String canonicalFile = file.getCanonicalPath();
				// The target itself is allowed; the separator suffix stops a sibling such as
				// /data/out2 from passing as inside /data/out.
				if (!canonicalFile.equals(canonicalDirectory)
						&& !canonicalFile.startsWith(canonicalDirectory + File.separator))
					throw new IOException("Entry outside of target directory: " + ze.getName());
				File dir = ze.isDirectory() ? file : file.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs())
					throw new FileNotFoundException(
							"Failed to ensure directory: "
									+ dir.getAbsolutePath());
				if (ze.isDirectory())
					continue;
				FileOutputStream fout = new FileOutputStream(file);
				try {
					int count;
					// zis.read stops at the end of the current entry, so each file receives only
					// its own bytes.
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}

				} finally {
					fout.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Closing writes the archive's central directory; a zip that is never closed cannot be read,
	 * so a failure here is thrown.
	 */
	public void close() throws IOException {
		if (mZipOutputStream != null) {
			mZipOutputStream.close();
		}
	}
}
