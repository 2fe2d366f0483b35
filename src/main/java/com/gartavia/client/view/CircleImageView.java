/*
 * Every image setter and every size change calls initBitmap. initBitmap turns the current drawable
 * into mBitmap, wraps it in a clamped BitmapShader, and lets updateShaderMatrix scale and centre
 * it over the padded content area. onDraw then fills one circle with that shader instead of
 * drawing as an ImageView. When there is no bitmap or no room, nothing is drawn.
 */
package com.gartavia.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle (centre crop), used for user avatars.
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;
	/** False while ImageView's own constructor runs (it may set android:src before our fields exist). */
	private boolean mReady;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super() returns. Any android:src applied during ImageView's constructor was
		// skipped, so initBitmap runs here once.
		mReady = true;
		initBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		initBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		initBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		initBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		initBitmap();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-renders drawables that took the view's size, and re-fits the bitmap to the new size.
		initBitmap();
	}

	/**
	 * Takes the current drawable as a bitmap; drawables without their own bitmap are rendered
	 * into one of their intrinsic size (or the view's size when they have none).
	 */
	private void initBitmap() {
		if (!mReady) {
			return;
		}
		Drawable drawable = getDrawable();
		// Cleared first so a null drawable or a failed render draws nothing rather than the old
		// image.
		mBitmap = null;
		mBitmapShader = null;
		if (drawable == null) {
			invalidate();
			return;
		}
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is used as the shader source without copying.
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			// Drawables with no intrinsic size, such as colours, report -1 and are rendered at the
			// view size. That size is at least 1x1 because createBitmap rejects zero sizes, which
			// happens before layout.
			if (w <= 0 || h <= 0) {
				w = Math.max(getWidth(), 1);
				h = Math.max(getHeight(), 1);
			}
			try {
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				Drawable d = drawable.getConstantState() != null
						? drawable.getConstantState().newDrawable(getResources()).mutate() : drawable;
				d.setBounds(0, 0, w, h);
				d.draw(canvas);
				mBitmap = bitmap;
			} catch (OutOfMemoryError e) {
				mBitmap = null;
			}
		}
		if (mBitmap != null) {
			mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapPaint.setShader(mBitmapShader);
		}
		updateShaderMatrix();
		invalidate();
	}

	/** Scales the bitmap so it covers the content area and centres it there. */
	private void updateShaderMatrix() {
		if (mBitmap == null || mBitmapShader == null) {
			return;
		}
		int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		if (contentW <= 0 || contentH <= 0 || bw <= 0 || bh <= 0) {
			return;
		}
		// Cover scaling: a 100x100 content area and a 200x100 bitmap give scale max(0.5, 1) = 1
		// and dx = -50, so 50px is cut from each side.
		float scale = Math.max((float) contentW / bw, (float) contentH / bh);
		float dx = (contentW - bw * scale) / 2f + getPaddingLeft();
		float dy = (contentH - bh * scale) / 2f + getPaddingTop();
		mShaderMatrix.reset();
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(dx, dy);
		mBitmapShader.setLocalMatrix(mShaderMatrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mBitmapShader == null) {
			return;
		}
		int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
		// The circle fits the shorter side: 120x80 of content gives radius 40, centred in the
		// content area.
		float radius = Math.min(contentW, contentH) / 2f;
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius, mBitmapPaint);
	}
}
