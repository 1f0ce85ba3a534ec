/*
 * Keeps a media-style notification in step with a MediaPlayerService and turns taps on its buttons
 * back into service calls. The service reports play-action changes through a remote callback; most
 * values lead to startNotification, which on the first call builds a notification, registers this
 * object as a receiver for the five button actions and puts the service in the foreground, and on
 * later calls rebuilds and reposts it through updateStatus. Each build is asynchronous because the
 * large icon is loaded with Glide, so the final step runs in a callback once the image arrives or
 * fails. mStarted and mStartPending track where that sequence stands, and stopNotification undoes
 * it.
 */
package com.alsavo.videoplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsavo.base.log.DDLog;

/**
 * Shows and updates the playback notification of a MediaPlayerService
 * and handles the actions of its buttons.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private static final String TAG = "MediaNotificationManager";

    public static final String ACTION_PAUSE = "com.alsavo.audioplayer.pause";
    public static final String ACTION_PLAY = "com.alsavo.audioplayer.play";
    public static final String ACTION_PREV = "com.alsavo.audioplayer.prev";
    public static final String ACTION_NEXT = "com.alsavo.audioplayer.next";
    public static final String ACTION_STOP = "com.alsavo.audioplayer.stop";
    public static final String EXTRA_DEST_ACTIVITY = "DEST_ACTIVITY";

    /**
     * One id for startForeground, notify and cancel, so every build replaces the single
     * notification.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * Shared request code; the broadcast PendingIntents stay distinct because their intents differ
     * in action, and the content intent is an activity PendingIntent.
     */
    private static final int REQUEST_CODE = 100;

    private final MediaPlayerService mService;

    private final NotificationManagerCompat mNotificationManager;

    private final PendingIntent mPauseIntent;
    private final PendingIntent mPlayIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;
    private final PendingIntent mStopIntent;


    private final int mNotificationColor;

    private Class<?> mDestActivity;

    private Bitmap mNotificationBitmap;
    private Bitmap mDefaultBitmap;
    private String mIndexPicUrl; // 第一张图片 每次变化都需要重新加载

    /**
     * mStarted turns true once the receiver is registered and the notification shown, or once
     * updateStatus runs; mStartPending is true while a first build waits for its image, and
     * clearing it makes that build's callback do nothing.
     */
    private boolean mStarted = false;
    private boolean mStartPending = false;

    private interface OnCreateNotificationCallback {
        void onCreateNotification(@NonNull Notification notification);
    }

    public MediaNotificationManager(MediaPlayerService service) {
        try {
            // Default target for a tap on the notification; if the class cannot be loaded,
            // mDestActivity stays null until setDestActivity supplies one.
            mDestActivity = Class.forName("com.alsavo.audiodetail.DDAudioDetailActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mService = service;
        mNotificationColor = ContextCompat.getColor(mService, android.R.color.background_dark);
        mNotificationManager = NotificationManagerCompat.from(service);

        String pkg = mService.getPackageName();
        // setPackage limits each broadcast to this app's package, and FLAG_CANCEL_CURRENT replaces
        // any matching PendingIntent left from before.
        mPauseIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mPreviousIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mNextIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mStopIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancel all existing notifications.
        mNotificationManager.cancelAll();
        // From here on, play-action changes from the service drive this manager through
        // mRemotePlayCallback.
        mService.addRemotePlayCallback(mRemotePlayCallback);
    }

    public void startNotification() {
        if (!mStarted) {
            mStartPending = true;
            createNotification(new OnCreateNotificationCallback() {
                /**
                 *
                 * @param notification The notification that can `not` be null
                 */
                @Override
                public void onCreateNotification(@NonNull Notification notification) {
                    // stopNotification may run while the image loads and clears mStartPending, so
                    // a late callback neither registers nor goes foreground. Likewise, if
                    // startNotification runs twice before the first image arrives, the first
                    // callback clears the flag and the second returns here.
                    if (!mStartPending) {
                        return;
                    }
                    mStartPending = false;
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_NEXT);
                    filter.addAction(ACTION_PAUSE);
                    filter.addAction(ACTION_PLAY);
                    filter.addAction(ACTION_PREV);
                    filter.addAction(ACTION_STOP);
                    // The receiver is registered only here, after the first notification exists,
                    // so button broadcasts are handled only while started.
                    mService.registerReceiver(MediaNotificationManager.this, filter);
                    mService.startForeground(NOTIFICATION_ID, notification);
                    mStarted = true;
                }
            });
        } else {
            updateStatus();
        }
    }

    /**
     * 用于接收通知条上 pause 等按钮信息
     *
     * @param context The <code>Context</code> in which the receiver is running.
     * @param intent  The <code>Intent</code> being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the five listed are ignored.
        final String action = intent.getAction();
        if (TextUtils.equals(action, ACTION_PAUSE)) {
            mService.pause();
        } else if (TextUtils.equals(action, ACTION_PLAY)) {
            mService.start();
        } else if (TextUtils.equals(action, ACTION_NEXT)) {
            mService.playNext();
        } else if (TextUtils.equals(action, ACTION_PREV)) {
            mService.playPrev();
        } else if (TextUtils.equals(action, ACTION_STOP)) {
            mService.stopPlay();
        }
    }

    private final RemotePlayCallback mRemotePlayCallback = new RemotePlayCallback.Stub() {

        @Override
        public void onPlayActionChanged(int playAction) throws RemoteException {
            DDLog.d(TAG, "play action >>> ", playAction);
            // Values 3 and 6 tear the notification down and detach this callback, so later changes
            // no longer reach this manager; every other value starts or refreshes it.
            switch (playAction) {
                case 3:
                case 6:
                    stopNotification();
                    mService.removeRemotePlayCallback(mRemotePlayCallback);
                    break;
                default:
                    startNotification();
                    break;
            }
        }
    };


    /**
     * Cancels a pending start; otherwise does nothing unless started. stopForeground(true) also
     * removes the notification.
     */
    public void stopNotification() {
        mStartPending = false;
        if (mStarted) {
            mStarted = false;
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; the catch swallows it, and stopForeground below still runs.
                mNotificationManager.cancel(NOTIFICATION_ID);
                mService.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            mService.stopForeground(true);
        }
    }

    public void updateStatus() {
        // Set before building so setNotificationPlaybackState applies its ongoing and auto-cancel
        // settings instead of taking its not-started branch.
        mStarted = true;
        createNotification(new OnCreateNotificationCallback() {
            /**
             * @param notification The notification that can `not` be null
             */
            @Override
            public void onCreateNotification(@NonNull Notification notification) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
                // While playing, the service stays in the foreground with this notification; when
                // paused it leaves the foreground but keeps the notification shown, and because
                // the builder marked it not ongoing the user can swipe it away.
                if (mService.isPlaying()) {
                    mService.startForeground(NOTIFICATION_ID, notification);
                } else {
                    mService.stopForeground(false);
                }
            }
        });
    }

    private void createNotification(final OnCreateNotificationCallback onCreateNotificationCallback) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mService);
        // Index of the play/pause action for the compact view: 0 when it comes first, 1 when a
        // previous action precedes it, e.g. actions [previous, play/pause, next] show index 1.
        int playPauseButtonPosition = 0;

        // If skip to previous action is enabled
        if (mService.hasPrevious()) {
            notificationBuilder.addAction(R.drawable.sl_previous, "", mPreviousIntent);
            playPauseButtonPosition = 1;
        }

        addPlayPauseAction(notificationBuilder);

        // If skip to next action is enabled
        if (mService.hasNext()) {
            notificationBuilder.addAction(R.drawable.sl_next, "", mNextIntent);
        }

        notificationBuilder
                .setStyle(new NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(playPauseButtonPosition))
                .setColor(mNotificationColor)
                .setSmallIcon(R.drawable.dd_audio_heart_selected_2x)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(false)
                .setContentIntent(createContentIntent())
                .setContentTitle(mService.getTitle())
                .setContentText(mService.getDesc());

        // Playback flags are applied before the image load starts, so the built notification
        // reflects the state at build time.
        setNotificationPlaybackState(notificationBuilder);
        asyncLoadBitmap(onCreateNotificationCallback, notificationBuilder);
    }

    private void asyncLoadBitmap(final OnCreateNotificationCallback onCreateNotificationCallback, final
    NotificationCompat.Builder notificationBuilder) {
        // Read again on every build so a changed image in the service is picked up.
        mIndexPicUrl = mService.getIndexPic();
        Glide.with(mService).load(mIndexPicUrl).asBitmap().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap == null) {
                    notificationBuilder.setLargeIcon(mDefaultBitmap);
                } else {
                    mNotificationBitmap = bitmap;
                    notificationBuilder.setLargeIcon(mNotificationBitmap);
                }
                // Both result paths end by handing on a built notification, so a start or update
                // completes whether or not an image is available.
                onCreateNotificationCallback.onCreateNotification(notificationBuilder.build());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // 如果没有传递图片的地址或者图片错误，就是用默认的图片
                ensureDefaultBitmap();
                notificationBuilder.setLargeIcon(mDefaultBitmap);
                Notification notification = notificationBuilder.build( );
                onCreateNotificationCallback.onCreateNotification(notification);
            }
        });
    }

    /**
     * Decodes the fallback image once and keeps it for later builds.
     */
    private void ensureDefaultBitmap() {
        if (mDefaultBitmap == null) {
            mDefaultBitmap = BitmapFactory.decodeResource(mService.getResources(),
                    R.drawable.dd_audio_cd_2x);
        }
    }

    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        final int icon;
        final PendingIntent intent;
        // Playing shows a pause button wired to the pause broadcast; otherwise a play button wired
        // to the play broadcast.
        if (mService.isPlaying( )) {
            DDLog.d(TAG, "config pause");
            icon = R.drawable.notification_sl_pause;
            intent = mPauseIntent;
        } else {
            DDLog.d(TAG, "config start");
            icon = R.drawable.notification_sl_play;
            intent = mPlayIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, "", intent));
    }

    private PendingIntent createContentIntent() {
        final Intent openUI = new Intent(mService, mDestActivity);
        // SINGLE_TOP reuses the activity if it is already at the top of its task instead of
        // stacking another copy.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(mService, REQUEST_CODE, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
        // On the first start mStarted is still false, so this branch runs: it calls
        // stopForeground(true) and leaves the builder without the showWhen, auto-cancel and
        // ongoing settings, which only later builds through updateStatus receive.
        if (!mStarted) {
            mService.stopForeground(true);
            return;
        }
        builder.setShowWhen(false).setUsesChronometer(false);
        // Not playing makes the notification auto-cancelling and not ongoing; playing makes it
        // ongoing and not auto-cancelling.
        builder.setAutoCancel(!mService.isPlaying());
        builder.setOngoing(mService.isPlaying());
        DDLog.d(TAG, "on going >>>", mService.isPlaying());
    }

    /**
     * Affects only content intents built afterwards; a notification already shown keeps its old
     * target until the next rebuild.
     */
    public void setDestActivity(Class<?> destActivity) {
        mDestActivity = destActivity;
    }
}
