/*
 * Binds one comment, and the comment it replies to, into a list row inflated from dd_comment_item.
 * setData fills the header, star rating, image grid, time and praise state from a DDCommentBean,
 * then setOriComment fills a reply sub-view that is inflated and appended to
 * comment_content_layout on the first bind. Both levels share one nine-grid adapter, with imgList,
 * mainImgList, oriImgList, imgMaxSize, itemWidth and itemHeight carried as holder state between
 * initNineGridView and the adapter callbacks. Taps go to the OnMainClick or OnOriClick set on the
 * holder, and praise taps toggle the bound bean's is_like and like count in place before
 * refreshing the icon and count.
 */
package com.alsavo.app.comment.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.app.comment.R;
import com.alsavo.base.image.DDImageConfig;
import com.alsavo.base.image.DDImageLoader;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.context.DDUIApplication;
import com.alsavo.baseui.listview.ViewHolder;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.ImageLoaderUtil;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDExpandableTextView;
import com.alsavo.baseui.widget.DDStarBarView;
import com.alsavo.baseui.widget.NineGridImageView;
import com.alsavo.baseui.widget.NineGridImageViewAdapter;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.v2.bean.DDCommentBean;
import com.alsavo.dduri.DDUriController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The holder is reused across binds: each setData overwrites commentBean and the views, and the
 * reply sub-view stays attached once it is created.
 */
public class DDCommentItemView extends ViewHolder{
	/**
	 * Number of lines the reply text shows before the expandable view offers its 展开 action.
	 */
	private final int MAX_SHOW_LINES = 3;
	@InjectByName
	private RelativeLayout comment_layout ;
	@InjectByName
	private LinearLayout star_layout;
	@InjectByName
	private ImageView comment_member_avatar;
	@InjectByName
	private DDStarBarView starBar;
	@InjectByName
	private TextView starNumber,starNumbera;
	@InjectByName
	private TextView comment_member_name,comment_time,comment_content,comment_praise_count;
	@InjectByName
	private NineGridImageView grid_nine_images,grid_nine_imagesa;
	@InjectByName
	private ImageView comment_praise;
	@InjectByName
	private LinearLayout comment_content_layout,stara_layout;
	@InjectByName
	private LinearLayout comment_btn_layout;
	@InjectByName
	private LinearLayout comment_ori_layout,comment_ori_btn;
	@InjectByName
	private TextView comment_ori_member_name,comment_ori_time,comment_ori_praise_count;
	@InjectByName
	private DDExpandableTextView comment_ori_content;
	@InjectByName
	private ImageView comment_ori_praise;
	@InjectByName
	private DDStarBarView starBara;
    /**
     * Null until the first setOriComment call inflates it; afterwards it is kept and refilled on
     * every bind.
     */
    private View oriCommentHolder;
	private DDCommentBean commentBean;
    private OnOriClick onOriClicker;
    private OnMainClick onMainClicker;
	private List<ImageData> imgList;
	/**
	 * Set in initNineGridView by comparing the target grid with grid_nine_imagesa; a grid whose
	 * comment has no images keeps its previous list but is hidden.
	 */
	private List<ImageData> mainImgList, oriImgList;
	/**
	 * Reads commentBean.reply_comment at tap time, so it follows the latest setData; nothing
	 * happens without an OnOriClick or a reply.
	 */
	private OnClickListener oriClicker = new OnClickListener(){
		@Override
		public void onClick(View v) {
			DDCommentBean oriComment = commentBean.reply_comment;
			if(onOriClicker == null || oriComment == null) 
				return;
			int id = v.getId() ;
			boolean isLiked;
			if(id == R.id.comment_ori_layout){ 
				onOriClicker.onContentClick(v, oriComment);
			}else if(id == R.id.comment_ori_member_name){
				// The replyer is passed as is and is null for an anonymous reply.
				onOriClicker.onUserClick(v, oriComment.replyer);
			}else if(id == R.id.comment_ori_btn){
				// 当前是否被点赞
				isLiked = oriComment.is_like;
				// 如果被点赞就取消
				if(isLiked){
					comment_ori_praise.setImageResource(R.drawable.dd_comment_praise_normal);
					// Example: like 4 with is_like true becomes like 3 with the normal icon; a
					// stale like 0 would drop to -1 here, reach the listener as -1, then be
					// clamped to 0 below.
					oriComment.like -= 1;
				}else{// 执行点赞操作
					comment_ori_praise.setImageResource(R.drawable.dd_comment_praise_check);
					oriComment.like += 1;
				}
				// The listener sees the updated count but the old is_like, which flips only after
				// the count text is refreshed.
				onOriClicker.onPraiseClick(v, oriComment);
				//小于0的修正
				if(oriComment.like < 0){
					oriComment.like = 0;
				}
				comment_ori_praise_count.setText(String.valueOf(oriComment.like));
				oriComment.is_like = !isLiked;
			}
		}
	};

