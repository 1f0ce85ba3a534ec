/*
 * Result code type for the older API that reuses the v2 fields and constructors and declares its
 * own RESULT_OK, NET_ERROR and DATA_ERROR typed as this subclass.
 */
package com.alsavo.base.http;

/**
 * 旧接口的请求结果码，字段同 v2.res.NetCode
 */
public class NetCode extends com.alsavo.base.http.v2.res.NetCode {
    public static final NetCode RESULT_OK = new NetCode(0, "成功");
    public static final NetCode NET_ERROR = new NetCode(-2, "网络不可用，请检查网络");
    public static final NetCode DATA_ERROR = new NetCode(-3, "数据解析错误");

    public NetCode(int code, String msg) {
        super(code, msg);
    }

    public NetCode(Throwable e) {
        super(e);
    }
}
