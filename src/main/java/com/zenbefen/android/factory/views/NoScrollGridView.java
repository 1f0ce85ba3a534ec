package com.zenbefen.android.factory.views;

public class NoScrollGridView extends android.widget.GridView {
}
