/*
 * Unchecked exception that DDReflect uses to report failed lookups or to wrap checked reflection
 * errors.
 */
package com.alsavo.base.reflect;

/**
 * 反射调用失败时抛出的运行时异常
 */
public class DDReflectException extends RuntimeException {

    public DDReflectException(String message) {
        super(message);
    }

    public DDReflectException(Throwable cause) {
        super(cause);
    }
}
