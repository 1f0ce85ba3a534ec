/*
 * Maps a numeric roll direction to the enter animation resource for that direction. An unknown
 * direction falls back to the bottom-to-top animation.
 */
package com.alsavo.component.overturn.enums;

import android.support.annotation.AnimRes;

import com.alsavo.component.overturn.R;

public enum DDOverTurnDirectionEnum {
	BOTTOM_TO_TOP(0, R.anim.over_turn_in_bottom_to_top),
	TOP_TO_BOTTOM(1, R.anim.over_turn_in_top_to_bottom);
	int mDirection;
	@AnimRes
	int mAnim;


	DDOverTurnDirectionEnum(int direction, @AnimRes int anim) {
		this.mDirection = direction;
		this.mAnim = anim;
	}

	@AnimRes
	public static int getAnimByDirection(int direction) {
		// Default kept when no constant's code matches, e.g. direction 5.
		int rAnim = BOTTOM_TO_TOP.mAnim;
		DDOverTurnDirectionEnum[] directionEnums = values();
		for (DDOverTurnDirectionEnum directionEnum : directionEnums) {
			if (direction == directionEnum.mDirection) {
				rAnim = directionEnum.mAnim;
				break;
			}
		}
		return rAnim;
	}
}
