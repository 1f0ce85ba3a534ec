/*
 * Audio model that adds a duration string to the base audio fields; clear() also resets the
 * duration to null.
 */
package com.alsavo.widget.audioinput.bean;

import com.alsavo.audioplayer.model.BaseAudioModel;

public class DDAudioBean extends BaseAudioModel {

    private String duration;

    @Override
    public void clear() {
        super.clear();
        duration = null;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
