/*
 * Binds annotated View fields by reflection. It walks the target's class chain from the concrete
 * class upward and stops at Object or at the first android., java. or javax. class. For each
 * annotated field it resolves an id of the same name in the app package, finds that view under
 * root, checks the type, and assigns it. Every failure is logged or skipped rather than thrown, so
 * one bad field does not stop the rest.
 */
package com.alsavo.baseui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alsavo.base.log.DDLog;

import java.lang.reflect.Field;

/**
 * 把带 {@link InjectByName} 的字段绑定到布局里同名 id 的 View（字段名即 id 名）。
 * 目标类及其父类中声明的字段都会绑定；布局里没有该 id 的字段保持原值。
 */
public class Injection {
    private static final String TAG = "Injection";

    /**
     * 从 Activity 的内容视图中绑定。
     */
    public static void init(Activity activity) {
        // Uses the decor view, so any view in the window can be bound, not just the content
        // layout.
        init(activity, activity.getWindow().getDecorView());
    }

    /**
     * 从 root 中绑定 target 的字段。
     */
    public static void init(Object target, View root) {
        // Same as init2; both go straight to inject.
        inject(target, root);
    }

    /**
     * 与 {@link #init(Object, View)} 相同，供列表项、组件等调用。
     */
    public static void init2(Object target, View root) {
        inject(target, root);
    }

    private static void inject(Object target, View root) {
        // Ids are resolved only in the app's own package, so a field named after an android: id
        // finds nothing.
        Context context = root.getContext();
        String packageName = context.getPackageName();
        Class<?> clazz = target.getClass();
        // In an Activity subclass, fields of the subclasses are scanned but the walk stops at
        // android.app.Activity.
        while (clazz != null && clazz != Object.class && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class)) {
                    continue;
                }
                String name = field.getName();
                int id = context.getResources().getIdentifier(name, "id", packageName);
                if (id == 0) {
                    DDLog.w(TAG, "no view id named " + name);
                    continue;
                }
                View view = root.findViewById(id);
                // The id exists but is not under root: the field keeps its value and nothing is
                // logged.
                if (view == null) {
                    continue;
                }
                // The field's declared type must accept the found view; a TextView field whose id
                // points to an ImageView is skipped with an error log.
                if (!field.getType().isInstance(view)) {
                    DDLog.e(TAG, name + " is a " + view.getClass().getName() + ", not a " + field.getType().getName());
                    continue;
                }
                try {
                    // Needed because annotated fields may be private.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    DDLog.e(TAG, "cannot set " + name + ": " + e.getMessage());
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
