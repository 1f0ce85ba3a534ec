/*
 * Bundles a list of image strings, the RecyclerView adapter that shows them and a remaining-image
 * count into one public-field carrier; the constructor always replaces the count's default of 1.
 */
package com.alsavo.app.ebusiness.event;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class OrderCommentImageEvent {
    public List<String> mImageList;
    public RecyclerView.Adapter mAdapter;
    public int mResidueImageNumber = 1;
    public OrderCommentImageEvent(List<String> imageList, RecyclerView.Adapter adapter,
                                  int residueImageNumber) {
        this.mImageList = imageList;
        this.mAdapter = adapter;
        this.mResidueImageNumber = residueImageNumber;
    }
}
