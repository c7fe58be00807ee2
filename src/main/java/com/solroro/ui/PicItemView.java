/*
 * Single picture page that loads one image URL through the shared ImageLoader into a zoomable
 * PhotoView. A DefaultView shows the loading, error or data state. Loading starts during
 * construction and again whenever the DefaultView is tapped, which gives a retry path after a
 * failure. Taps on the shown photo are passed on to an optional OnViewTapListener.
 */
package com.solroro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solroro.R;
import com.solroro.widget.DefaultView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixdavan.library.util.LogUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicItemView extends RelativeLayout {

	private PhotoView mImg;
	private DefaultView mDefView;
	private String mUrl;

	public PicItemView(Context context, String url,
			final OnViewTapListener listener) {
		super(context);
		// mUrl must be set before init, because init starts the first load, which reads it.
		mUrl = url;
		init(listener);
	}

	private void init(final OnViewTapListener listener) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_pic_item, this);

		mImg = (PhotoView) findViewById(R.id.iv_img);
		mDefView = (DefaultView) findViewById(R.id.def_view);
		mDefView.setHidenOtherView(mImg);
		mDefView.setListener(new DefaultView.OnTapListener() {
			@Override
			public void onTapAction() {
				// Tapping the state view reloads the same URL, e.g. after the error state.
				displayImg();
			}
		});

		displayImg();
		mImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// The listener may be null, and then taps on the photo are ignored.
				if (listener != null) {
					listener.onViewTap();
				}
			}

		});
	}

	private void displayImg() {
		ImageLoader.getInstance().loadImage(mUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mDefView.setStatus(DefaultView.Status.loading);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				mDefView.setStatus(DefaultView.Status.error);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				mDefView.setStatus(DefaultView.Status.showData);
				// The state switches to showData before the bitmap is set; an OutOfMemoryError or
				// other exception while setting it is only logged and does not propagate.
				try {
					mImg.setImageBitmap(loadedImage);
				} catch (OutOfMemoryError e) {
					LogUtil.w(e);
				} catch (Exception e) {
					LogUtil.w(e);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

	}

	public interface OnViewTapListener {
		void onViewTap();
	}

}
