/*
 * Shows the signed-in user's community profile: avatar, name, post, follow and fan counts, and
 * rows that open other community screens. On each resume it refreshes the local favourites count,
 * then checks Variable.SETTING_USER_TOKEN. With no token it shows the login panel instead of the
 * profile; with one it fetches "bbs_get_user", parses it into a CommunityPeopleBean and binds it
 * in setDataToView. The view tree is inflated, injected and wired once per fragment instance and
 * then reused. The parsed manager flag decides which management rows show and what the manager
 * report row passes on.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDTextView;
import com.zenbefen.android.community.bean.FavorBean;
import com.zenbefen.android.community.constants.ILoginListener;
import com.zenbefen.android.community.constants.OnClickEffectiveListener;
import com.zenbefen.android.community.constants.Variable;
import com.zenbefen.android.community.util.DataRequestUtil;
import com.zenbefen.android.community.util.FavoriteUtil;
import com.zenbefen.android.community.util.Go2Util;
import com.zenbefen.android.community.util.Util;
import com.zenbefen.android.community.util.ValidateHelper;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.util.CommunityCommonUtil;
import com.zenbefen.android.factory.util.CommunityDataParse;
import com.zenbefen.android.factory.util.CommunityInitUtils;
import com.zenbefen.android.factory.util.MyLoginUtils;

import java.util.ArrayList;

public class CommunityMineFragment extends BaseSimpleFragment{
	/**
	 * Filled by Injection.init in onCreateView; it is shown only while a user token exists, in
	 * place of loginLayout.
	 */
	@InjectByName
	private ScrollView community_mine_scrollview;
	@InjectByName
	private DDTextView mine_header_fansnum,mine_header_carenum,mine_header_postnum,mine_header_username;
	@InjectByName
	private ImageView mine_header_imgIV;
	@InjectByName
	private LinearLayout mine_postnum_layout,mine_carenum_layout,mine_fansnum_layout;
	@InjectByName
	private LinearLayout mine_ismanager,mine_manage_ll;
	@InjectByName
	private RelativeLayout mine_foucs_layout,mine_collect_layout,mine_look_layout,mine_reply_layout,mine_report_layout,manage_report_layout,
			mine_post_manage_layout,mine_user_manage_layout,mine_manage_layout,mine_delete_layout;
	@InjectByName
	private DDTextView mine_list_item_replyNumTV,mine_list_item_collectNumTV;
	@InjectByName
	private Button submit_login_btn;
	/**
	 * Last parsed profile; replaced on every successful fetch.
	 */
	private CommunityPeopleBean mineBean;
	private View loginLayout;
	/**
	 * Rebuilt from the favourites store on each getCollectList call; only its size is used here.
	 */
	private ArrayList<FavorBean> collectList;
	/**
	 * Cached so the layout is inflated, injected and given listeners only on the first
	 * onCreateView.
	 */
	private View rootView;
	public final int MINE_SETTING = 0x7;
	private String mineModuleTitle;
	/**
	 * False until the first profile is bound; the manager report row reads it at click time, so it
	 * reflects the latest fetch.
	 */
	private boolean isManager = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Later calls reuse the existing tree, so injection and listener setup run only once.
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.community_mine_layout,null);
			loginLayout = rootView.findViewById(R.id.mine_login);
			Injection.init(this, rootView);
			// Must follow Injection.init, because setListens dereferences the injected views.
			setListens();
		}
		// A reused rootView may still be attached to the previous container; detaching it first
		// avoids the "child already has a parent" IllegalStateException when the framework adds it
		// again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!=null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before the token check, so the favourites count updates even when logged out.
		getCollectList();
		onSubmitAction();
	}


	/**
	 * Picks the login panel or the profile from the global token, and starts a profile fetch each
	 * time a token is present.
	 */
	private void onSubmitAction() {
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
		{
			Util.setVisibility(loginLayout, View.VISIBLE);
			Util.setVisibility(community_mine_scrollview, View.GONE);
		}else{
			Util.setVisibility(loginLayout, View.GONE);
			Util.setVisibility(community_mine_scrollview, View.VISIBLE);
			getDataFromNet();
		}
	}

	private void setDataToView(final CommunityPeopleBean mineBean){
		// Sizes the avatar as a square 17% of screen width, e.g. WIDTH 1080 gives 183.6, truncated
		// to 183 px.
		RelativeLayout.LayoutParams img_params = (RelativeLayout.LayoutParams)mine_header_imgIV.getLayoutParams();
		img_params.width = (int) (DDScreenUtils.WIDTH*0.17);
		img_params.height = (int) (DDScreenUtils.WIDTH*0.17);
		// Only the exact string "1" marks a manager; any other value, including null, hides the
		// management rows.
		if(TextUtils.equals(mineBean.getIs_manager(), "1")){
			isManager = true;
		}else{
			isManager = false;
		}
		if(mineBean != null){
			if(isManager){
				Util.setVisibility(mine_ismanager,View.VISIBLE);
				Util.setVisibility(mine_manage_ll,View.VISIBLE);
				Util.setVisibility(manage_report_layout,View.VISIBLE);
				Util.setVisibility(mine_manage_layout, View.VISIBLE);
			}else{
				// The badge uses INVISIBLE so it keeps its space in the header, while the
				// management rows use GONE and collapse.
				Util.setVisibility(mine_ismanager,View.INVISIBLE);
				Util.setVisibility(mine_manage_ll,View.GONE);
				Util.setVisibility(manage_report_layout,View.GONE);
				Util.setVisibility(mine_manage_layout, View.GONE);
			}
			mine_header_username.setText(mineBean.getUser_name());
			mine_header_imgIV.setLayoutParams(img_params);
			CommunityCommonUtil.loadImage(mContext, mineBean.getAvatar(), mine_header_imgIV,R.drawable.community_default_user_2x);
			// Empty or missing counts display as "0".
			mine_header_postnum.setText(Util.isEmpty(mineBean.getPost_num())?"0":mineBean.getPost_num());
			mine_header_carenum.setText(Util.isEmpty(mineBean.getCares_num())?"0":mineBean.getCares_num());
			mine_header_fansnum.setText(Util.isEmpty(mineBean.getFans_num())?"0":mineBean.getFans_num());
			// Shows e.g. "5" as "(5)"; for an empty or "0" count the text view keeps whatever it
			// already shows.
			if(!Util.isEmpty(mineBean.getReply_post_num()) && !TextUtils.equals("0",mineBean.getReply_post_num())){
				mine_list_item_replyNumTV.setText("("+mineBean.getReply_post_num()+")");
			}
			getCollectList();
		}
	}

	/**
	 * Copies the favourites stored under module "community" in fdb and shows their count beside
	 * the collect row.
	 */
	private void getCollectList() {
		collectList = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb,"community"));
		// Only the size decides here: 3 favourites show "(3)", and none clears the text.
		if(!Util.isEmpty(collectList.size() + "") && collectList.size() > 0)
		{
			mine_list_item_collectNumTV.setText("("+collectList.size()+")");
		}
		else{
			mine_list_item_collectNumTV.setText("");
		}
	}

	/**
	 * Wires each row to open a named community screen through Go2Util; user_id is read from
	 * Variable.SETTING_USER_ID when clicked, not when the listener is set.
	 */
	private void setListens() {
		mine_manage_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityManagementForum"), "", "", bundle);
			}
		});
		submit_login_btn.setBackgroundColor(CommunityInitUtils.getMainColor());
		submit_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button acts only while the login panel is showing.
				if(loginLayout!=null && loginLayout.getVisibility()==View.VISIBLE){
					MyLoginUtils.getInstance().goLogin(mActivity, new ILoginListener() {
						@Override
						public void onLoginSuccess() {
							// After login it fetches the profile and swaps the panels directly,
							// without waiting for the next onResume.
							getDataFromNet();
							Util.setVisibility(loginLayout, View.GONE);
							Util.setVisibility(community_mine_scrollview, View.VISIBLE);
						}
					}, false);
				}
			}
		});
		mine_foucs_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityBBSAttention"), "", "", bundle);
			}
		});
		mine_collect_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityCollect"), "", "", null);
			}
		});
		mine_look_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityRecord"), "", "", null);
			}
		});
		mine_reply_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("get_post_type","1");
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityPostRecord"), "", "", bundle);
			}
		});
		mine_report_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				// The plain report row always passes false, whatever the user's role.
				bundle.putBoolean("isManager",false);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityReport"), "", "", bundle);
			}
		});
		manage_report_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				// Passes the role as last bound, so before the first fetch this is false.
				bundle.putBoolean("isManager",isManager);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityReport"), "", "", bundle);
			}
		});
		mine_post_manage_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityPostM"), "", "", null);
			}
		});
		mine_user_manage_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityUserManage"), "", "", null);
			}
		});
		//get_post_type (0(我的发布)，1(跟帖))
		mine_postnum_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("get_post_type","0");
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityPostRecord"), "", "", bundle);
			}
		});
		mine_carenum_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				// The follow count also sends get_post_type "1", like the reply row.
				bundle.putString("get_post_type","1");
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityMyAttention"), "", "", bundle);
			}
		});
		mine_fansnum_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id",Variable.SETTING_USER_ID);
				Go2Util.goTo(mContext, CommunityCommonUtil.join("CommunityMyFans"), "", "", bundle);
			}
		});
	}

	/**
	 * On success the response is parsed and bound; a parse or bind exception is only printed,
	 * leaving the views as they were. Request errors go to ValidateHelper.showFailureError.
	 */
	private void getDataFromNet(){
		String url = DDCommunityContext.getUrl(mContext,"bbs_get_user");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				try {
					mineBean = CommunityDataParse.getMineBean(json);
					setDataToView(mineBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String errorResponse) {
				ValidateHelper.showFailureError(mActivity, errorResponse);
			}
		});
	}
}
