/*
 * Prepares picked or photographed images. getImagePath turns the Uri a picker returns into a file
 * path, scaleBitmap decodes such a file downsized and re-encodes it under a size limit, and
 * saveBitmap writes a bitmap as a JPEG file. The methods share no state; cacheDir is the only
 * static, computed from external storage when the class loads.
 */
package com.dralarel.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存与路径解析
 */
public class ImageUtil {
	/**
	 * 压缩后图片的存放目录
	 */
	public static final String cacheDir = Environment.getExternalStorageDirectory()
			.getPath() + "/dralarel/image";

	/**
	 * Decodes the file at path scaled down (by powers of two) to fit within maxWidth by
	 * maxHeight, then lowers the JPEG quality until it is at most maxKb kilobytes. Returns null
	 * if the file cannot be decoded.
	 */
	public static Bitmap scaleBitmap(String path, float maxWidth, float maxHeight, int maxKb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while one more halving would still reach the limit. Example: for
		// 4000x3000 with limits 1000x1000, 4000/2=2000 and 4000/4=1000 both continue, 4000/8=500
		// stops, giving 4, so the image decodes at 1000x750.
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				|| options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		// Covers a side still over the limit after the loop. Example: 1500 wide with limit 1000
		// stays at 1 in the loop because 750 < 1000, and this step makes it 2, giving 750.
		if (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or undecodable file, and that null is passed on to
		// the caller.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 from 100 and stops at 10, even if the output is still larger than
		// maxKb. out.size()/1024 truncates, so 205721 bytes counts as 200 KB and passes a limit of
		// 200.
		while (out.size() / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The returned bitmap is decoded from the JPEG bytes, so it carries the compression loss.
		// The full-quality decode is recycled and must not be used afterwards.
		Bitmap compressed = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (compressed != bitmap) {
			bitmap.recycle();
		}
		return compressed;
	}

	/**
	 * Writes bitmap as JPEG to path, creating the folder if needed. Returns the file, or null if
	 * the bitmap is null or writing fails.
	 */
	public static File saveBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// If mkdirs fails, opening the stream throws FileNotFoundException, which is an
		// IOException, so the method returns null.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Written at full quality. FileOutputStream replaces any existing file at path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// close runs whether or not writing worked. A close failure is only logged and does
			// not change the returned value.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * File path of a picture Uri: a file Uri gives its path, a content Uri is looked up in the
	 * media store. Returns null if it cannot be resolved.
	 */
	public static String getImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a bare file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Only the DATA column is queried. A provider without that column gives index -1,
			// which leaves the result null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
