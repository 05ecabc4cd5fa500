/*
 * Loads images into ImageViews from a memory cache, a disk cache keyed by URL, or the network, and
 * can also write resources and bitmaps into the disk cache. display binds a view to a URL in
 * viewTags, shows a placeholder, then uses the memory copy or queues a LoadTask on a five-thread
 * pool. That task calls downloadBitmap, stores the result in memoryCache and posts a
 * BitmapDisplayTask to the UI thread. Both tasks call isRequestStale, so a reused view shows only
 * the image for its latest URL. Every disk decode goes through decodeSampled.
 */
package com.jalvinor.legalcloud.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.http.ServerUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {   
    /**
     * LoadTask fills this after each download, and display and loadBitmap read it.
     */
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Holds the latest URL bound to each ImageView. Weak keys let a view be collected, and the
     * synchronized wrapper lets pool threads and the UI thread share it.
     */
    private Map viewTags;
    private FileCache diskCache;
    private ExecutorService executor;
    private static ImageLoader instance;
    private final int defaultWidth = 100;
    private final int defaultHeight = 100;

    private ImageLoader() {
        viewTags = Collections.synchronizedMap(new WeakHashMap());
        diskCache = new DiskFileCache();
        // At most five loads run at once, and further requests wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
			instance = new ImageLoader();
		}
        return instance;
	}
    
    private Bitmap decodeFile(File f, int w, int h){
    	return decodeSampled(f.getPath(), w, h);
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
    		// Errors are logged and passed on to the caller, and neither stream is closed here, so
    		// callers close them.
    		byte[] bytes = new byte[1024] ;
            
            while (true) {
                // read may return fewer than 1024 bytes, so each pass writes only count bytes, and
                // -1 marks the end of the stream.
                int count = is.read(bytes, 0, 1024);
                if (-1 == count)
                    break;

                os.write(bytes, 0, count);
            }      
        } catch (Exception ex) {
            Log.e("", "CopyStream catch Exception...");
            throw ex;
        }
	}
    
    private void submitLoad(String url, ImageView view, int width, int height) {
		LoadRequest request = new LoadRequest(this, url, view, width, height);
		// The request captures this view and URL. If display rebinds the view before the task
		// runs, the task finds it stale and exits.
		executor.submit(new LoadTask(this, request));
    }
    
    /**
     * Tries the cached file first, then downloads into that same file and decodes it. Returns null
     * when both fail.
     */
    final Bitmap downloadBitmap(String strUrl, int width, int height) {
    	Bitmap bitmap = null;
    	
    	File f = diskCache.getFile(strUrl);
        // A cached file that decodes to null falls through to a fresh download, which overwrites
        // it.
        if (null != f && f.exists())
    	    bitmap = decodeFile(f, width, height);

        if (null == bitmap) {
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try{
				// The cache key is the URL as given, while the connection uses the URL returned by
				// ServerUrl.rewrite.
				URL url = new URL(ServerUrl.rewrite(strUrl));    		
				conn = (HttpURLConnection)url.openConnection();
		        	
			    // 30-second connect and read limits stop a pool thread from waiting forever on a
			    // stalled server.
			    conn.setConnectTimeout(30000);
			    conn.setReadTimeout(30000);
			    conn.setInstanceFollowRedirects(true);
			    is = conn.getInputStream();
			        
			    // The response is written to the cache file and then decoded from it. The returned
			    // bitmap therefore comes from the cached bytes, and a failure at any step returns
			    // null and leaves no partial file in the cache.
			    os = new FileOutputStream(f);
			    copyStream(is, os);
			    os.close();
			    
			    bitmap = decodeFile(f, width, height);
			} catch(Exception ex){
				Log.e("", "getBitmap catch Exception...\nmessage = " + ex.getMessage());
				bitmap = null;
				if (f != null)
					f.delete();
			} finally {
				try {
					if (os != null)
						os.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null)
					conn.disconnect();
			}
		}
    	return bitmap;
    }
    
    public Bitmap loadBitmap(String url) {
    	return loadBitmap(url, defaultWidth, defaultHeight);
	}

    /**
     * Only checks memory, then the disk file, and never the network, so it returns null for an
     * image not yet downloaded. A disk hit is decoded but not added to memoryCache.
     */
    public Bitmap loadBitmap(String url, int width, int height) {
		Bitmap bitmap = memoryCache.get(url);
        
        if (bitmap == null) {
        	File file = diskCache.getFile(url);
        	if (null != file && file.exists())
        		bitmap = decodeFile(file, width, height); 
        }
    	return bitmap;
    }
    
    public String resourceToPath(int resid, Context context) {
    	Resources res = context.getResources();

    	String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
    			res.getResourcePackageName(resid)  + '/' +
				res.getResourceTypeName(resid) + '/' +
				res.getResourceEntryName(resid);
		
    	Uri uri = Uri.parse(path);

    	if (null == uri)
    		return null;

    	return saveResource(resid, context, uri.getPath());
    }
    
    /**
     * Writes the resource as a quality-100 JPEG to the cache file for filename unless a decodable
     * copy already exists. Returns filename whenever resId is positive and null otherwise.
     */
    public String saveResource(int resId, Context context, String filename) {  
    	File file = null;
    	Bitmap bitmap = null;

    	if (resId > 0) {
    		file = diskCache.getFile(filename);
        	if (null != file && file.exists()) {
        		// The existing file is decoded only to check that it is usable. The bitmap is
        		// recycled below and never returned.
        		bitmap = decodeFile(file, 300, 200);
        	}
        	
        	if (null == bitmap) {
        		// The cast requires a bitmap resource; any other drawable type throws
        		// ClassCastException.
        		BitmapDrawable drawable = (BitmapDrawable)(context.getResources().getDrawable(resId));
                Bitmap bm = drawable.getBitmap();
                  
                ByteArrayOutputStream baos = new  ByteArrayOutputStream();  
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
                  
                ByteArrayInputStream isbm = new ByteArrayInputStream(baos.toByteArray());
                OutputStream fos;  
                  
                try {  
                    fos = new FileOutputStream(file);
                    copyStream(isbm, fos);  
                    fos.close();  
                } catch (FileNotFoundException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
        	}
    	}
    	
    	if (null != bitmap)
			bitmap.recycle();
    	
    	return (file != null) ? filename : null;
    }
    
    /**
     * Unlike saveResource, this always overwrites the file and returns the full cache path rather
     * than the key. It returns null only when bitmap is null.
     */
    public String saveBitmap(Bitmap bitmap, Context context, String filename) {  
    	File file = null;
  
    	if (bitmap != null) { 
    		file = diskCache.getFile(filename);
                  
            ByteArrayOutputStream baos = new  ByteArrayOutputStream();  
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
                  
            ByteArrayInputStream isbm = new ByteArrayInputStream(baos.toByteArray());
            OutputStream fos;  
                  
            try {  
                fos = new FileOutputStream(file);
                copyStream(isbm, fos);  
                fos.close();  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
    	}
    	
    	return (file != null) ? diskCache.getPath(filename) : null;
    }

    public void display(String url, ImageView view, int width, int height) {
		display(url, view, false, width, height);
	}

    public void display(String url, ImageView view, boolean useMemory) {
        display(url, view, useMemory, defaultWidth, defaultHeight);
    }

    /**
     * Binding the view to url first makes any earlier task for this view stale. With useMemory
     * true, a memory miss keeps the placeholder and starts no load.
     */
    public void display(String url, ImageView view, boolean useMemory, int width, int height) {
    	viewTags.put(view, url);

		view.setImageResource(R.drawable.ic_default);

		Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (!useMemory) {
			submitLoad(url, view, width, height);
		}
    }
    
    /**
     * A request is stale when its view has no entry or is bound to a different URL.
     */
    boolean isRequestStale(LoadRequest request) {
    	String view_url = (String) viewTags.get(request.view);
    	
    	if ((null == view_url) || (!view_url.equals(request.url)))
			return true;
    	
    	return false;
    }
    
    /**
     * 通过本地或者网络下载得到的文件创建bitmap，并按文件大小二次压缩
     *
     * @param path   文件路径
     * @param width  目标宽度，用于计算缩放比例
     * @param height 目标高度，用于计算缩放比例
     * @return bitmap
     * width/reqWidth,height/regHeight，获取图片缩放比例
     */
    public Bitmap decodeSampled(String path, int width, int height) {
        // JPEG quality for the second pass depends on file size: up to 204800 bytes stays at 100
        // with no re-encode, up to 1 MiB uses 90, and larger files use 85.
        int imageKb = 100;//压缩质量
        int offetImg = 204800;//原画质图片的大小
        long fileSize = new File(path).length();
        if (offetImg < fileSize && fileSize <= 1024 * 1024) {
            imageKb = 90;
        } else if (1024 * 1024 < fileSize) { // 大于1Mb图片
            imageKb = 85;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        BitmapFactory.decodeFile(path, options);
        int heightRatio = options.outHeight;
        int widthRatio = options.outWidth;
        AppLogger.info("the original picture size (width,height)  is (" + widthRatio + "," + heightRatio + ")");
        // The sample size is the larger of the integer height and width ratios, so width and
        // height must be positive. For a 1600x1200 image at 100x100 that is max(12, 16) = 16, and
        // ratios of 0 or 1 keep full size. BitmapFactory rounds other values down to a power of
        // two.
        int inSampleSize = heightRatio / height > widthRatio / width ? heightRatio / height : widthRatio / width;
        if (inSampleSize > 1) options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        File file = new File(path);
        InputStream inputStream = null;
        Bitmap bmp = null;
        Bitmap bitmap = null;
        try {
            inputStream = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            // 内存不足时不解码，返回空
        } finally {
            // After an OutOfMemoryError, bmp is still null here, so the method goes on and returns
            // null.
            bitmap = bmp;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

          /*----------------------second----------------------*/
        if (imageKb != 100) {
            // Re-encodes the bitmap as JPEG at imageKb and swaps in the re-decoded result only if
            // the bytes are smaller than the original file, for example a 2 MB file shrinking to
            // 400 KB. The first bitmap is recycled before the swap.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, imageKb, baos);
                AppLogger.error("offset=" + imageKb);
                byte[] buff = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (buff.length < fileSize) {
                    if (null != bitmap && !bitmap.isRecycled()) bitmap.recycle();
                    bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
                }
            }
        }
        return bitmap;
    }

    public File getCacheFile(String filename) {
    	return diskCache.getFile(filename);
    }
    
    public String getCachePath(String filename) {
    	return getCacheFile(filename).getAbsolutePath();
    }
}
