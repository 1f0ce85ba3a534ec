/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.UriFragment, written from its callers: a kit
 * screen set up by a rong:// uri (setUri before it is shown).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class UriFragment extends Fragment {
    public static final String RONG_URI = "RongUri";
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
        Bundle arguments = getArguments();
        if (arguments == null && !isStateSaved()) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        if (arguments != null) {
            arguments.putParcelable(RONG_URI, uri);
        }
    }

    public Uri getUri() {
        if (mUri == null && getArguments() != null) {
            mUri = getArguments().getParcelable(RONG_URI);
        }
        return mUri;
    }
}
