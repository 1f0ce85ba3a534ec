/*
 * Declares the Retrofit endpoints for friends, follows, blocks, member lookup, group chats,
 * remarks and reports, plus the request body classes they send. Every call but one returns a
 * Flowable of the raw response text, which callers parse themselves; getUserDetailsDirectly
 * returns a Call instead. Callers get an instance from IMApiHolder, which builds this interface
 * once through DDRetrofitInstance.
 */
package com.alsavo.imbase.rest;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMApiService {

	@GET("member/friendships/both_friends/confirm/")
	Flowable<String> getHistoryOfAddFriends();
	
	@POST("member/friendships/both_friends/")
	Flowable<String> addFriend(@Body BodyFriendId body);
	
	@HTTP(method = "DELETE",path = "member/friendships/both_friends/", hasBody = true)
	Flowable<String> deleteFriend(@Body BodyFriendId body);
	
	@GET("members/customer_services/")
	Flowable<String> customerServices();

	@GET("member/friendships/followers/")
	Flowable<String> fans();

	@GET("member/friendships/friends/")
	Flowable<String> follows();

	@GET("member/friendships/both_friends/")
	Flowable<String> bothFriends();
	
	@POST("member/blocks/")
	Flowable<String> blocksCreate(@Body BodyFriendId body);

	@DELETE("member/blocks/{user_id}/")
	Flowable<String> blocksDestroy(@Path("user_id") String userId);

	/**
	 * Same path as getHistoryOfAddFriends, told apart only by the POST method.
	 */
	@POST("member/friendships/both_friends/confirm/")
	Flowable<String> confirmAddFriendRequest(@Body BodyConfirmAdd body);

	@GET("members/search/")
	Flowable<String> searchFriend(@Query("q") String q);

	@POST("member/friendships/")
	Flowable<String> focusFriend(@Body BodyFriendId body);

	@GET("members/{user_id}/")
	Flowable<String> getUserDetails(@Path("user_id") String userId);

	/**
	 * Same endpoint as getUserDetails, but it returns a Retrofit Call that the caller must execute
	 * or enqueue itself.
	 */
	@GET("members/{user_id}/")
	Call<String> getUserDetailsDirectly(@Path("user_id") String userId);

	@DELETE("member/friendships/{user_id}/")
	Flowable<String> friendshipsDestroy(@Path("user_id") String userId);

	@GET("im/groups/")
	Flowable<String> getGroupList(@Query("type") String type );

	@GET("im/current_user_token/")
	Flowable<String> currentUserToken();

	@GET("im/groups/{group_id}/")
	Flowable<String> groupDetailInfo(@Path("group_id") String groupId);

	@GET("im/groups/{group_id}/members/")
	Flowable<String> groupMemberList(@Path("group_id") String groupId);

	@PUT("im/groups/{group_id}/")
	Flowable<String> modifyGroupConfig(@Path("group_id") String groupId, @Body BodyModifyGroup body);

	@PUT("im/groups/{group_id}/members/")
	Flowable<String> modifyMemberGroupNickName(@Path("group_id") String groupId, @Body BodyModifyGroupNickName body);

	@POST("im/groups/")
	Flowable<String> createGroup(@Body BodyCreateGroup body);

	@PUT("member/friends/{user_id}/set_remark/")
	Flowable<String> setRemark(@Path("user_id") String userId, @Body BodyRemark remark);

	@POST("report/")
	Flowable<String> complaint(@Body BodyComplaint bodyComplaint);

	@POST("im/groups/{group_id}/members/")
	Flowable<String> addMember(@Path("group_id") String group_id,@Body BodyAddMember body);

	@HTTP(method = "DELETE",path = "im/groups/{group_id}/members/", hasBody = true)
	Flowable<String> deleteMember(@Path("group_id") String group_id,@Body BodyDeleteMember body);

	@PUT("im/groups/{group_id}/set_owner/")
	Flowable<String> setGroupOwner(@Path("group_id") String group_id,@Body BodySetOwner body);

	class BodyRemark{
		public String remark;
	}

	class BodyCreateGroup {
		public String icon;
		public String name;
		public List<String> users;
	}

	class BodyModifyGroupNickName{
		public String nick_name;
	}

	class BodyModifyGroup {
		public String announcement;
		public String name;
		public String need_invite_confirm;
	}

	class BodyDeleteMember {
		public List<String> users;
	}

	class BodyAddMember {
		public List<String> users;
		/**
		 * Returns this so calls can be chained. Arrays.asList gives a fixed-size list backed by
		 * the varargs array, so adding to or removing from users later throws
		 * UnsupportedOperationException.
		 */
		public BodyAddMember users(String...users){
			this.users = Arrays.asList(users);
			return this;
		}
	}

	/**
	 * The constructor sets only id; message stays null unless the caller assigns it.
	 */
	class BodyFriendId {
		public BodyFriendId(String id) {
			this.id = id;
		}
		public String id;
		public String message;
	}

	class BodyComplaint {
		public String content;
		public String report_type;
		public String object_id;
		public String reason;
		public String memberName;
		/**
		 * The TYPE_ constants are static, so they belong to the class and are not fields of each
		 * body instance.
		 */
		public static final String TYPE_GROUP = "group";
		public static final String TYPE_USER = "user";
	}

	class BodyConfirmAdd {
		public String id;
	}

	/**
	 * 转让群聊所有者
	 */
	class BodySetOwner {
		public String user_id;
	}
	
}
