/*
 * Error handler for subscribe calls: a server-reported failure (ErrorResponseException) shows its
 * message as a toast, and any other throwable is toasted only in debug builds. Subclasses can
 * override either hook.
 */
package com.alsavo.baseui.rx;

import com.alsavo.base.DDBuildConfig;
import com.alsavo.baseui.dialog.DDToast;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ErrorRspConsumer implements Consumer<Throwable> {

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        if (throwable instanceof ErrorResponseException) {
            handleErrorRequest(((ErrorResponseException) throwable).errorCode,
                    ((ErrorResponseException) throwable).errorMsg);
        } else {
            handleException(throwable);
        }
    }

    protected void handleErrorRequest(int errorCode, String errorMsg) {
        DDToast.showToast(errorMsg);
    }

    /**
     * In release builds these other errors produce no message at all.
     */
    protected void handleException(Throwable throwable) {
        if (DDBuildConfig.DEBUG) {
            DDToast.showToast(throwable.getMessage());
        }
    }
}
