/*
 * Cuts a region of fixed aspect ratio out of a local picture and returns the saved file's path.
 * initView turns the picture upright if needed, decodes it within ImageUtil.MAX_SIDE and adds a
 * CropView, which keeps the displayed image rectangle and the frame in view coordinates. On
 * confirm, the frame is mapped to bitmap pixels and the file is written on a background executor.
 * The handler then shows and removes the progress dialog and returns the path or reports failure.
 */
package com.solroro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.util.ImageUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;
import com.ixdavan.library.imageCrop.GLRequestExecutor;
import com.ixdavan.library.imageCrop.Messages;

import java.io.IOException;

/**
 * Crops a picture with a frame of the given aspect that the user drags (inside) or resizes (at
 * its lower right corner). 确定 saves the crop as Directorys.TEMP + outName + ".jpg" and returns it
 * as extra "path" with RESULT_OK; 取消 returns RESULT_CANCELED and no data.
 */
public class CropAvatarActivity extends BaseActivity implements View.OnClickListener {

	private static final String SRC = "src";
	private static final String OUT = "out";
	private static final String ASPECT_X = "aspectX";
	private static final String ASPECT_Y = "aspectY";

	private CropView mCropView;
	private String mOutPath;
	private ProgressDialog mLoading;

	public static Intent getIntent(Context context, String srcPath, String outName, int aspectX, int aspectY) {
		Intent intent = new Intent(context, CropAvatarActivity.class);
		intent.putExtra(SRC, srcPath);
		intent.putExtra(OUT, outName);
		intent.putExtra(ASPECT_X, aspectX);
		intent.putExtra(ASPECT_Y, aspectY);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_crop_avatar;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("裁剪图片");
		String src = getIntent().getStringExtra(SRC);
		mOutPath = Constants.Directorys.TEMP + getIntent().getStringExtra(OUT) + ".jpg";
		// A picture needing rotation is rewritten upright to a fixed temp file. If that fails, the
		// original path is decoded as is.
		if (ImageUtil.needRotate(src)) {
			String upright = Constants.Directorys.TEMP + "crop_src.jpg";
			try {
				ImageUtil.rotatedBitmap(this, src, upright);
				src = upright;
			} catch (IOException e) {
				LogUtil.w(e);
			}
		}
		Bitmap bitmap = ImageUtil.decode(src, ImageUtil.MAX_SIDE);
		// An unreadable picture cancels right away, before mCropView, the button listeners and
		// mLoading are set up.
		if (bitmap == null) {
			ToastUtil.showShort("图片没找到");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The aspect is width over height as a float, so 4 and 3 give 1.333. Missing extras
		// default to 1 each, which gives a square.
		mCropView = new CropView(this, bitmap, (float) getIntent().getIntExtra(ASPECT_X, 1)
				/ getIntent().getIntExtra(ASPECT_Y, 1));
		((FrameLayout) findViewById(R.id.crop_container)).addView(mCropView);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		findViewById(R.id.crop_sure).setOnClickListener(this);
		mLoading = DialogUtil.getProgressDialog(this, "正在保存...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.crop_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.crop_sure:
				// The crop bitmap is cut on the UI thread; only writing the file goes to the
				// background. The outcome comes back as a Boolean in REMOVE_PROGRESS.
				final Bitmap crop = mCropView.crop();
				mHandler.sendEmptyMessage(Messages.SHOW_PROGRESS);
				GLRequestExecutor.doAsync(new Runnable() {
					@Override
					public void run() {
						boolean saved = false;
						try {
							ImageUtil.save(crop, mOutPath);
							saved = true;
						} catch (IOException e) {
							LogUtil.w(e);
						}
						mHandler.obtainMessage(Messages.REMOVE_PROGRESS, saved).sendToTarget();
					}
				});
				break;
		}
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Messages.SHOW_PROGRESS) {
				mLoading.show();
			} else if (msg.what == Messages.REMOVE_PROGRESS) {
				mLoading.dismiss();
				if ((Boolean) msg.obj) {
					setResult(RESULT_OK, new Intent().putExtra("path", mOutPath));
					finish();
				} else {
					ToastUtil.showShort("图片保存失败");
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Dropping pending messages means a save that finishes after the screen is gone neither
		// touches the dialog nor sets a result.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** The picture fitted into the view, with the crop frame over it. */
	private static class CropView extends View {
		private final Bitmap mBitmap;
		private final float mAspect;
		private final RectF mImage = new RectF();
		private final RectF mFrame = new RectF();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * This is 32 dp in pixels and sets the touch radius of the resize corner. The corner
		 * marker is a third of it and the border a twelfth.
		 */
		private final float mHandle;
		/**
		 * These are updated after every event, so each move delta starts from the previous point,
		 * beginning at touch-down.
		 */
		private float mLastX, mLastY;
		private boolean mResize;

		CropView(Context context, Bitmap bitmap, float aspect) {
			super(context);
			mBitmap = bitmap;
			mAspect = aspect;
			mHandle = 32 * context.getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fits the bitmap centred in the view; the frame starts at 80% of the largest box with
			// the right aspect. For example, a 1080x1500 view, a 2000x1000 bitmap and aspect 1
			// give scale 0.54, image (0,480)-(1080,1020) and a 432 square frame at
			// (324,534)-(756,966).
			float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
			float bw = mBitmap.getWidth() * scale;
			float bh = mBitmap.getHeight() * scale;
			mImage.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
			float fw = Math.min(bw, bh * mAspect) * 0.8f;
			float fh = fw / mAspect;
			mFrame.set(mImage.centerX() - fw / 2, mImage.centerY() - fh / 2,
					mImage.centerX() + fw / 2, mImage.centerY() + fh / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, null, mImage, null);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0x99000000);
			// Four semi-transparent black strips cover the image above, below, left and right of
			// the frame, leaving the frame area clear.
			canvas.drawRect(mImage.left, mImage.top, mImage.right, mFrame.top, mPaint);
			canvas.drawRect(mImage.left, mFrame.bottom, mImage.right, mImage.bottom, mPaint);
			canvas.drawRect(mImage.left, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
			canvas.drawRect(mFrame.right, mFrame.top, mImage.right, mFrame.bottom, mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(mFrame.right - mHandle / 3, mFrame.bottom - mHandle / 3,
					mFrame.right, mFrame.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mHandle / 12);
			canvas.drawRect(mFrame, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Resize mode is chosen once per gesture: the touch-down must land within
					// mHandle of the lower right corner on both axes.
					mResize = Math.abs(x - mFrame.right) < mHandle && Math.abs(y - mFrame.bottom) < mHandle;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = x - mLastX;
					float dy = y - mLastY;
					if (mResize) {
						// Width grows by the mean of the horizontal drag and the vertical drag
						// converted to width. It is capped so the frame stays inside the image's
						// right and bottom edges, and kept at least two handles wide unless
						// already narrower. The top left corner stays fixed.
						float w = mFrame.width() + (dx + dy * mAspect) / 2;
						w = Math.min(w, Math.min(mImage.right - mFrame.left, (mImage.bottom - mFrame.top) * mAspect));
						w = Math.max(w, Math.min(mHandle * 2, mFrame.width()));
						mFrame.right = mFrame.left + w;
						mFrame.bottom = mFrame.top + w / mAspect;
					} else {
						// Each axis is clamped so the frame never leaves the image; for example, a
						// dx of 50 with 20 px left to the right edge moves the frame 20.
						dx = Math.max(mImage.left - mFrame.left, Math.min(dx, mImage.right - mFrame.right));
						dy = Math.max(mImage.top - mFrame.top, Math.min(dy, mImage.bottom - mFrame.bottom));
						mFrame.offset(dx, dy);
					}
					invalidate();
					break;
			}
			mLastX = x;
			mLastY = y;
			return true;
		}

		/** The part of the picture under the frame, at the picture's own resolution. */
		Bitmap crop() {
			// One factor maps the frame back to bitmap pixels, since the image keeps the bitmap's
			// proportions. In the example above, 2000/1080 is about 1.85, giving left 600, top 100
			// and an 800 square. Results are clamped to the bitmap and kept at least 1 pixel.
			float scale = mBitmap.getWidth() / mImage.width();
			int left = Math.max(0, Math.round((mFrame.left - mImage.left) * scale));
			int top = Math.max(0, Math.round((mFrame.top - mImage.top) * scale));
			int w = Math.min(mBitmap.getWidth() - left, Math.round(mFrame.width() * scale));
			int h = Math.min(mBitmap.getHeight() - top, Math.round(mFrame.height() * scale));
			return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, w), Math.max(1, h));
		}
	}
}
