/*
 * File helpers for the app's storage: locating the export and images folders, copying files and
 * content Uris, MD5 hashing, writing and reading text, and recursive deletion. The
 * copyToExternalStorage methods name their output by content MD5 or random UUID and both go
 * through copyFile, while copyToCache streams through copyInputStreamToOutputStream. The md5
 * overloads funnel into the InputStream version, which does the hashing. Several methods catch IO
 * errors, print them and return null or a partial result instead of throwing.
 */
package com.talnerex.pintrace.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class FileUtils {

	/**
	 * Chunk size for copyInputStreamToOutputStream; each read fills at most this many bytes.
	 */
	public static final int BUFFER_SIZE = 4096;

	public static File getExportDir() {
		final File sdcardExportDir = Environment.getExternalStorageDirectory();
		File exportDir = new File(sdcardExportDir, "Pintrace");
		// mkdir makes just this one folder level, and the File is returned whether or not it
		// succeeds.
		if (!exportDir.exists()) {
			exportDir.mkdir();
		}
		return exportDir;
	}

	public static File getImagesDirectory(final Context context) {
		return context.getExternalFilesDir(null);
	}

	public static File copyToExternalStorageMd5(final Context context, final File inputImage) {

		// The name is the lowercase hex MD5 of the source, so identical content maps to the same
		// file name and a repeat copy overwrites it.
		final String name = md5(inputImage);
		final File exportedImage = new File(context.getExternalFilesDir(null), name);
		File result = exportedImage;
		try {
			copyFile(inputImage, exportedImage);
		} catch (IOException e) {
			e.printStackTrace();
			// Null tells the caller the copy failed.
			result = null;
		}
		return result;
	}

	public static File copyToExternalStorageRandom(final Context context, final File inputImage) {

		// A random UUID name keeps two copies of the same image apart, unlike the MD5-named copy.
		final String name = UUID.randomUUID().toString();
		final File exportedImage = new File(context.getExternalFilesDir(null), name);
		File result = exportedImage;
		try {
			copyFile(inputImage, exportedImage);
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Copies what the Uri points to (a picked image, say) into a new file in the app's cache folder.
	 */
	public static File copyToCache(final Context context, final Uri uri) throws IOException {
		final File file = new File(context.getCacheDir(), UUID.randomUUID().toString());
		// If the resolver gives no stream, copyInputStreamToOutputStream returns -1 without
		// writing and the empty cache file is still returned.
		final InputStream in = context.getContentResolver().openInputStream(uri);
		final OutputStream out = new FileOutputStream(file);
		try {
			copyInputStreamToOutputStream(in, out);
		} finally {
			if (in != null) {
				in.close();
			}
			out.close();
		}
		return file;
	}

	public static void copyFile(File src, File dst) throws IOException {
		FileInputStream inputStream = new FileInputStream(src);
	    FileOutputStream outputStream;
	    try {
	        // If the target cannot be opened, the already open source is closed before rethrowing
	        // so it is not left open.
	        outputStream = new FileOutputStream(dst);
	    } catch (IOException e) {
	        inputStream.close();
	        throw e;
	    }
	    FileChannel inChannel = inputStream.getChannel();
	    FileChannel outChannel = outputStream.getChannel();
	    try {
	        // A single transferTo call from position 0 for the source's current size; channels and
	        // streams are closed in finally whether or not it throws.
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    } finally {
	        if (inChannel != null) {
	            inChannel.close();
	    	}
	        outChannel.close();
	        inputStream.close();
            outputStream.close();
	    }
	}

    public static long copyInputStreamToOutputStream(InputStream in, OutputStream out) throws IOException {

        // -1 marks a missing stream, distinct from 0 for an empty one.
        if (in == null || out == null) {
            return -1;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        long totalBytes = 0;
        long bytesActuallyRead = 0;

        // read returns -1 at end of stream; each shorter read writes only the bytes it filled,
        // e.g. a 10000-byte stream goes out as 4096, 4096 and 1808.
        while (bytesActuallyRead != -1) {
            bytesActuallyRead = in.read(buffer);
            if (bytesActuallyRead != -1) {
                out.write(buffer, 0, (int) bytesActuallyRead);
                totalBytes += bytesActuallyRead;
            }
        }

        return totalBytes;
    }

	//
	// md5 calc
	//

	public static String md5(final File file) {
		
		// Null comes back if the file cannot be opened or read; the error is only printed.
		String result = null;
		InputStream is = null;
		
		try {
            is = new FileInputStream(file);
            result = FileUtils.md5(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	if (is != null) {
        		try {
		            is.close();
	            } catch (IOException e) {
		            e.printStackTrace();
	            }
            }
        }
		return result;
	}

	public static String md5(final String string) {
		String result = null;
		if (string != null) {
			try {
				// getBytes uses the platform default charset, so the hash of non-ASCII text
				// depends on that encoding.
				result = md5(string.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String md5(final byte[] bytes) throws IOException {
		return md5(new ByteArrayInputStream(bytes));
	}

	/**
	 * Calculate the MD5 of a stream of data and return as a HEX string.
	 *
	 * @param is
	 *            the stream of data to read, it will NOT be closed
	 * @return HEX MD5 String, or null if the stream is null.
	 * @throws IOException
	 *             if data could not be read
	 */
	public static String md5(final InputStream is) throws IOException {
		String return_value = null;
		if (is != null) {
			// standard size of a read buffer
			final int byteArraySize = 2048;
			try {
				final MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.reset();
				byte[] bytes = new byte[byteArraySize];
				// Reading continues while read returns a positive count, and only the filled part
				// of the buffer goes into the digest.
				int numBytes = is.read(bytes);
				while (numBytes > 0) {
					md5.update(bytes, 0, numBytes);
					numBytes = is.read(bytes);
				}
				byte[] md5Bytes = md5.digest();
				StringBuilder hexValue = new StringBuilder();
				for (int i = 0; i < md5Bytes.length; i++) {
					// Each of the 16 digest bytes becomes two unsigned hex digits, giving 32
					// characters that are then lowercased.
					hexValue.append(String.format("%02X", md5Bytes[i]));
				}
				return_value = hexValue.toString().toLowerCase();
			} catch (final NoSuchAlgorithmException e) {
			}
		}
		return return_value;
	}
	
	public static void writeToFile(final File output, final String data) throws IOException {
		BufferedWriter writer = null;
		try {
			// false opens for overwrite, replacing any earlier content.
			writer = new BufferedWriter(new FileWriter(output, false /* append */));
			writer.write(data);
			// Flushed here, so a failed write is thrown rather than lost in close().
			writer.flush();
		} finally {
			if (writer != null) {
				try {
					// A close failure is swallowed because flush has already reported any write
					// error.
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean delete(final File file) throws IOException {
		// file or directory
		if (file.isDirectory()) {
			// delete and emptyDirectory recurse into each other; the first entry that fails stops
			// the walk, and entries already deleted stay gone.
			if (!emptyDirectory(file)) {
				return false;
			}
		}
		// For a directory this succeeds only once it is empty.
		return file.delete();
	}

	public static boolean emptyDirectory(final File directory) throws IOException {
		// make sure we have a directory
		if (directory.isDirectory()) {
			// get all files in the dir
			final File[] files = directory.listFiles();
			// loop on all files in dir
			for (final File file : files) {
				// ensure file is real
				if (file != null) {
					// empty the dir
					if (!delete(file)) {
						return false;
					}
				}
			}
		}
		// A non-directory counts as already empty.
		return true;
	}

	public static String readStringFromFile(final File file) {

		final StringBuilder text = new StringBuilder();

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				// Every line, the last included, gets a newline, so line endings become \n and a
				// file without a trailing newline gains one.
				text.append('\n');
			}
		} catch (IOException e) {
			// On a read error the text gathered so far is returned, possibly empty.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ignored) { }
			}
		}
		return text.toString();
	}
	
	public static File getImage(final String name) {
		// Null or empty names give null; otherwise a path in the app's Android/data files folder
		// on external storage is built without checking that the file exists.
		return TextUtils.isEmpty(name) ? null : new File(Environment.getExternalStorageDirectory(), "Android/data/com.talnerex.pintrace/files/" + name);
	}
}
