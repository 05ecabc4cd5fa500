/*
 * Shares a web page to WeChat. The constructor sets up the SDK API object. shareWebpage builds a
 * webpage message from a share Bundle, attaches a small JPEG thumbnail made by compressThumb, and
 * passes a request tagged with a timestamped transaction string to that API. The scene argument
 * decides how the title and description are filled.
 */
package com.jalvinor.legalcloud.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.ui.MyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WeChatShare {
	private com.tencent.mm.sdk.f.a api;
	private Context context;

	public WeChatShare(Context ctx) {
		this.context = ctx;
		this.init(ctx);
	}

	/**
	 * The type prefix plus the current milliseconds, or the milliseconds alone for a null type, so
	 * two calls in the same millisecond produce the same value.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Encodes at quality 100 and drops to 50 when that exceeds 10240 bytes. It then decodes again,
	 * downsampled toward a 60-pixel height, and re-encodes at 100, so the returned size is not
	 * held to the 10 KiB limit.
	 */
	public static byte[] compressThumb(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 100, output);

		byte[] result = output.toByteArray();
		if (result.length > 10 * 1024) {
			output.reset();
			bmp.compress(CompressFormat.JPEG, 50, output);
		}

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				output.toByteArray());
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
		options.inJustDecodeBounds = false;
		// downsample so the thumbnail ends up about 60 pixels high
		int scale = options.outHeight / 60;
		scale = (scale > 0) ? scale : 1;
		options.inSampleSize = scale;
		bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(
				output.toByteArray()), null, options);
		output.reset();
		bmp.compress(CompressFormat.JPEG, 100, output);
		result = output.toByteArray();
		return result;
	}

	public void init(Context ctx) {
		api = com.tencent.mm.sdk.f.c.a(ctx, "", true);
		api.a("");
	}

	public void shareWebpage(Bundle data, int scene) {
		if (data != null) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = data.getString("weburl");
			WXMediaMessage msg = new WXMediaMessage(webpage);
			Bitmap bmp = ImageLoader.getInstance().loadBitmap(
					data.getString("imagefilename"));
			// A missing image stops the share after a short toast, so a page is never shared
			// without a thumbnail.
			if (bmp == null) {
				Toast.makeText(MyApp.getInstance().getApplicationContext(),
						"要分享的图片不存在", Toast.LENGTH_SHORT).show();
				return;
			} else {
				msg.thumbData = compressThumb(bmp, false);
			}
			com.tencent.mm.sdk.modelmsg.h req = new com.tencent.mm.sdk.modelmsg.h();
			req.a_3 = buildTransaction("webpage");
			req.c = msg;

			// Only scenes 1 and 0 fill the text, and both use the content as the description.
			// Scene 1 joins title and content with a space in the title, so "News" and "Body" give
			// "News Body". Any other scene reaches api.a with neither title nor description set.
			if (scene == 1) {
				req.d = 1;
				msg.title = data.getString("title") + " "
						+ data.getString("content");
				msg.description = data.getString("content");
			} else if (scene == 0) {
				req.d = 0;
				msg.title = data.getString("title");
				msg.description = data.getString("content");
			}
			
			api.a(req);
		}
	}

}