	/**
	 * One adapter serves both grids. imgList holds whichever list initNineGridView built last, and
	 * a tapped index is looked up in the list of the grid holding the tapped image.
	 */
	private NineGridImageViewAdapter<ImageData> mAdapter = new NineGridImageViewAdapter<ImageData>() {
		@Override
		protected void onDisplayImage(Context context, ImageView imageView, ImageData imagesData) {
			// Passing 0 as the placeholder makes loadImage fall back to
			// ImageLoaderUtil.loading_50.
			loadImage(context, imagesData, imageView, 0);
		}

		@Override
		protected void onItemImageClick(Context context, ImageView imageView, int index) {
	          List<String> photoUrls = new ArrayList<>();
	          List<ImageData> gridList = imageView.getParent() == grid_nine_imagesa ? mainImgList : oriImgList;
	          for(ImageData imageData : gridList){
	        	  photoUrls.add(imageData.getUrl());
	          }
			// The viewer gets the grid's full URL list, with the tapped index as the position
			// query parameter.
			DDUriController.openUri(context, "alsavo://photos/viewer?position="+index, photoUrls);

		}

		@Override
		protected ImageView generateImageView(Context context, int position, ImageData imageData) {
			// Only a single-image grid gets custom sizing: the image is scaled by countSampleSize
			// to fit an imgMaxSize square while keeping its aspect ratio.
			ImageView iv = super.generateImageView(context, position, imageData);
			if(imgList != null){
				if(imgList.size() == 1){ //单张图片时，根据实际图片的比例放大或缩小
					ImageData _data = imgList.get(0);
					// Example: imgMaxSize 600 and a 1200x800 image give ratios 2.0 and 1.33,
					// sample size 2.0, so the view becomes 600x400.
					double sampleSize = countSampleSize(_data, imgMaxSize, imgMaxSize);
					// These results stay in the itemWidth and itemHeight fields, which the next
					// initNineGridView call passes to DDImage.getImageUrl.
					itemWidth = (int) (_data.getWidth()/sampleSize);
					itemHeight = (int) (_data.getHeight()/sampleSize);
					ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(imgMaxSize,imgMaxSize);
					// A side that computes to 0 or less keeps the imgMaxSize default; ImageData
					// built in initNineGridView carries only a URL, so its 0 width and height give
					// 0/0.0, which casts to 0.
					if(itemWidth > 0){
						layout.width = itemWidth;
					}
					if(itemHeight > 0){
						layout.height = itemHeight;
					}
					iv.setLayoutParams(layout);
				}
			}
			return iv;
		}
	};
	/**
	 * Largest side of a grid image, 60% of DDScreenUtils.WIDTH, recomputed on every
	 * initNineGridView call.
	 */
	private int imgMaxSize;
	/**
	 * Last single-image size from generateImageView; 0 until one is computed.
	 */
	private int itemWidth;
	private int itemHeight;

