package com.dralarel.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.d_2;

public class ImageLoaderHelper {
	private static ImageLoaderHelper instance = null;
	private d_2 displayOptions;
	private FadeInImageListener listener;

	/**
	 * The single instance is created, and the global loader configured, only on the first call.
	 * The context passed on later calls is ignored.
	 */
	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper();
			initImageLoader(context);
		}
		return instance;
	}

	private static void initImageLoader(Context context) {
		com.nostra13.universalimageloader.core.h config = new com.nostra13.universalimageloader.core.j(
				context)
				.a(3)
				.a()
				.a(
						new com.nostra13.universalimageloader.a.a.b.c())
				.a(QueueProcessingType.LIFO)
				.b().c();

		com.nostra13.universalimageloader.core.g.a().a(
				config);
	}

	public void loadImage(Context context, ImageView imageView, String path,
			int loadImage) {
		f_2.b(context).a(path)
				.a(loadImage).c().a(imageView);
	}

	/**
	 * Options are rebuilt on every call, so the placeholder and corner radius follow the
	 * arguments. The fade-in listener is created once and reused.
	 */
	public void displayImage(ImageView iv, String path, int defResource, int cornerPx) {
		displayOptions = new com.nostra13.universalimageloader.core.f()
				.a(defResource).b(defResource)
				.c(defResource).b(true)
				.c(true).d(true)
				.a(ImageScaleType.EXACTLY).a(true)
				.a(new com.nostra13.universalimageloader.core.b.c(cornerPx)).a();
	
		if(listener == null){
			listener = new FadeInImageListener();
		}
		com.nostra13.universalimageloader.core.g.a().a(path, iv, displayOptions,
				listener);
	}
}
