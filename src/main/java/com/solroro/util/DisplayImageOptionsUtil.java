package com.solroro.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solroro.R;

/**
 * Image loader options: Options caches plainly, DefaultImg also shows the logo while loading, for
 * an empty address and on failure.
 */
public class DisplayImageOptionsUtil {
	/**
	 * Shared, fixed options. Memory and disk caching let a repeated address load without the
	 * network.
	 */
	public static final DisplayImageOptions Options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * The logo also stands in while loading, for an empty address and on failure.
	 */
	public static final DisplayImageOptions DefaultImg = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_logo).showImageForEmptyUri(R.mipmap.ic_logo)
			.showImageOnFail(R.mipmap.ic_logo).cacheInMemory(true).cacheOnDisk(true).build();
}
