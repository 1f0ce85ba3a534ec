/*
 * Copies or adds DDMargins values onto Android MarginLayoutParams or onto another DDMargins. Each
 * method changes the objects passed in. appendValue also returns its first argument, or a new
 * DDMargins when that argument is null.
 */
package com.alsavo.commons.v3.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alsavo.commons.v3.attribute.DDMargins;

public class DDMarginsAdapter {

	/**
	 * Overwrites all four margins and drops their old values.
	 */
	public static void toLayoutParams(@NonNull ViewGroup.MarginLayoutParams lp, @NonNull DDMargins margins) {
		toLayoutParams(lp, margins, false);
	}

	/**
	 * With append false each margin is replaced. With append true it is added, so topMargin 8 plus
	 * a top of 4 gives 12.
	 */
	public static void toLayoutParams(@NonNull ViewGroup.MarginLayoutParams lp, @NonNull DDMargins margins, boolean append) {
		lp.topMargin = append ? lp.topMargin + margins.getTop() : margins.getTop();
		lp.bottomMargin = append ? lp.bottomMargin + margins.getBottom() : margins.getBottom();
		lp.leftMargin = append ? lp.leftMargin + margins.getLeft() : margins.getLeft();
		lp.rightMargin = append ? lp.rightMargin + margins.getRight() : margins.getRight();
	}

	/**
	 * A null newMargins leaves the origin as it is. When originMargins is null, the sums land in a
	 * fresh object that only the return value holds, so callers must use the returned object.
	 */
	public static DDMargins appendValue(@Nullable DDMargins originMargins, DDMargins newMargins) {
		if (originMargins == null) {
			originMargins = new DDMargins();
		}
		if (newMargins != null) {
			originMargins.setLeft(originMargins.getLeft() + newMargins.getLeft());
			originMargins.setTop(originMargins.getTop() + newMargins.getTop());
			originMargins.setRight(originMargins.getRight() + newMargins.getRight());
			originMargins.setBottom(originMargins.getBottom() + newMargins.getBottom());
		}
		return originMargins;
	}

	/**
	 * Adds a delta to one side only. A negative add shrinks that side, so left 10 with add -4
	 * gives 6.
	 */
	public static void appendLeft(@NonNull DDMargins margins, int add) {
		margins.setLeft(margins.getLeft() + add);
	}

	public static void appendRight(@NonNull DDMargins margins, int add) {
		margins.setRight(margins.getRight() + add);
	}

	public static void appendTop(@NonNull DDMargins margins, int add) {
		margins.setTop(margins.getTop() + add);
	}

	public static void appendBottom(@NonNull DDMargins margins, int add) {
		margins.setBottom(margins.getBottom() + add);
	}
}