	/**
	 * Inflates the row, fills the injected fields and attaches one shared listener to the four
	 * main tap targets; the reply sub-view is built later, on the first setData.
	 */
	public DDCommentItemView(Context context){
		super(context);
		holder = DDUIApplication.getView(context, R.layout.dd_comment_item);
		Injection.init(this, holder);
		OnClickListener mainClicker = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an OnMainClick a tap does nothing, and the praise count and icon are
				// left unchanged too.
				if(onMainClicker == null) return ;
				boolean isLiked;
				int id = v.getId() ;
				if(id == R.id.comment_layout){ // 点击评论内容
					onMainClicker.onContentClick(v, commentBean);
				}else if(id == R.id.comment_member_name
						|| id == R.id.comment_member_avatar){ // 发表评论的人
					onMainClicker.onUserClick(v, commentBean.replyer);
				}else if(id == R.id.comment_btn_layout){
					// 当前是否被点赞
					isLiked = commentBean.is_like;
					// 如果被点赞就取消
					if(isLiked){
						comment_praise.setImageResource(R.drawable.dd_comment_praise_normal);
						commentBean.like -= 1;
					}else{// 执行点赞操作
						comment_praise.setImageResource(R.drawable.dd_comment_praise_check);
						commentBean.like += 1;
					}
					// The listener runs after the count changed but before is_like flips. As in
					// the reply block, the count is then clamped at zero.
					onMainClicker.onPraiseClick(v, commentBean);
					if(commentBean.like < 0){
						commentBean.like = 0;
					}
					comment_praise_count.setText(String.valueOf(commentBean.like));
					commentBean.is_like = !isLiked;
				}
			}

		};
		comment_layout.setOnClickListener(mainClicker);
		comment_member_name.setOnClickListener(mainClicker);
		comment_member_avatar.setOnClickListener(mainClicker);
		comment_btn_layout.setOnClickListener(mainClicker);
	}
	
	@Override
	public void setData(int position, Object data) {
		// data must be a DDCommentBean or the cast throws; position is not used.
		commentBean = (DDCommentBean) data;
		if(commentBean.replyer != null){
			comment_member_name.setText(commentBean.replyer.getNick_name());
			String avatar = commentBean.replyer.getAvatar();
			DDImageConfig config = new DDImageConfig(R.drawable.dd_comment_avatar, R.drawable.dd_comment_avatar);
			Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
			DDImageLoader.loadImage(mContext, TextUtils.isEmpty(avatar)?"":avatar, comment_member_avatar, config, transform);
		}else{
			// Anonymous comments get a fixed name and the default avatar, replacing whatever the
			// reused holder showed before.
			comment_member_name.setText("匿名网友");
			comment_member_avatar.setImageResource(R.drawable.dd_comment_avatar);
		}

		//评分
		if(!TextUtils.isEmpty(commentBean.star) && DDUtil.parseInt(commentBean.star) != 0){
			// Shown only for a non-empty star that DDUtil.parseInt turns into a non-zero value;
			// otherwise the row is hidden.
			stara_layout.setVisibility(View.VISIBLE);
			initStarView(starBara, starNumbera,stara_layout,commentBean);
		}else{
			stara_layout.setVisibility(View.GONE);
		}

		//图片
		if(commentBean.img != null && commentBean.img.size() > 0){
			grid_nine_imagesa.setVisibility(View.VISIBLE);
			initNineGridView(grid_nine_imagesa,commentBean,commentBean.img);
		}else{
			grid_nine_imagesa.setVisibility(View.GONE);
		}

		//评论时间
		comment_time.setText(getShowTime(commentBean.submit_date));
		//评论内容
		comment_content.setText(commentBean.comment);
		//点赞、是否赞
		comment_praise_count.setText(String.valueOf(commentBean.like));
		if(commentBean.is_like){
			comment_praise.setImageResource(R.drawable.dd_comment_praise_check);
		}else{
			comment_praise.setImageResource(R.drawable.dd_comment_praise_normal);
		}

		//设置二级评论
		if(commentBean.reply_comment != null){
			// Both branches pass reply_comment, so the reply sub-view is created on the first bind
			// even without a reply and then hidden inside setOriComment.
			setOriComment(commentBean.reply_comment);
		}else{
			setOriComment(null);
		}
	}
	/**
	 * Listeners can be set before or after setData, since taps read these fields when they happen.
	 */
	public void setOnMainClick(OnMainClick clicker){
		this.onMainClicker = clicker;
	}
	public void setOnOriClick(OnOriClick clicker){
		this.onOriClicker = clicker;
	}
	
	/**
	 * Runs once per holder, from setOriComment. The reply text is set to collapse to
	 * MAX_SHOW_LINES with 展开/收起 actions, and the sub-view is appended below the main content with
	 * DDScreenUtils.toDip(10) left, right and bottom margins.
	 */
	private void findOriCommentView(){
		oriCommentHolder = DDUIApplication.getView(mContext, R.layout.dd_comment_item_ori);
		Injection.init(this, oriCommentHolder);
		comment_ori_content.setTextShowLines(MAX_SHOW_LINES);
		comment_ori_content.setTextColor(Color.parseColor("#666666"));
		comment_ori_content.setTextSize(14);
		comment_ori_content.setLineSpacing(0, (float)1.2);
		comment_ori_content.setActionTextGravity(Gravity.RIGHT);
		comment_ori_content.setActionText("展开", "收起", Color.parseColor("#307094"));
		comment_ori_layout.setOnClickListener(oriClicker);
		comment_ori_member_name.setOnClickListener(oriClicker);
		comment_ori_btn.setOnClickListener(oriClicker);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.leftMargin = DDScreenUtils.toDip(10);
		param.rightMargin = DDScreenUtils.toDip(10);
		param.bottomMargin = DDScreenUtils.toDip(10);
		comment_content_layout.addView(oriCommentHolder, param);
	}

	/**
	 * show becomes true exactly when the reply exists and has non-empty text; the replyer test
	 * only picks the name. With show false the whole comment_ori_layout is hidden, and its child
	 * views keep what the previous bind left.
	 */
	private void setOriComment(DDCommentBean oriComment) {
		if(oriCommentHolder==null){
			findOriCommentView();
		}
		boolean show = false;
		if(oriComment != null){
			if(!TextUtils.isEmpty(oriComment.comment)){
				if(oriComment.replyer != null){
					show = true;
					comment_ori_member_name.setText(oriComment.replyer.getNick_name());
				}else{
					comment_ori_member_name.setText("匿名网友");
				}

				//评分
				if(!TextUtils.isEmpty(oriComment.star) && DDUtil.parseInt(oriComment.star) != 0){
					star_layout.setVisibility(View.VISIBLE);
					initStarView(starBar, starNumber,star_layout,oriComment);
				}else{
					star_layout.setVisibility(View.GONE);
				}
				//评论内容
				if(!TextUtils.isEmpty(oriComment.comment)){
					show = true;
					comment_ori_content.setText(oriComment.comment);
				}

				//图片
				if(oriComment.img != null && oriComment.img.size() > 0){
					// A reply with images re-points imgList and oriImgList, and initNineGridView
					// makes this grid visible again if an earlier bind hid it.
					initNineGridView(grid_nine_images,oriComment,oriComment.img);
				}else{
					grid_nine_images.setVisibility(View.GONE);
				}
				if(oriComment.is_like){
					comment_ori_praise.setImageResource(R.drawable.dd_comment_praise_check);
				}else{
					comment_ori_praise.setImageResource(R.drawable.dd_comment_praise_normal);
				}
				
				comment_ori_praise_count.setText(String.valueOf(oriComment.like));
				comment_ori_time.setText(getShowTime(oriComment.submit_date));
			}
		}
		
		comment_ori_layout.setVisibility(show? View.VISIBLE : View.GONE);
		
	}

	//网格布局参数
	private LayoutParams getValueImageParams(){
		// Wrap-content, centered params replace the grid's layout params on every fill.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		return params;
	}

	//初始化评分
	private void initStarView(DDStarBarView starBar,TextView starNumber,LinearLayout star_layout,DDCommentBean commentBean){
		// The bar is display-only; the text shows the raw star string followed by 分, so "4" shows
		// as "4分".
		starBar.setClickable(false);
		starBar.setStar(DDUtil.parseInt(commentBean.star));
		starNumber.setText(commentBean.star + "分");
	}

	//初始化图片
	private void initNineGridView(NineGridImageView grid_nine_images,DDCommentBean commentBean,List<String> imgStringList) {
		// Configures the target grid, then wraps each image string in a DDImage to get a URL sized
		// by itemWidth and itemHeight from the last single-image layout, 0 on first use. imgList
		// is replaced before setImagesData because generateImageView sizes a single image from
		// imgList rather than from the grid's own data.
		grid_nine_images.setLayoutParams(getValueImageParams());
		grid_nine_images.setShowStyle(NineGridImageView.STYLE_GRID);
		grid_nine_images.setMaxSize(9);
		imgMaxSize = (int) (DDScreenUtils.WIDTH * 0.6);
		grid_nine_images.setGap(5);
		grid_nine_images.setSingleImgSize(imgMaxSize);
		grid_nine_images.setAdapter(mAdapter);
		imgList = new ArrayList<>();
		for(int i = 0 ; i < imgStringList.size(); i ++){
			DDImage image = new DDImage(imgStringList.get(i));
			String imgUrl = image.getImageUrl(itemWidth, itemHeight);
			ImageData imgData = new ImageData();
			imgData.setUrl(imgUrl);
			imgList.add(imgData);
		}
		if(grid_nine_images == grid_nine_imagesa) mainImgList = imgList; else oriImgList = imgList;
		grid_nine_images.setImagesData(imgList);
		grid_nine_images.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns "" for an empty time, otherwise the trimmed DDUtil conversion; a result starting
	 * with "0" is replaced by 刚刚, and a null result is returned as null.
	 */
	private String getShowTime(final String oriTime){
		String ret = "";
		if (!TextUtils.isEmpty(oriTime)) {
			ret = DDUtil.converIso8601Time("yyyy-MM-dd HH:mm", oriTime);
			if(ret != null){
				ret = ret.trim();
				if(ret.startsWith("0")){
					ret = "刚刚";
				}
			}
		}
		return ret;
	}
	

	/**
	 * item is the bound DDCommentBean for content and praise taps and its replyer for user taps;
	 * praise calls arrive after the like count changed but before is_like flips.
	 */
	public interface OnMainClick {
		void onUserClick(View view, Object item);
		void onContentClick(View view, Object item);
		void onPraiseClick(View view, Object item);
	}
	/**
	 * Same callbacks for taps in the reply sub-view, where item is reply_comment or its replyer.
	 */
	public interface OnOriClick {
		void onUserClick(View view, Object item);
		void onContentClick(View view, Object item);
		void onPraiseClick(View view, Object item);
	}


	/**
	 * Returns the larger of the two source-to-target ratios, so dividing both sides by it fits the
	 * image inside width by heigth. Ratios below 1 enlarge small images: 300x150 into 600 gives
	 * 0.5, so 600x300.
	 */
	private float countSampleSize(ImageData imageData,int width,int heigth) {
		float srcWidth = imageData.getWidth();
		float srcHeight = imageData.getHeight();

		float widthScale = srcWidth / width;
		float heightScale = srcHeight / heigth;
		float sampleSize = 1;
		sampleSize = widthScale > heightScale ? widthScale : heightScale;
		return sampleSize;
	}
	/**
	 * Value holder for grid images; this class sets only url, so width and height read 0 unless
	 * another caller sets them.
	 */
	class ImageData implements Serializable {
		private String bundle_id;
		private String module_id;
		private String outLink;
		private Object tag;
		public String url;
		public String title;
		public String content;
		private String duration;
		public int width;
		public int height;

		public ImageData() {
		}

		public String getBundle_id() {
			return bundle_id;
		}

		public void setBundle_id(String bundle_id) {
			this.bundle_id = bundle_id;
		}

		public String getModule_id() {
			return module_id;
		}

		public void setModule_id(String module_id) {
			this.module_id = module_id;
		}

		public String getOutLink() {
			return outLink;
		}

		public void setOutLink(String outLink) {
			this.outLink = outLink;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}
	}


	/**
	 * A default_pic of 0 means ImageLoaderUtil.loading_50. The placeholder is shown for null data,
	 * an empty URL, or when isActivityRun reports the Activity finishing or destroyed; otherwise
	 * the URL, placeholder and a "w,h" original size go to ImageLoaderUtil.loadingImg.
	 */
	public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView,int default_pic) {
		default_pic = default_pic == 0 ? ImageLoaderUtil.loading_50 : default_pic;
		if (imagesData == null ||  isActivityRun(mContext)) {
			imageView.setImageResource(default_pic);
		} else {
			if (TextUtils.isEmpty(imagesData.getUrl())) {
				imageView.setImageResource(default_pic);
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
				int pic_w = 0;
				// An int joined to "" is never empty, so both checks pass and the stored values
				// are used, for example "0,0" when unset.
				if (!TextUtils.isEmpty("" + imagesData.getWidth())) {
					pic_w = imagesData.getWidth();
				}
				int pic_h = 0;
				if (!TextUtils.isEmpty("" + imagesData.getHeight())) {
					pic_h = imagesData.getHeight();
				}

				map.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
				map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, pic_w + "," + pic_h);
				ImageLoaderUtil.loadingImg(mContext, imageView, map, null);
			}
		}
	}

	/**
	 * Returns true when the context is an Activity that is finishing on API levels below 17, where
	 * isDestroyed is unavailable, or destroyed on 17 and up; any other context gives false, so
	 * loading goes ahead.
	 */
	@SuppressLint("NewApi")
	private static boolean isActivityRun(Context mContext) {
		boolean isFinishing=false;
		if(mContext instanceof Activity){
			if (Build.VERSION.SDK_INT < 17) {
				isFinishing = ((Activity)mContext).isFinishing();
			} else {
				isFinishing = ((Activity)mContext).isDestroyed();
			}
		}
		return isFinishing;
	}
}
