/*
 * Member profile deserialized into public fields, with helpers that derive display values and
 * build the JSON sent when a profile is edited. getShowName and getAvatar read the fields without
 * changing them. toUpdateJson serializes only the editable subset.
 */
package com.alsavo.commons.v2.bean;

import android.text.TextUtils;

import com.alsavo.commons.bean.DDImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 会员（用户）数据
 */
public class DDMemberBean implements Serializable {

	/**
	 * Gender codes as the strings stored in the gender field: MALE is "1" and FEMALE is "2".
	 */
	public enum GENDER {
		MALE("1"), FEMALE("2");

		private final String gender;

		GENDER(String gender) {
			this.gender = gender;
		}

		public String getGender() {
			return gender;
		}
	}

	public String id;
	public String username;
	public String nick_name;
	public String avatar;
	public String cover;
	public String remark;
	public String signature;
	public String gender;
	public String address;
	/**
	 * 第三方平台登录时为平台名（如 weixin、qq、weibo），本站账号为空
	 */
	public String platform;
	public boolean is_block;
	public boolean is_follow;
	public boolean is_friend;
	public boolean is_friends_apply;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * 按显示尺寸取头像地址（图片服务器上的图附加尺寸参数）
	 */
	public String getAvatar(int width, int height) {
		// A null or empty avatar is returned unchanged. Otherwise the address goes into DDImage's
		// host, so size parameters are added only when it points at that class's image server. For
		// example, width 100 and height 100 give "?imageView2/1/w/100/h/100".
		return TextUtils.isEmpty(avatar) ? avatar : new DDImage(avatar).getImageUrl(width, height);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSignature() {
		return signature;
	}

	public String getGender() {
		return gender;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 显示名：备注名，其次昵称，再次账号
	 */
	public String getShowName() {
		// TextUtils.isEmpty treats null and "" alike, so remark "" with nick_name "Tom" yields
		// "Tom". The result is null only when username is null and the other two are empty.
		if (!TextUtils.isEmpty(remark)) {
			return remark;
		}
		if (!TextUtils.isEmpty(nick_name)) {
			return nick_name;
		}
		return username;
	}

	public boolean isThirdPlatform() {
		return !TextUtils.isEmpty(platform);
	}

	public boolean isFriend() {
		return is_friend;
	}

	public boolean isFriendsApply() {
		return is_friends_apply;
	}

	public boolean is_block() {
		return is_block;
	}

	public void setIs_block(boolean is_block) {
		this.is_block = is_block;
	}

	public boolean is_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	/**
	 * 修改资料时提交的字段
	 */
	public String toUpdateJson() {
		JSONObject object = new JSONObject();
		try {
			// Null fields are left out of the object, but an empty string is still sent. id,
			// username, remark, platform and the flags are never included, so when all editable
			// fields are null the result is "{}".
			if (nick_name != null) object.put("nick_name", nick_name);
			if (avatar != null) object.put("avatar", avatar);
			if (cover != null) object.put("cover", cover);
			if (signature != null) object.put("signature", signature);
			if (gender != null) object.put("gender", gender);
			if (address != null) object.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
