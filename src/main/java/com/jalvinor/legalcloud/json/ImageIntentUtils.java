/*
 * Launches the camera or the gallery through startActivityForResult; the requestCode given is the
 * one the activity receives back in onActivityResult. After the picker returns, getRealPath turns
 * the Uri into a path, either directly for a file Uri or by querying the media store.
 */
package com.jalvinor.legalcloud.json;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the gallery for a picture and turns the picked Uri into a file path.
 */
public class ImageIntentUtils {

	/**
	 * The camera writes the picture to output; a file Uri gets its folder made first.
	 */
	public static void takePhoto(Activity activity, int requestCode, Uri output) {
		// Only a file Uri names a folder on disk; the result of mkdirs is ignored, and an existing
		// folder is left as it is.
		if (output != null && ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
			File dir = new File(output.getPath()).getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limits the picker to images in the shared external media collection.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A file Uri gives its path; a content Uri gives the file the media store holds for it. Null
	 * when the Uri is null or the store has no file for it.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path, so no query is needed.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks only for the DATA column, the file path the media store keeps for the row.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider has no such column, which leaves path
				// null.
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
			cursor.close();
		}
		return path;
	}
}
