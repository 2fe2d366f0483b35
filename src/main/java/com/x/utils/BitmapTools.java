/*
 * Loads local images reduced by a power-of-two sample size, and turns a bitmap into JPEG bytes
 * that are returned as a stream together with their length, ready for upload.
 */
package com.x.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理工具类
 * 
 * 
 */
public class BitmapTools {

	/**
	 * 压缩后的图片数据，用于上传
	 */
	public static class CompressImageX {
		/**
		 * The stream reads from bytes held in memory, and length is their exact count, so it can
		 * serve as a content length.
		 */
		public InputStream inStream;
		public long length;

		public CompressImageX(InputStream inStream, long length) {
			this.inStream = inStream;
			this.length = length;
		}
	}

	/**
	 * 按宽高读取本地图片，按比例缩小（inSampleSize），不会超过给定宽高的两倍
	 * 
	 * @param path
	 *            图片路径
	 * @param width
	 * @param height
	 * @return 读取失败返回null
	 */
	public static Bitmap getBitMapByWidthHeight(String path, int width,
			int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// When width or height is not positive, the loop is skipped and the image is decoded at
		// full size.
		if (width > 0 && height > 0) {
			// Doubles the sample while halving again would still reach both targets: 4000x3000 for
			// 1000x1000 stops at 2 and decodes 2000x1500.
			while (options.outWidth / (inSampleSize * 2) >= width
					&& options.outHeight / (inSampleSize * 2) >= height) {
				inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// The result is null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按JPEG质量压缩图片
	 * 
	 * @param bitmap
	 * @param quality
	 *            0-100
	 * @return
	 */
	public static CompressImageX compressImagex(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole compressed image is held in memory before the stream is made.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] data = baos.toByteArray();
		return new CompressImageX(new ByteArrayInputStream(data), data.length);
	}
}
