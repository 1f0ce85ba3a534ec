package com.zenbefen.android.factory.adapter;

public class HomePostsAdapter {
}
