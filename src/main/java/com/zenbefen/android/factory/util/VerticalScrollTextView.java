package com.zenbefen.android.factory.util;

public class VerticalScrollTextView extends android.widget.TextView {
}
