/*
 * Order with a raw status string. The STATUS enum maps server values to display names, and the
 * helpers compare or set status through it.
 */
package com.alsavo.app.ebusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单：订单号、状态、总价、标题和商品
 */
public class DDOrdersInfo implements Serializable {

    /** 订单状态：服务端的状态值和显示名 */
    public enum STATUS {
        /**
         * Several server values share a display name, as PAYING and PAID do, so the name alone
         * cannot identify the status.
         */
        UNPAID("unpaid", "待支付"),
        PAYING("paying", "已支付"),
        PAID("paid", "已支付"),
        DELIVERY("delivery", "交易成功"),
        SUCCESS("success", "交易成功"),
        REFUNDING("refunding", "退款中"),
        CLOSED("closed", "交易关闭");

        private final String status;
        private final String name;

        STATUS(String status, String name) {
            this.status = status;
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }

    public String order_no;
    public String status;
    public float total;
    public String subject;
    public List<DDCommodityInfo> items;

    public String getOrder_no() {
        return order_no;
    }

    public float getTotal() {
        return total;
    }

    public String getSubject() {
        return subject;
    }

    public List<DDCommodityInfo> getItems() {
        return items;
    }

    public boolean isUnPaid() {
        // Comparing from the constant side means a null status is simply not unpaid.
        return STATUS.UNPAID.getStatus().equals(status);
    }

    /** 状态的显示名，未知状态原样返回 */
    public String getStatusString() {
        // Linear scan over the values: "closed" gives "交易关闭", an unknown "foo" comes back as
        // "foo", and a null status returns null.
        for (STATUS s : STATUS.values()) {
            if (s.getStatus().equals(status)) {
                return s.getName();
            }
        }
        return status;
    }

    public void setSuccess() {
        status = STATUS.SUCCESS.getStatus();
    }

    public void setClosed() {
        status = STATUS.CLOSED.getStatus();
    }
}
