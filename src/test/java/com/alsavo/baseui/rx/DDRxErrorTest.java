/*
 * Runs envelope JSON strings through DDRxUtils.responseFilter() in a Robolectric app and checks
 * both outcomes. A non-zero error_code reaches the error consumer as ErrorResponseException, and
 * the filtered stream emits nothing. A zero error_code lets the same string through unchanged.
 * Each test subscribes with a Consumer that records values and an ErrorRspConsumer that handles
 * errors.
 */
package com.alsavo.baseui.rx;

import com.alsavo.base.context.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An envelope whose error_code is not 0 ends the stream with ErrorResponseException, whose message the
 * default error consumer shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DDApplication.class)
public class DDRxErrorTest {

    @Test
    public void errorEnvelopeBecomesErrorResponseExceptionAndItsMessageIsShown() {
        final List<String> results = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        // The envelope holds error_code 40301, so the filter ends the stream with an error instead
        // of emitting the string.
        Flowable.just("{\"error_code\":40301,\"error_message\":\"没有权限\",\"result\":null}")
                .compose(DDRxUtils.responseFilter())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        results.add(s);
                    }
                }, new ErrorRspConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Record the throwable before calling super, because super.accept is what
                        // shows the toast checked below.
                        errors.add(throwable);
                        super.accept(throwable);
                    }
                });
        // Run pending main-looper work so the toast posted by the error consumer exists before it
        // is read.
        ShadowLooper.idleMainLooper();

        assertTrue(results.isEmpty());
        // The cast fails the test if the error is of any other type.
        ErrorResponseException error = (ErrorResponseException) errors.get(0);
        assertEquals(40301, error.errorCode);
        assertEquals("没有权限", error.errorMsg);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okEnvelopePassesThrough() {
        final List<String> results = new ArrayList<>();
        String ok = "{\"error_code\":0,\"error_message\":\"\",\"result\":{\"id\":\"1\"}}";
        Flowable.just(ok).compose(DDRxUtils.responseFilter()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                results.add(s);
            }
        }, new ErrorRspConsumer());

        // The emitted value is the whole envelope string, not only its result field.
        assertEquals(ok, results.get(0));
    }
}
