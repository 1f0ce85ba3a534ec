/*
 * Handles an expand URI fired from a view component. It walks up from the calling component to the
 * nearest expandable ancestor. If that ancestor holds sub-components and its parent is an
 * ExpandController, it asks the controller to expand at the caller's position; it returns null in
 * every case.
 */
package com.alsavo.cmp.fold.uri;

import android.net.Uri;

import com.alsavo.baseui.utils.ExpandController;
import com.alsavo.baseui.utils.ExpandableCmp;
import com.alsavo.dduri.DDContext;
import com.alsavo.dduri.DDUriContext;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.view.DDView;
import com.alsavo.view.DDViewCmp;
import com.alsavo.view.DDViewGroup;

public class DDExpandEventUriContext implements DDUriContext {
    @Override
    public Object openUri(final DDContext ddContext,
                          Uri uri,
                          DDUriCallback ddCallback,
                          Object opt) {
        // Only a DDViewCmp caller carries a position to expand; any other caller, or a null one,
        // is ignored.
        Object finalCaller = ddContext.mCaller;
        if (finalCaller instanceof DDViewCmp) {
            int targetPosition = ((DDViewCmp) finalCaller).position;
            DDView expandableCmp = findExpandableCmpOnCaller((DDView) finalCaller);
            if (expandableCmp != null) {
                ExpandableCmp targetCmp = ExpandableCmp.class.cast(expandableCmp);
                // An expandable component with no sub-components has nothing to reveal, so no
                // event is sent.
                if (targetCmp.containsSubCmps()) {
                    DDViewGroup subList = expandableCmp.getParent();

                    if (subList instanceof ExpandController) {
                        ExpandController expandController = (ExpandController) subList;
                        expandController.dispatchExpandEvent(targetPosition);
                    }
                }
            }
        }

        return null;
    }

    private DDView findExpandableCmpOnCaller(DDView caller) {
        DDView currentCmp = caller;
        // Climbs getParent() until it finds an ExpandableCmp, and the caller itself counts if it
        // is one; reaching the root without a match yields null.
        while ((currentCmp != null) && !(currentCmp instanceof ExpandableCmp)) {
            currentCmp = currentCmp.getParent();
        }
        return currentCmp == null ? null : currentCmp;
    }
}
