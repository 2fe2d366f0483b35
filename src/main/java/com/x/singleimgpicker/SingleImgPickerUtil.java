/*
 * Subclasses supply uploadIconToServer, the single place the finished path goes. The request code
 * sends the result down one of two branches: album results are copied from their Uri, and camera
 * results are written out from the returned bitmap. Both branches write through newImageFile into
 * getOutputDir. A read error, a null Uri or an empty stream all end in the same failure toast. The
 * decode helper works on its own and is meant for a path that has already been delivered.
 */
package com.x.singleimgpicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 单张图片选择：从相册选择（ACTION_PICK）或拍照（ACTION_IMAGE_CAPTURE）。
 * The owner activity starts the pick with startWork and passes every onActivityResult to
 * setOnActivityResult. The chosen image is copied into a local file (the camera's returned
 * picture is saved as JPEG) and that file's path is handed to uploadIconToServer.
 * Files go to the app's own external files folder (cache folder when there is none), in the
 * sub-folder given to the constructor ("" for the folder itself).
 */
public abstract class SingleImgPickerUtil {

	private static final String TAG = "SingleImgPickerUtil";

	/** Request codes of the two pickers; low 16 bits only, as FragmentActivity requires. */
	public static final int REQUEST_ALBUM = 0x5101;
	public static final int REQUEST_CAMERA = 0x5102;

	private final Activity activity;
	private final String dirName;

	public SingleImgPickerUtil(Activity activity, String dirName) {
		this.activity = activity;
		// A null name becomes "", which getOutputDir takes to mean the base folder itself.
		this.dirName = dirName == null ? "" : dirName;
	}

	/**
	 * Called with the local path of the chosen or captured image.
	 */
	public abstract void uploadIconToServer(String FilePath);

	/**
	 * @param fromAlbum true 从相册选择，false 拍照
	 */
	public void startWork(boolean fromAlbum) {
		Intent intent;
		int requestCode;
		if (fromAlbum) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			requestCode = REQUEST_ALBUM;
		} else {
			// No output file is passed, so the picture comes back inside the result intent and not
			// as a file.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			requestCode = REQUEST_CAMERA;
		}
		try {
			// The answer arrives in the activity's onActivityResult; nothing reaches this class
			// unless the activity forwards it to setOnActivityResult.
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the intent, the error is logged and a toast is shown, and no
			// result will ever arrive.
			Log.e(TAG, "no activity for " + intent, e);
			Toast.makeText(activity, fromAlbum ? "没有找到相册" : "没有找到相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes the result of a pick started by startWork; results of other requests, cancelled picks
	 * and empty results are ignored.
	 */
	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result with no intent is dropped here as well, because the picture travels
		// inside that intent.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String path = null;
		try {
			if (requestCode == REQUEST_ALBUM) {
				path = copyToFile(data.getData());
			} else if (requestCode == REQUEST_CAMERA) {
				path = saveCameraResult(data);
			} else {
				// Other request codes return without a toast, so the activity can forward every
				// result here.
				return;
			}
		} catch (IOException e) {
			// A failed read leaves path null and ends in the same toast as a missing image.
			Log.e(TAG, "reading picked image failed", e);
		}
		if (path == null) {
			Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		uploadIconToServer(path);
	}

	/**
	 * Decodes the image at path scaled down to about width x height (never up), keeping its
	 * proportions. Returns null when the file is not an image.
	 */
	public Bitmap getBitMapByWidthHeight(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Halves the size while both halves still reach the target: 4000x3000 aimed at 1000x1000
		// gives sample 2, because 3000/4 = 750 falls short.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// The exact scale is taken from the decoded size: 2000x1500 against 1000x1000 gives
		// min(0.5, 0.667) = 0.5, so 1000x750, which fits inside the box.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale < 1f) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// createScaledBitmap may hand back the same object, and recycling it then would
			// destroy the bitmap that is returned.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	private File getOutputDir() {
		// getExternalFilesDir returns null when external storage is not available, and the cache
		// folder is used in that case.
		File base = activity.getExternalFilesDir(null);
		if (base == null) {
			base = activity.getCacheDir();
		}
		File dir = dirName.length() == 0 ? base : new File(base, dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private File newImageFile() {
		// Each file is named from the current time in milliseconds and always ends in .jpg, even
		// when the album bytes copied into it are in another format.
		return new File(getOutputDir(), "img_" + System.currentTimeMillis() + ".jpg");
	}

	/** A file:// Uri is used as it is; any other Uri is copied into a new local file. */
	private String copyToFile(Uri uri) throws IOException {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			// A file Uri is not copied, so the caller receives the original file's own path.
			return uri.getPath();
		}
		InputStream in = activity.getContentResolver().openInputStream(uri);
		// The resolver can return null for a provider with no data, and that counts as a failed
		// pick.
		if (in == null) {
			return null;
		}
		File file = newImageFile();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8KB chunks until read reports -1 at the end of the stream.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}

	/**
	 * The camera was started without an output file, so it returns its picture as the "data"
	 * extra; some cameras return a Uri instead.
	 */
	private String saveCameraResult(Intent data) throws IOException {
		Bundle extras = data.getExtras();
		// A missing extras bundle or a missing key both make picture null, and instanceof is false
		// for null.
		Object picture = extras == null ? null : extras.get("data");
		if (picture instanceof Bitmap) {
			File file = newImageFile();
			OutputStream out = new FileOutputStream(file);
			try {
				((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		}
		// When no bitmap came back, the result Uri is copied; a null Uri makes the caller show its
		// failure toast.
		return copyToFile(data.getData());
	}
}
