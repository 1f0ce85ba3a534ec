/*
 * Listens to the linear acceleration sensor for one page and turns a strong shake into a gated
 * activity launch. registerShake needs setShakeBean first and prepares a sound pool. A shake over
 * the threshold vibrates and plays a sound, then checks login, an optional location range and
 * server verification before it opens the event URI. isShake blocks further triggers, and only a
 * successful verification clears it, one second later. unregisterShake releases the sensor and the
 * sound resources.
 */
package com.alsavo.app.shake.manager;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alsavo.app.shake.R;
import com.alsavo.app.shake.bean.DDShakeBean;
import com.alsavo.app.shake.rest.DDShakeRest;
import com.alsavo.app.shake.ui.DDNoScopeActivity;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.control.DDController;
import com.alsavo.dduri.DDUriController;
import com.alsavo.map.api.DDMap;
import com.alsavo.map.callback.DDLocationRangeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DDShakeManager implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Vibrator mVibrator;
	private SoundPool mSoundPool;
	private int shakeAudio;

	private Context mContext;
	private String pageId;

	/**
	 * Threshold in m/s² on the acceleration magnitude; linear acceleration excludes gravity, so a
	 * phone at rest reads near 0.
	 */
	private int shakeScope = 14;// 传感器灵敏度
	/**
	 * Seconds; converted to 800 ms for the vibrator.
	 */
	private float shakeTime = 0.8f;// 震动时间

	private DDShakeBean mShakeBean;// 当前页面的摇一摇活动配置

	/**
	 * Set on the first qualifying shake so that later sensor events do nothing while that shake is
	 * handled.
	 */
	private boolean isShake;

	public DDShakeManager(Context context) {
		mContext = context;

		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			// Null when the device lacks this sensor, and then registerShake does nothing.
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		}
	}

	public void registerShake() {
		if (mSensor == null || mShakeBean == null) {
			return;
		}
		// Releases a pool from an earlier registration before replacing it.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads asynchronously, so a shake before loading completes may play nothing.
		shakeAudio = mSoundPool.load(mContext, R.raw.shake_audio, 100);
		// unregisterShake nulls the sensor manager, so a later registration fetches it again.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		}
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void unregisterShake() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			// With this null, onSensorChanged no longer triggers for any event still delivered.
			mSensorManager = null;
		}
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		if (type == Sensor.TYPE_LINEAR_ACCELERATION) {
			float[] values = event.values;
			// 获取xyz值
			float x = Math.abs(values[0]);
			float y = Math.abs(values[1]);
			float z = Math.abs(values[2]);

			// 计算加速度平方根
			double speed = Math.sqrt(x * x + y * y + z * z);

			if (speed > shakeScope && !isShake) {
				if (mSensorManager != null) {
					isShake = true;
					// 启动震动
					if (mVibrator != null) {
						mVibrator.vibrate((int) (shakeTime * 1000));
					}

					// 启动声音
					if (mSoundPool != null && shakeAudio != 0) {
						mSoundPool.play(shakeAudio, 1, 1, 1, 0, 1);
					}

					// Either limit flag requires login; a user who is not logged in is sent to log
					// in and the shake goes no further.
					if((mShakeBean.isUserLimit() || mShakeBean.isUserDeviceLimit()) && !DDMemberManager.isLogin()){
						DDToast.showToast(mContext, "触发活动前，请先登录");
						DDController.goToLogin(mContext);
						return;
					}

					// The progress dialog stays up until a location or verification callback
					// dismisses it.
					final Dialog dialog = DDAlert.showAlertProgress(mContext, false);
					final String location = mShakeBean.getLocation();
					if (!TextUtils.isEmpty(location)) {
						// Expects at least three comma-separated parts; the map call takes
						// latitude before longitude.
						String[] locatorData = location.split(",");
						String longitude = locatorData[0].trim();
						String latitude = locatorData[1].trim();
						String distance = locatorData[2].trim();

						// Being out of range and a location failure both show the invalid-activity
						// message instead of verifying.
						DDMap.locationRange(mContext, latitude, longitude, distance, new DDLocationRangeListener() {

							@Override
							public void onLocationRangeFail(String msg) {
								dialog.dismiss();
								DDNoScopeActivity.move(mContext, mShakeBean.getInvalidateInfo());
							}

							@Override
							public void onLocationRange(boolean isRange) {
								if (isRange) {
									limitHandler(mShakeBean, dialog);
								} else {
									dialog.dismiss();
									DDNoScopeActivity.move(mContext, mShakeBean.getInvalidateInfo());
								}
							}
						});
					} else {
						limitHandler(mShakeBean, dialog);
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 校验活动是否有效
	 * 
	 * @param bean
	 * @param dialog
	 */
	private void limitHandler(final DDShakeBean bean, final Dialog dialog) {
		// Asks the server whether this activity ID is valid; a false or missing "validate", a
		// parse error or a network error all show the invalid message.
		DDShakeRest.verifyShake(bean.getId(), new ObjectRCB<JSONObject>() {

			@Override
			public void onSuccess(JSONObject object) {
				dialog.dismiss();
				try {
					if (object != null && object.getBoolean("validate")) {
						openShakeUri(bean);
						// Re-arms shake detection one second after a successful launch; new
						// Handler() binds to the calling thread's looper.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								isShake = false;
							}
						}, 1000);

					} else {
						DDNoScopeActivity.move(mContext, bean.getInvalidateInfo());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DDNoScopeActivity.move(mContext, bean.getInvalidateInfo());
				}
			}

			@Override
			public void onError(NetCode code) {
				dialog.dismiss();
				DDNoScopeActivity.move(mContext, bean.getInvalidateInfo());
			}
		});
	}

	/**
	 * 跳转,调用接口
	 */
	private void openShakeUri(DDShakeBean bean) {
		if (!TextUtils.isEmpty(bean.getEventUri())) {
			DDUriController.openUri(mContext, Uri.parse(bean.getEventUri()));
			if (pageId != null) {
				// Reports participation for this page and passes no callback.
				DDShakeRest.involvedActivity(bean.getId(), pageId, null);
			}
		}
	}

	/**
	 * Set by DDShakeController; without it the participation report is skipped.
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * Must be set before registerShake, which otherwise returns without listening.
	 */
	public void setShakeBean(DDShakeBean shakeBean) {
		mShakeBean = shakeBean;
	}
}
