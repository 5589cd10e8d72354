/*
 * Lazily created singleton over two image libraries: loadImage uses Glide with centre-crop and a
 * placeholder, while displayImage uses Universal Image Loader with rounded corners, memory and
 * disk caching, and a fade-in listener. The first getInstance call also configures the global
 * Universal Image Loader with the context it was given; later calls ignore their context.
 * displayImage depends on that configuration having run, which happens whenever the instance is
 * obtained through getInstance.
 */
package com.dralarel.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderHelper {
	private static ImageLoaderHelper instance = null;
	private DisplayImageOptions displayOptions;
	private FadeInImageListener listener;

	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper();
			initImageLoader(context);
		}
		return instance;
	}

	private static void initImageLoader(Context context) {
		// Keeps one decoded size per image in memory, names disk-cache files by the MD5 of the
		// URI, and serves the most recently queued task first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(
						new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
	}

	public void loadImage(Context context, ImageView imageView, String path,
			int placeholderRes) {
		Glide.with(context).load(path)
				.placeholder(placeholderRes).centerCrop().into(imageView);
	}

	public void displayImage(ImageView iv, String path, int defResource, int cornerPx) {
		// The options are rebuilt on every call and overwrite the shared field; one defResource
		// covers loading, an empty URI and failure, and cornerPx sets the corner radius.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(defResource).showImageForEmptyUri(defResource)
				.showImageOnFail(defResource).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerPx)).build();
	
		// One listener instance is created once and reused for all displayImage calls.
		if(listener == null){
			listener = new FadeInImageListener();
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, iv, displayOptions,
				listener);
	}
}
