/*
 * Stores DDDownloadBean records through one lazily created DDSqlite instance and answers queries
 * by building where-clause strings. Rows with state 3 form the finished set and all other rows the
 * unfinished set, and string values pass through escapeSql before they are spliced in.
 * getStaticDownloadDoingList also rewrites waiting and downloading rows to paused and saves them.
 * getLocalPathByUrl returns the first finished file that still exists on disk.
 */
package com.alsavo.app.download.utils;

import com.alsavo.app.download.bean.DDDownloadBean;
import com.alsavo.base.context.DDApplication;
import com.alsavo.base.db.DDSqlite;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DDDownloadSQLite {

	/**
	 * Holds the single instance; it stays null until the first getDownloadSqlite call.
	 */
	public static DDDownloadSQLite mDownloadSQLite;

	private DDSqlite mSQLite;

	private DDDownloadSQLite() {
		mSQLite = DDSqlite.create(DDApplication.getApp(), DDDownloadBean.class.getName());
	}

	public static DDDownloadSQLite getDownloadSqlite() {
		if (mDownloadSQLite == null) {
			mDownloadSQLite = new DDDownloadSQLite();
		}
		return mDownloadSQLite;
	}

	// 转义单引号，防止拼接到where条件中的值破坏SQL语句
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal: O'Neil becomes
		// O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	public void addDownloadEntityToDB(DDDownloadBean entity) {
		mSQLite.save(entity);
	}

	public void deleteDBDownloadEntity(String id) {
		mSQLite.deleteByWhere(DDDownloadBean.class, "id='"+escapeSql(id)+"'");
	}

	public void updateDBData(String id, DDDownloadBean entity) {
		mSQLite.update(entity, "id='"+escapeSql(id)+"'");
	}

	public List<DDDownloadBean> getDownloadFinishList() {
		return mSQLite.findAllByWhere(DDDownloadBean.class, "state =3");
	}

	public int getDownloadDoingCount() {
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAllByWhere(DDDownloadBean.class, "state!=3");
		return mDownloadFinishList == null ? 0 : mDownloadFinishList.size();
	}

	public List<DDDownloadBean> getStaticDownloadDoingList() {
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAllByWhere(DDDownloadBean.class, "state!=3", "_id", "ASC");
		if(mDownloadFinishList == null){
			mDownloadFinishList = new ArrayList<DDDownloadBean>();
		}
		// A null query result has already been replaced by an empty list, so the loop always has a
		// list. The beans returned from here already carry the paused state written to the
		// database.
		mDownloadFinishList = filterEntitiesList(mDownloadFinishList);
		return mDownloadFinishList;
	}
	
	public List<DDDownloadBean> getDownloadDoingList() {
		// Same query and order as getStaticDownloadDoingList, but states are left as stored.
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAllByWhere(DDDownloadBean.class, "state!=3", "_id", "ASC");
		if(mDownloadFinishList == null){
			mDownloadFinishList = new ArrayList<DDDownloadBean>();
		}
		return mDownloadFinishList;
	}

	// 将下载中(2)和准备中(1)的任务改为暂停(0)并写回数据库
	private List<DDDownloadBean> filterEntitiesList(List<DDDownloadBean> mDownloadFinishList) {
		// Beans are changed in place and each changed one is written back by id, so the returned
		// list matches the database. Paused, failed and other states are left alone.
		for(int i=0;i<mDownloadFinishList.size();i++){
			DDDownloadBean temp = mDownloadFinishList.get(i);
			if(temp.getState() == DDDownloadBean.DOWNLOAD_STATE_DOWNLOADING || temp.getState() == DDDownloadBean.DOWNLOAD_STATE_WAITING){
				temp.setState(DDDownloadBean.DOWNLOAD_STATE_PAUSE);
				DDDownloadSQLite.getDownloadSqlite().updateDBData(temp.getId(),temp);
			}
		}
		return mDownloadFinishList;
	}

	public List<DDDownloadBean> getAllDownloadList() {
		// Unlike the other list getters, this returns whatever findAll returns, with no null
		// check.
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAll(DDDownloadBean.class);
		return mDownloadFinishList;
	}

	public List<DDDownloadBean> getDownloadListByUrl(String downloadUrl) {
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAllByWhere(DDDownloadBean.class, "downLoadUrl='"+escapeSql(downloadUrl)+"' and state=3", "_id", "ASC");
		if(mDownloadFinishList == null){
			mDownloadFinishList = new ArrayList<DDDownloadBean>();
		}
		return mDownloadFinishList;
	}
	
	public List<DDDownloadBean> getDownloadingListByUrl(String downloadUrl) {
		List<DDDownloadBean> mDownloadFinishList = mSQLite.findAllByWhere(DDDownloadBean.class, "downLoadUrl='"+escapeSql(downloadUrl)+"' and state!=3", "_id", "ASC");
		if(mDownloadFinishList == null){
			mDownloadFinishList = new ArrayList<DDDownloadBean>();
		}
		return mDownloadFinishList;
	}

	public String getLocalPathByUrl(String downloadUrl) {
		List<DDDownloadBean> mDownloadFinishList = getDownloadListByUrl(downloadUrl);
		// Scans finished records for this URL in ascending _id order and returns the first path
		// that still exists. An empty string means no local copy was found.
		if(!mDownloadFinishList.isEmpty()){
			for(DDDownloadBean downloadBean : mDownloadFinishList){
				String path = downloadBean.getFileAbsolutePath();
				if(path != null && new File(path).exists()){
					return path;
				}
			}
		}
		return "";
	}
}
