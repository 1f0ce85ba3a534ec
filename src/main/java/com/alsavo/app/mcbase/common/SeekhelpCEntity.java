/*
 * Groups two listener interfaces for a post upload: bytes sent so far, and a signal that the
 * upload has completed.
 */
package com.alsavo.app.mcbase.common;

/**
 * 发帖上传的监听：已发送字节数与上传完成
 */
public class SeekhelpCEntity {

	public interface ProgressListener {
		/**
		 * @param num 已发送的字节数
		 */
		void transferred(long num);
	}

	public interface CompleteListener {
		void complete();
	}
}
