/*
 * Loads images into ImageViews from a shared memory cache, then a file cache on external storage,
 * then the network. show tags the view with its URL, returns at once on a memory hit, and
 * otherwise runs getBitmap on a three-thread pool and posts the result back to the main thread.
 * getBitmap reads the file named by the hex hash of the URL, downloads on a miss and puts any
 * result in the memory cache; files are written only when saveLocal is set. The memory cache, pool
 * and handler are static, so every instance shares them.
 */
package com.lanvibex.main.utils.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 三级缓存加载图片：先内存，再本地文件，最后网络
 */
public class MyBitmapUtils {

	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanvibex/lanvibex_image";

	// 内存缓存，所有实例共用
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Sizes are in bytes to match the limit of one eighth of the max heap, e.g. a 100x100
		// ARGB_8888 bitmap counts 400 * 100 = 40000.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * At most three loads run at once; further requests wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted here because ImageViews may only be changed on the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void display(ImageView ivPic, String url) {
		display(ivPic, url, false);
	}

	/**
	 * saveLocal为true时网络图片同时保存到本地缓存
	 */
	public void display(final ImageView ivPic, final String url, final boolean saveLocal) {
		show(ivPic, url, saveLocal, false);
	}

	/**
	 * 长图：宽度铺满屏幕，高度按图片比例
	 */
	public void displayLong(Activity activity, ImageView ivPic, String url) {
		// Long images are always saved to the file cache and sized to the screen width.
		show(ivPic, url, true, true);
	}

	/**
	 * 预加载图片到缓存
	 */
	public void loadBitmap(final String url, final boolean saveLocal) {
		// A URL already in memory needs no work; otherwise the bitmap is loaded into the caches
		// without touching any view.
		if (memoryCache.get(url) != null) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				getBitmap(url, saveLocal);
			}
		});
	}

	private void show(final ImageView ivPic, final String url, final boolean saveLocal, final boolean fitWidth) {
		// The tag marks the URL this view wants now; a later call for the same view replaces it,
		// so the older result is dropped when it arrives.
		ivPic.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			setBitmap(ivPic, bitmap, fitWidth);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, saveLocal);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 列表复用的ImageView可能已经换了地址
						if (bitmap != null && url.equals(ivPic.getTag())) {
							setBitmap(ivPic, bitmap, fitWidth);
						}
					}
				});
			}
		});
	}

	private void setBitmap(ImageView ivPic, Bitmap bitmap, boolean fitWidth) {
		if (fitWidth && bitmap.getWidth() > 0) {
			int width = ivPic.getResources().getDisplayMetrics().widthPixels;
			ViewGroup.LayoutParams lp = ivPic.getLayoutParams();
			if (lp != null) {
				// Height keeps the image's aspect at full screen width, e.g. a 400x1200 image on a
				// 1080-pixel-wide screen gets 1080 * 1200 / 400 = 3240.
				lp.height = width * bitmap.getHeight() / bitmap.getWidth();
				ivPic.setLayoutParams(lp);
			}
		}
		ivPic.setImageBitmap(bitmap);
	}

	/**
	 * 在子线程中调用：本地缓存没有就从网络下载
	 */
	private Bitmap getBitmap(String url, boolean saveLocal) {
		// A cached file that fails to decode is treated as missing and fetched again.
		File file = new File(CACHE_PATH, Integer.toHexString(url.hashCode()));
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null) {
			// A null file keeps the download in memory only.
			bitmap = download(url, saveLocal ? file : null);
		}
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private Bitmap download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// A non-200 answer yields null, so nothing is cached and the view keeps its current
			// image.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap != null && file != null) {
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				// Stored as PNG, which is lossless and ignores the quality value.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
			return bitmap;
		} catch (Exception e) {
			Log.e("MyBitmapUtils", url + " " + e);
			return null;
		} finally {
			// The connection is released on every path, including early returns and errors.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
