package com.zenbefen.android.factory.views;

public class RecordImageView extends android.widget.ImageView {
}
