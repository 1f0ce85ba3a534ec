/*
 * Static factory that returns a new ShoppingTrolleyPresenter on each call, never a shared one.
 */
package com.alsavo.app.ebusiness.Factory;

import com.alsavo.app.ebusiness.presenter.shoppingTrolley.ShoppingTrolleyPresenter;

/**
 * 电商各页面的业务对象
 */
public class DDEBFactory {

    public static ShoppingTrolleyPresenter getShoppingTrolleyPresenter() {
        return new ShoppingTrolleyPresenter();
    }
}
