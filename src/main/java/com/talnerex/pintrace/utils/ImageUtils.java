/*
 * Downscales images for storage: the source's dimensions are read without decoding pixels, and
 * only an image whose longer side exceeds the limit is decoded at a power-of-two sample size. That
 * image is re-saved as a JPEG in the cache folder with its EXIF orientation kept. save writes any
 * bitmap under a given or random name, and getImage decodes a stored file back into a Bitmap.
 */
package com.talnerex.pintrace.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {
	
	public static File getResizedImage(final Context context, final String path, final int maxSize) {
		
		File resizedImage = null;
		final File image = new File(path);
		final BitmapFactory.Options size = getSize(image);
		
		if (size.outWidth > maxSize || size.outHeight > maxSize) {
			
			final double longestSide = Math.max(size.outHeight, size.outWidth);
			// Picks the smallest power of two that brings the longest side to maxSize or below:
			// for 3000 with maxSize 1000, log(1/3)/log(0.5) is about 1.58, rounded up to 2, so
			// inSampleSize 4 gives 750; for 1500 it gives 2, also 750.
			int scale = (int) Math.ceil(Math.log(maxSize / longestSide) / Math.log(0.5));
			scale = (int) Math.pow(2, scale);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(image);
				final Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
				ExifInterface exifInterface = null;
				try {
					// EXIF is optional; if it cannot be read the resized copy gets no orientation
					// tag.
					exifInterface = new ExifInterface(image.getPath());
				} catch (IOException ignored) {
				}
				// A null name makes save pick a random UUID file name in the cache folder.
				resizedImage = save(bitmap, context.getCacheDir(), null, exifInterface);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ignored) { }
				}
			}
		} else {
			// small enough already, keep the original
			resizedImage = image;
		}
		
		return resizedImage;
	}
	
	private static BitmapFactory.Options getSize(final File file) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the bounds are decoded, filling outWidth and outHeight without allocating a bitmap.
		o.inJustDecodeBounds = true;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, o);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) { }
			}
		}

		return o;
	}
	
	public static File save(final Bitmap bitmap, final File directory, @Nullable String name, @Nullable final ExifInterface exifInterface) {

		if (name == null) {
			name = UUID.randomUUID().toString();
		}

		final File destinationFile = new File(directory, name);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destinationFile);
			// Quality 100 keeps JPEG loss minimal; errors are only printed, and the file is
			// returned in either case.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) { }
			}
		}

		if (exifInterface != null) {
			try {
				// 0 is the fallback for a missing tag, so nothing is written then; otherwise the
				// source's orientation is copied onto the re-encoded file.
				final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				if (orientation != 0) {

					ExifInterface saveExifInterface = new ExifInterface(destinationFile.getAbsolutePath());
					saveExifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
					saveExifInterface.saveAttributes();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return destinationFile;
	}

	public static Bitmap getImage(final Context context, final String subDirectory, final String name) {
		// subDirectory picks a folder inside the app's external files directory; null means its
		// root.
		final File image = new File(context.getExternalFilesDir(subDirectory), name);
		return BitmapFactory.decodeFile(image.getAbsolutePath());
	}
}
