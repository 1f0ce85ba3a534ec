/*
 * Retrofit interface for the comment endpoints: two GET calls page through comments and replies
 * with api.page and api.size, and one POST sends a BodyComment to a comment's replies path.
 */
package com.alsavo.app.comment.rest;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 评论接口（v3）。每个接口返回原始响应串，由 DDRxUtils 检查并解析。
 */
public interface ApiCommentRest {

	/**
	 * 内容的评论列表
	 *
	 * @param order         排序："-reply_num" 最热，"-submit_date" 最新
	 * @param include_reply 是否包含回复
	 */
	@GET("contents/{content_id}/comments/")
	Flowable<String> getCommentList(@Path("content_id") String contentId, @Query("api.page") int page,
			@Query("api.size") int size, @Query("api.version") String version, @Query("order") String order,
			@Query("include_reply") boolean include_reply);

	/**
	 * 一条评论及其回复
	 */
	@GET("comments/{comment_id}/replies/")
	Flowable<String> getCommentReplies(@Path("comment_id") String commentId, @Query("api.page") int page,
			@Query("api.size") int size);

	/**
	 * 回复评论（is_sub_reply 为 true 时是回复一条回复）
	 */
	@POST("comments/{comment_id}/replies/")
	Flowable<String> createCommentReply(@Path("comment_id") String commentId, @Body BodyComment body);

	/**
	 * Request body for createCommentReply, written by Retrofit's configured converter; img is a
	 * list of strings and is_sub_reply is false unless set.
	 */
	class BodyComment {
		public String comment;
		public List<String> img;
		public boolean is_sub_reply;
	}
}
