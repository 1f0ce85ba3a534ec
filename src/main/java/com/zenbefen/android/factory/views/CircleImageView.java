package com.zenbefen.android.factory.views;

public class CircleImageView extends android.widget.ImageView {
}
