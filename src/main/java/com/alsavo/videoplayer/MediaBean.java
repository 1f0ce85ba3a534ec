/*
 * Describes one playable media item, built through its Builder and passed between components as a
 * Parcelable. Identity depends on id: items that both have ids match on id alone, items that both
 * lack one match on uri, title, author and picUrl, and desc and lyric never count. hashCode
 * follows the same split, so equal items hash alike.
 */
package com.alsavo.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

public class MediaBean implements Parcelable {
    public String uri; // 媒体播放的地址 本地或者网络
    public String title; // 标题
    public String desc;
    public String picUrl; // 图片
    public String lyric; // 歌词
    public String author; // 歌手
    public String id; // 唯一性标识 可以为空

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o instanceof MediaBean) {
            // Both ids empty: compare the four content fields, each with TextUtils.equals, so two
            // nulls count as equal.
            if (TextUtils.isEmpty(id) && TextUtils.isEmpty(((MediaBean) o).id)) {
                isEqual = TextUtils.equals(uri, ((MediaBean) o).uri) &&
                        TextUtils.equals(title, ((MediaBean) o).title) &&
                        TextUtils.equals(author, ((MediaBean) o).author) &&
                        TextUtils.equals(picUrl, ((MediaBean) o).picUrl);
            } else if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(((MediaBean) o).id)) {
                // Reached only when both ids are non-empty. If just one side has an id, neither
                // branch runs and the result is false, so {id=null, uri=u} never equals {id=7,
                // uri=u}.
                isEqual = TextUtils.equals(id, ((MediaBean) o).id);
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Same split as equals: an item with an id hashes by id only, otherwise by the four
        // content fields, so desc and lyric never affect the hash.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return Arrays.hashCode(new Object[]{uri, title, author, picUrl});
    }

    /**
     * Mutable collector of the same seven fields; each setter returns this for chaining, and unset
     * fields stay null in the built item.
     */
    public static class Builder {
        String uri; // 媒体播放的地址 本地或者网络
        String title; // 标题
        String desc;
        String picUrl; // 图片
        String lyric; // 歌词
        String author; // 歌手
        String id; // 唯一性标识 可以为空

        public Builder mediaUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder picUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder lyric(String lyric) {
            this.lyric = lyric;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each call yields a new MediaBean with the builder's current values, so one builder can
         * produce several items.
         */
        public MediaBean build() {
            MediaBean mediaBean = new MediaBean();
            mediaBean.uri = this.uri;
            mediaBean.desc = this.desc;
            mediaBean.title = this.title;
            mediaBean.picUrl = this.picUrl;
            mediaBean.lyric = this.lyric;
            mediaBean.author = this.author;
            mediaBean.id = this.id;
            return mediaBean;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is uri, title, desc, picUrl, lyric, author, id, and the Parcel constructor
        // reads in exactly this order; adding or moving a field means changing both together.
        dest.writeString(this.uri);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.picUrl);
        dest.writeString(this.lyric);
        dest.writeString(this.author);
        dest.writeString(this.id);
    }

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        this.uri = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.picUrl = in.readString();
        this.lyric = in.readString();
        this.author = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
