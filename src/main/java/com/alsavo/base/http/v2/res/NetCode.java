/*
 * Holds a result code and message: 0 is success, -2 and -3 are local network and parse errors, and
 * the Throwable constructor gives -1 with the exception's message, or null for a null throwable.
 */
package com.alsavo.base.http.v2.res;

/**
 * 请求结果码：code为接口的error_code或本地错误码，msg为提示信息
 */
public class NetCode {
    public static final NetCode RESULT_OK = new NetCode(0, "成功");
    public static final NetCode NET_ERROR = new NetCode(-2, "网络不可用，请检查网络");
    public static final NetCode DATA_ERROR = new NetCode(-3, "数据解析错误");

    public int code;
    public String codeStr;
    public String msg;

    public NetCode(int code, String msg) {
        this.code = code;
        // codeStr receives the same text as msg.
        this.codeStr = msg;
        this.msg = msg;
    }

    public NetCode(Throwable e) {
        this(-1, e != null ? e.getMessage() : null);
    }

    @Override
    public String toString() {
        return "NetCode{code=" + code + ", msg=" + msg + "}";
    }
}
