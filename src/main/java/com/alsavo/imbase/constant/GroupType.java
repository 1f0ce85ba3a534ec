/*
 * Defines the group scope strings and a compile-time annotation that limits annotated String
 * values to them.
 */
package com.alsavo.imbase.constant;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public final class GroupType {

    public static final String CREATE = "create"; //== 创建(create) 我创建的群
    public static final String JOIN   = "join";   //== 参与者(join) 我可以看到的所有的群
    public static final String ALL    = "all";    //== 全部(all) 不会用到，但是为了解决编译不会报错，写在这里
    public static final String SYSTEM = "system"; //== 系统(system) 系统设置的群

    /**
     * Leaves out ALL, though Scope accepts it; Arrays.asList gives a fixed-size list, so add or
     * remove throws.
     */
    public static final List<String> TYPE_LIST = Arrays.asList(
            CREATE,
            JOIN,
            SYSTEM
    );

    /**
     * Only lint checks this, so a String outside the four values still compiles and runs.
     */
    @StringDef({
            CREATE,
            JOIN,
            ALL,
            SYSTEM
    })
    @Retention(RetentionPolicy.SOURCE)//注解到底保持到哪里,该注解在源码时期会被丢弃,也就是说在运行期间不存在，同时也不会写入到.class文件中
    public @interface Scope {
    }
}
