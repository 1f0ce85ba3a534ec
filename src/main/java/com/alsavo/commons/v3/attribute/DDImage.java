/*
 * Image attribute covering two shapes: a config form naming a resource (image) or a URL
 * (imageUrl), and a server image object whose address is assembled from host, dir, filepath and
 * filename. getDrawableModel prefers the resource and getImageUrl builds the address. The sized
 * variant appends resize parameters, and loadToView hands whichever is available to DDImageLoader.
 */
package com.alsavo.commons.v3.attribute;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.commons.config.DDConfig;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 图片：配置中的图片资源（image 为资源名，imageUrl 为地址），
 * 也是后台数据中的图片对象（host + dir + filepath + filename，宽高）。
 * com.alsavo.commons.bean.DDImage 与本类是同一物，继承本类。
 */
public class DDImage extends DDAttribute {
	private static final String IMAGE_HOST = "qnimg.v2.photos.example";

	// 配置：资源名 / 地址
	public String image;
	@SerializedName(value = "imageUrl", alternate = {"image_url", "imgUrl", "img_url"})
	public String imageUrl;
	public boolean repeat;

	// 数据：图片对象
	public String id;
	public String host;
	public String dir;
	public String filepath;
	public String filename;
	public int width;
	public int height;
	public String source;
	public String title;
	public String content;

	public DDImage() {
		super();
	}

	/**
	 * @param url 图片的完整地址
	 */
	public DDImage(String url) {
		super();
		// The full address sits in host alone. getImageUrl joins it with the null parts and so
		// returns it unchanged.
		this.host = url;
	}

	public DDImage(String image, String imageUrl, boolean repeat, String host) {
		super();
		this.image = image;
		this.imageUrl = imageUrl;
		this.repeat = repeat;
		this.host = host;
	}

	/**
	 * 资源图片（image）的加载对象，没有资源名时为 imageUrl，都没有时为 null
	 */
	public Object getDrawableModel() {
		if (!TextUtils.isEmpty(image)) {
			// The flag says whether the name appears in DDImageColor.SYSTEM_ICON.
			return DDApplication.getDrawableModel(image, DDConfig.getGUID(),
					Arrays.asList(DDImageColor.SYSTEM_ICON).contains(image));
		}
		return TextUtils.isEmpty(imageUrl) ? null : imageUrl;
	}

	/**
	 * 图片地址：host + dir + filepath + filename，没有时为 imageUrl
	 */
	public String getImageUrl() {
		StringBuilder sb = new StringBuilder();
		// Null parts are skipped, so host "h/" with filename "a.jpg" gives "h/a.jpg". imageUrl is
		// used only if the parts join to nothing; otherwise the result is empty.
		if (host != null) sb.append(host);
		if (dir != null) sb.append(dir);
		if (filepath != null) sb.append(filepath);
		if (filename != null) sb.append(filename);
		if (sb.length() == 0 && imageUrl != null) {
			sb.append(imageUrl);
		}
		return sb.toString();
	}

	public String getImageUrl(int width) {
		return getImageUrl(width, 0);
	}

	/**
	 * 图片服务器上的图片（gif 除外）附加尺寸参数 ?imageView2，其他地址原样返回
	 */
	public String getImageUrl(int width, int height) {
		String url = getImageUrl();
		// The address is left as-is when it is empty, a gif, off IMAGE_HOST, without a positive
		// size, or already carrying the parameter.
		if (TextUtils.isEmpty(url) || url.endsWith(".gif") || !url.contains(IMAGE_HOST)
				|| (width <= 0 && height <= 0) || url.contains("?imageView2")) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		builder.append("?imageView2");
		if (width > 0) {
			// Mode 2 is used for one side and mode 1 for both. Width 300 alone gives
			// "?imageView2/2/w/300", and width 300 with height 200 gives
			// "?imageView2/1/w/300/h/200".
			builder.append(height <= 0 ? "/2/w/" : "/1/w/").append(width);
		}
		if (height > 0) {
			builder.append(width <= 0 ? "/2/h/" : "/h/").append(height);
		}
		return builder.toString();
	}

	/**
	 * 把图片显示到view上：资源图优先，其次地址
	 */
	public void loadToView(ImageView view) {
		if (view == null) {
			return;
		}
		Object model = getDrawableModel();
		// getDrawableModel already covers imageUrl, so this fallback adds addresses assembled from
		// the parts. With neither available, the view is left untouched.
		if (model == null) {
			String url = getImageUrl();
			if (!TextUtils.isEmpty(url)) {
				model = url;
			}
		}
		if (model != null) {
			DDImageLoader.loadImage(view.getContext(), model, view);
		}
	}

	@Override
	public String toString() {
		return getImageUrl();
	}
}
