/*
 * Encodes text as a QR code at high error correction and draws each module as opaque black or
 * white pixels. When a logo is given, it is stretched over the centre fifth of the image, which
 * the error correction can tolerate. Any failure, an empty content included, returns null.
 */
package com.x.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具类
 * 
 * 
 */
public class QRCodeUtil {
	private static final String TAG = "QRCodeUtil";

	/**
	 * 生成二维码图片，logo不为空时画在中间（边长为二维码的1/5）
	 * 
	 * @param content
	 *            二维码内容
	 * @param widthPix
	 * @param heightPix
	 * @param logoBm
	 *            可以为null
	 * @return 生成失败返回null
	 */
	public static Bitmap createQRImage(String content, int widthPix,
			int heightPix, Bitmap logoBm) {
		try {
			// Null or empty content gives null before any encoding is done.
			if (content == null || "".equals(content)) {
				return null;
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 容错级别高，中间放logo后仍可识别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// A margin of 1 leaves a quiet zone of one module around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// The size is taken from the matrix, not from the arguments, because the matrix can
			// come back a different size.
			int w = bitMatrix.getWidth();
			int h = bitMatrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Pixels are stored by row: y*w+x.
					pixels[y * w + x] = bitMatrix.get(x, y) ? 0xff000000
							: 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			if (logoBm != null) {
				bitmap = addLogo(bitmap, logoBm);
			}
			return bitmap;
		} catch (WriterException e) {
			L.e(TAG, e.getLocalizedMessage(), e);
		} catch (Exception e) {
			// Any other runtime failure while encoding or building the bitmap also returns null.
			L.e(TAG, e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * 在二维码中间添加logo
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		// A logo of zero width or height leaves the code unchanged.
		if (logo.getWidth() == 0 || logo.getHeight() == 0) {
			return src;
		}
		// 500x500 gives a 100x100 logo placed from (200, 200) to (300, 300).
		int logoW = srcWidth / 5;
		int logoH = srcHeight / 5;
		// The drawing is done on a mutable copy, and the copy is what is returned.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		int left = (srcWidth - logoW) / 2;
		int top = (srcHeight - logoH) / 2;
		// A null source rectangle draws the whole logo stretched into the box, so its proportions
		// are not kept.
		canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top
				+ logoH), null);
		return bitmap;
	}
}
