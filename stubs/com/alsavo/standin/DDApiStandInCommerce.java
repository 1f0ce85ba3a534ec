/*
 * STAND-IN, not part of the app: the handler-table entries of the "commerce" part for the local API
 * stand-in (DDApiStandIn): cart, settlement, orders, payment, virtual currency, coupons, delivery
 * addresses and product sales records. Products are the store's "contents" (fields title, indexpic,
 * unit_price {now, origin}, num = stock, buy_quota, skus {types, maps}). Data live under the store
 * keys "carts", "orders", "delivery_addresses", "user_coupons", "virtual_currency_plans",
 * "promotions" and "order_comments"; a missing key reads as empty.
 * Payment is a billing stand-in: a charge only hands back a cashier address on this stand-in, and
 * paying with coins is checked (order state, balance) and then answered unpaid. Nothing here ever
 * marks an order paid; only a test may do so in the store.
 */
package com.alsavo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class DDApiStandInCommerce {
    /** The answer of every payment: the order stays unpaid. */
    static final String UNPAID = "支付服务不可用，订单未支付";

    private DDApiStandInCommerce() {
    }

    static void register() {
        DDApiStandIn.route("GET", "cart/", DDApiStandInCommerce::cart);
        DDApiStandIn.route("POST", "cart/", DDApiStandInCommerce::addToCart);
        DDApiStandIn.route("PUT", "cart/", DDApiStandInCommerce::editCart);
        DDApiStandIn.route("POST", "cart/delete/", DDApiStandInCommerce::deleteFromCart);
        DDApiStandIn.route("POST", "settle/", DDApiStandInCommerce::settle);
        DDApiStandIn.route("GET", "pay/orders/", DDApiStandInCommerce::orders);
        DDApiStandIn.route("POST", "pay/orders/", DDApiStandInCommerce::createOrder);
        DDApiStandIn.route("GET", "pay/orders/{no}/", (api, r) -> order(api, r, r.pathParams.get("no")).deepCopy());
        DDApiStandIn.route("DELETE", "pay/orders/{no}/", DDApiStandInCommerce::deleteOrder);
        DDApiStandIn.route("PUT", "orders/{no}/close/", (api, r) -> changeStatus(api, r, "unpaid", "closed"));
        DDApiStandIn.route("PUT", "orders/{no}/receive/", (api, r) -> changeStatus(api, r, "delivery", "success"));
        DDApiStandIn.route("POST", "orders/{no}/comment/", DDApiStandInCommerce::comment);
        DDApiStandIn.route("GET", "pay/channels/", (api, r) -> channels());
        DDApiStandIn.route("POST", "pay/charge/", DDApiStandInCommerce::charge);
        DDApiStandIn.route("GET", "pay/cashier/{no}/", DDApiStandInCommerce::cashier);
        DDApiStandIn.route("POST", "pay/virtual_charge/", DDApiStandInCommerce::payWithCoin);
        DDApiStandIn.route("GET", "virtual_currency/plans/", DDApiStandInCommerce::plans);
        DDApiStandIn.route("POST", "virtual_currency/orders/", DDApiStandInCommerce::chargeOrder);
        DDApiStandIn.route("GET", "virtual_currency/charge/", DDApiStandInCommerce::chargeRecords);
        DDApiStandIn.route("GET", "user_coupon/", DDApiStandInCommerce::coupons);
        DDApiStandIn.route("GET", "delivery_address/", DDApiStandInCommerce::addresses);
        DDApiStandIn.route("POST", "delivery_address/", (api, r) -> saveAddress(api, r, null));
        DDApiStandIn.route("PUT", "delivery_address/{id}/", (api, r) -> saveAddress(api, r, r.pathParams.get("id")));
        DDApiStandIn.route("DELETE", "delivery_address/{id}/", DDApiStandInCommerce::deleteAddress);
        DDApiStandIn.route("GET", "products/{id}/trans_records/", DDApiStandInCommerce::transRecords);
        DDApiStandIn.route("GET", "products/{id}/promotions/", DDApiStandInCommerce::promotions);
    }

    // ---------------------------------------------------------------- cart

    /** → {valid: [...], invalid: [...]}: an item is invalid when its product or sku is gone or out of stock. */
    private static JsonElement cart(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonElement e : array(api, "carts")) {
            JsonObject item = e.getAsJsonObject();
            if (!memberId.equals(str(item, "member_id"))) {
                continue;
            }
            JsonObject view = cartView(api, item);
            (view.get("valid").getAsBoolean() ? valid : invalid).add(view);
        }
        JsonObject result = new JsonObject();
        result.add("valid", valid);
        result.add("invalid", invalid);
        return result;
    }

    /** {product, sku_id, number}: the same product and sku add up in one cart item. */
    private static JsonElement addToCart(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject body = r.body.getAsJsonObject();
        String productId = str(body, "product");
        String skuId = str(body, "sku_id");
        int number = body.has("number") ? body.get("number").getAsInt() : 1;
        if (number <= 0) {
            throw new DDApiStandIn.ApiError(400, "数量错误");
        }
        JsonObject product = product(api, productId);
        checkSku(product, skuId);
        JsonObject item = null;
        for (JsonElement e : array(api, "carts")) {
            JsonObject c = e.getAsJsonObject();
            if (memberId.equals(str(c, "member_id")) && productId.equals(str(c, "product"))
                    && equalsOrBothEmpty(skuId, str(c, "sku_id"))) {
                item = c;
            }
        }
        int total = number + (item == null ? 0 : item.get("number").getAsInt());
        checkNumber(product, skuId, total);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", api.nextId("carts"));
            item.addProperty("member_id", memberId);
            item.addProperty("product", productId);
            if (skuId != null && !skuId.isEmpty()) {
                item.addProperty("sku_id", skuId);
            }
            array(api, "carts").add(item);
        }
        item.addProperty("number", total);
        return cartView(api, item);
    }

    /** [{id, number}, ...] → {products: [...], total}: new quantities of the member's cart items. */
    private static JsonElement editCart(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray products = new JsonArray();
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject change = e.getAsJsonObject();
            JsonObject item = cartItem(api, memberId, str(change, "id"));
            int number = change.get("number").getAsInt();
            if (number <= 0) {
                throw new DDApiStandIn.ApiError(400, "数量错误");
            }
            checkNumber(product(api, str(item, "product")), str(item, "sku_id"), number);
            item.addProperty("number", number);
            products.add(cartView(api, item));
        }
        return productsInfo(products);
    }

    /** [id, ...]: removes those items of the member's cart. */
    private static JsonElement deleteFromCart(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray ids = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
        JsonArray carts = array(api, "carts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject item = carts.get(i).getAsJsonObject();
            if (memberId.equals(str(item, "member_id")) && ids.contains(new JsonPrimitive(str(item, "id")))) {
                carts.remove(i);
            }
        }
        return new JsonObject();
    }

    /** {products: [{product, number, sku_id?, cart_item?}], coupon?} → {products, total, coupon?} */
    private static JsonElement settle(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject body = r.body.getAsJsonObject();
        JsonArray products = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("products")) {
            products.add(line(api, e.getAsJsonObject()));
        }
        if (products.size() == 0) {
            throw new DDApiStandIn.ApiError(400, "请选择商品");
        }
        JsonObject result = productsInfo(products);
        if (body.has("coupon")) {
            JsonObject coupon = usableCoupon(api, memberId, str(body, "coupon"), result.get("total").getAsDouble());
            result.add("coupon", coupon);
            result.addProperty("total", Math.max(0, result.get("total").getAsDouble() - coupon.get("worth").getAsDouble()));
        }
        return result;
    }

    // ---------------------------------------------------------------- orders

    private static JsonElement orders(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray data = new JsonArray();
        JsonArray all = array(api, "orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i).getAsJsonObject();
            if (memberId.equals(str(order, "member_id")) && !"charge".equals(str(order, "type"))) {
                data.add(order.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /**
     * {items: [{product, sku_id?, number, cart_item?}], address, message, to_sms, coupon?} → the new
     * unpaid order; its cart items leave the cart.
     */
    private static JsonElement createOrder(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject body = r.body.getAsJsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("items")) {
            items.add(line(api, e.getAsJsonObject()));
        }
        if (items.size() == 0) {
            throw new DDApiStandIn.ApiError(400, "请选择商品");
        }
        if (!body.has("address")) {
            throw new DDApiStandIn.ApiError(400, "请选择收货地址");
        }
        JsonObject info = productsInfo(items);
        double total = info.get("total").getAsDouble();
        if (body.has("coupon")) {
            JsonObject coupon = usableCoupon(api, memberId, str(body, "coupon"), total);
            total = Math.max(0, total - coupon.get("worth").getAsDouble());
            coupon.addProperty("status", "used");
        }
        JsonObject order = newOrder(api, memberId, total, subject(items));
        order.add("items", items);
        order.addProperty("address", str(body, "address"));
        order.addProperty("message", str(body, "message"));
        JsonArray carts = array(api, "carts");
        for (JsonElement e : items) {
            String cartItem = str(e.getAsJsonObject(), "cart_item");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject c = carts.get(i).getAsJsonObject();
                if (memberId.equals(str(c, "member_id")) && str(c, "id").equals(cartItem)) {
                    carts.remove(i);
                }
            }
        }
        return order.deepCopy();
    }

    /** Only a closed order may be deleted. */
    private static JsonElement deleteOrder(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject order = order(api, r, r.pathParams.get("no"));
        if (!"closed".equals(str(order, "status"))) {
            throw new DDApiStandIn.ApiError(400, "只能删除已关闭的订单");
        }
        array(api, "orders").remove(order);
        return new JsonObject();
    }

    private static JsonElement changeStatus(DDApiStandIn api, DDApiStandIn.Request r, String from, String to) {
        JsonObject order = order(api, r, r.pathParams.get("no"));
        if (!from.equals(str(order, "status"))) {
            throw new DDApiStandIn.ApiError(400, "订单状态不允许该操作");
        }
        order.addProperty("status", to);
        return order.deepCopy();
    }

    /** [{content_id, comment_id, comment, star, is_anonymous, img?}]: only a finished order may be reviewed, once. */
    private static JsonElement comment(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject order = order(api, r, r.pathParams.get("no"));
        if (!"success".equals(str(order, "status"))) {
            throw new DDApiStandIn.ApiError(400, "交易成功后才能评价");
        }
        if (order.has("commented") && order.get("commented").getAsBoolean()) {
            throw new DDApiStandIn.ApiError(400, "订单已评价");
        }
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("order_no", str(order, "order_no"));
            c.addProperty("member_id", r.memberId);
            array(api, "order_comments").add(c);
        }
        order.addProperty("commented", true);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- payment

    private static JsonElement channels() {
        JsonArray channels = new JsonArray();
        channels.add("wx");
        channels.add("alipay");
        return channels;
    }

    /**
     * {order_no, channel?} → the address of this stand-in's cashier for the order. No payment
     * service is reached, so the order stays unpaid.
     */
    private static JsonElement charge(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject body = r.body.getAsJsonObject();
        JsonObject order = order(api, r, str(body, "order_no"));
        if (!"unpaid".equals(str(order, "status"))) {
            throw new DDApiStandIn.ApiError(400, "订单不是待支付状态");
        }
        String channel = str(body, "channel");
        return new JsonPrimitive(api.getApiUrl() + "pay/cashier/" + str(order, "order_no") + "/"
                + (channel == null ? "" : "?channel=" + channel));
    }

    /** The cashier page of the stand-in: it only reports the order as unpaid. */
    private static JsonElement cashier(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject order = order(api, r, r.pathParams.get("no"));
        JsonObject result = new JsonObject();
        result.addProperty("order_no", str(order, "order_no"));
        result.addProperty("status", str(order, "status"));
        result.addProperty("message", UNPAID);
        return result;
    }

    /**
     * {order_no, channel: coin}: checks the order and the member's coin balance, then, being a
     * billing stand-in, answers unpaid: the order stays unpaid and no coin is taken.
     */
    private static JsonElement payWithCoin(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonObject body = r.body.getAsJsonObject();
        if (!"coin".equals(str(body, "channel"))) {
            throw new DDApiStandIn.ApiError(400, "不支持的支付方式");
        }
        JsonObject order = order(api, r, str(body, "order_no"));
        if (!"unpaid".equals(str(order, "status"))) {
            throw new DDApiStandIn.ApiError(400, "订单不是待支付状态");
        }
        if ("charge".equals(str(order, "type"))) {
            throw new DDApiStandIn.ApiError(400, "充值订单不能用余额支付");
        }
        JsonObject member = api.member(r.memberId);
        double coin = member.has("coin") ? member.get("coin").getAsDouble() : 0;
        if (coin < order.get("total").getAsDouble()) {
            throw new DDApiStandIn.ApiError(400, "余额不足");
        }
        throw new DDApiStandIn.ApiError(402, UNPAID);
    }

    // ---------------------------------------------------------------- virtual currency

    /** ?type&platform → [{id, value, price (cents)}] */
    private static JsonElement plans(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "virtual_currency_plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (matches(plan, "type", r.query.get("type")) && matches(plan, "platform", r.query.get("platform"))) {
                result.add(plan.deepCopy());
            }
        }
        return result;
    }

    /** {id} → an unpaid recharge order, total in cents. */
    private static JsonElement chargeOrder(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        String id = str(r.body.getAsJsonObject(), "id");
        for (JsonElement e : array(api, "virtual_currency_plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (str(plan, "id").equals(id)) {
                JsonObject order = newOrder(api, memberId, plan.get("price").getAsDouble(),
                        "充值" + plan.get("value").getAsInt() + "币");
                order.addProperty("type", "charge");
                order.addProperty("value", plan.get("value").getAsInt());
                order.addProperty("coin_type", plan.has("type") ? str(plan, "type") : "coin");
                order.add("items", new JsonArray());
                return order.deepCopy();
            }
        }
        throw new DDApiStandIn.ApiError(404, "充值方案不存在");
    }

    /** ?api.page&api.size&type → {data: [{amount (cents), value, create_time}]} of the member's paid recharges. */
    private static JsonElement chargeRecords(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray all = new JsonArray();
        JsonArray orders = array(api, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (memberId.equals(str(order, "member_id")) && "charge".equals(str(order, "type"))
                    && "paid".equals(str(order, "status")) && matches(order, "coin_type", r.query.get("type"))) {
                JsonObject record = new JsonObject();
                record.add("amount", order.get("total"));
                record.add("value", order.get("value"));
                record.addProperty("create_time", order.has("pay_time") ? str(order, "pay_time") : str(order, "create_time"));
                all.add(record);
            }
        }
        int page = Integer.parseInt(r.query.getOrDefault("api.page", "1"));
        int size = Integer.parseInt(r.query.getOrDefault("api.size", "20"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    // ---------------------------------------------------------------- coupons

    /** → {valid, used, invalid}: an unused coupon whose to_time has passed is invalid. */
    private static JsonElement coupons(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject result = new JsonObject();
        result.add("valid", new JsonArray());
        result.add("used", new JsonArray());
        result.add("invalid", new JsonArray());
        String now = now();
        for (JsonElement e : array(api, "user_coupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            if (!memberId.equals(str(coupon, "member_id"))) {
                continue;
            }
            String status = "used".equals(str(coupon, "status")) ? "used"
                    : coupon.has("to_time") && str(coupon, "to_time").compareTo(now) < 0 ? "invalid" : "valid";
            coupon.addProperty("status", status);
            result.getAsJsonArray(status).add(coupon);
        }
        return result;
    }

    // ---------------------------------------------------------------- delivery addresses

    private static JsonElement addresses(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "delivery_addresses")) {
            if (memberId.equals(str(e.getAsJsonObject(), "member_id"))) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    /**
     * {name, phone, district, detail, is_default}: name, phone and detail are required. A member's
     * first address is the default; setting a default clears the others.
     */
    private static JsonElement saveAddress(DDApiStandIn api, DDApiStandIn.Request r, String id) {
        String memberId = login(r);
        JsonObject body = r.body.getAsJsonObject();
        for (String key : new String[]{"name", "phone", "detail"}) {
            if (str(body, key) == null || str(body, key).trim().isEmpty()) {
                throw new DDApiStandIn.ApiError(400, "收货地址信息不完整: " + key);
            }
        }
        JsonObject address = id == null ? null : address(api, memberId, id);
        boolean first = addresses(api, r).getAsJsonArray().size() == 0;
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", api.nextId("delivery_addresses"));
            address.addProperty("member_id", memberId);
            array(api, "delivery_addresses").add(address);
        }
        for (String key : new String[]{"name", "phone", "district", "detail"}) {
            address.addProperty(key, str(body, key));
        }
        boolean isDefault = first || (body.has("is_default") && body.get("is_default").getAsBoolean());
        if (isDefault) {
            for (JsonElement e : array(api, "delivery_addresses")) {
                if (memberId.equals(str(e.getAsJsonObject(), "member_id"))) {
                    e.getAsJsonObject().addProperty("is_default", false);
                }
            }
        }
        address.addProperty("is_default", isDefault);
        return address.deepCopy();
    }

    private static JsonElement deleteAddress(DDApiStandIn api, DDApiStandIn.Request r) {
        String memberId = login(r);
        JsonObject address = address(api, memberId, r.pathParams.get("id"));
        if (address == null) {
            throw new DDApiStandIn.ApiError(404, "收货地址不存在");
        }
        array(api, "delivery_addresses").remove(address);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- products

    /** ?api.page&api.size → [{nick_name, property_name, number, action_time}] from the paid orders of the product. */
    private static JsonElement transRecords(DDApiStandIn api, DDApiStandIn.Request r) {
        String productId = r.pathParams.get("id");
        JsonArray all = new JsonArray();
        JsonArray orders = array(api, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            String status = str(order, "status");
            if (!"paid".equals(status) && !"delivery".equals(status) && !"success".equals(status)) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (productId.equals(str(item, "product"))) {
                    JsonObject record = new JsonObject();
                    JsonObject buyer = api.member(str(order, "member_id"));
                    record.addProperty("nick_name", str(buyer, "nick_name"));
                    record.addProperty("property_name", item.getAsJsonObject("sku").has("properties_name")
                            ? str(item.getAsJsonObject("sku"), "properties_name") : "");
                    record.add("number", item.get("number"));
                    record.addProperty("action_time", order.has("pay_time") ? str(order, "pay_time") : str(order, "create_time"));
                    all.add(record);
                }
            }
        }
        int page = Integer.parseInt(r.query.getOrDefault("api.page", "1"));
        int size = Integer.parseInt(r.query.getOrDefault("api.size", "20"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static JsonElement promotions(DDApiStandIn api, DDApiStandIn.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array(api, "promotions")) {
            if (r.pathParams.get("id").equals(str(e.getAsJsonObject(), "product"))) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static String login(DDApiStandIn.Request r) {
        if (r.memberId == null) {
            throw new DDApiStandIn.ApiError(401, "请先登录");
        }
        return r.memberId;
    }

    static JsonArray array(DDApiStandIn api, String key) {
        if (!api.store().has(key)) {
            api.store().add(key, new JsonArray());
        }
        return api.store().getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted == null || !o.has(key) || wanted.equals(str(o, key));
    }

    private static boolean equalsOrBothEmpty(String a, String b) {
        return (a == null || a.isEmpty()) ? (b == null || b.isEmpty()) : a.equals(b);
    }

    private static JsonObject product(DDApiStandIn api, String id) {
        for (JsonElement e : array(api, "contents")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new DDApiStandIn.ApiError(404, "商品不存在或已下架");
    }

    /** The product's sku map for the id, or null for a product without skus. */
    private static JsonObject sku(JsonObject product, String skuId) {
        if (skuId == null || skuId.isEmpty() || !product.has("skus") || !product.getAsJsonObject("skus").has("maps")) {
            return null;
        }
        for (JsonElement e : product.getAsJsonObject("skus").getAsJsonArray("maps")) {
            if (skuId.equals(str(e.getAsJsonObject(), "sku_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasSkus(JsonObject product) {
        return product.has("skus") && product.getAsJsonObject("skus").has("maps")
                && product.getAsJsonObject("skus").getAsJsonArray("maps").size() > 0;
    }

    /** A product with skus needs one of its skus; one without takes none. */
    private static void checkSku(JsonObject product, String skuId) {
        if (hasSkus(product) && sku(product, skuId) == null) {
            throw new DDApiStandIn.ApiError(400, "请选择规格");
        }
    }

    private static int stock(JsonObject product, String skuId) {
        JsonObject sku = sku(product, skuId);
        if (sku != null) {
            return sku.has("quantity") ? Integer.parseInt(str(sku, "quantity")) : 0;
        }
        return product.has("num") ? product.get("num").getAsInt() : 0;
    }

    /** The number must be within the stock and, when the product has one, the purchase limit. */
    private static void checkNumber(JsonObject product, String skuId, int number) {
        if (number > stock(product, skuId)) {
            throw new DDApiStandIn.ApiError(400, "库存不足");
        }
        int quota = product.has("buy_quota") ? product.get("buy_quota").getAsInt() : 0;
        if (quota > 0 && number > quota) {
            throw new DDApiStandIn.ApiError(400, "超过限购数量");
        }
    }

    private static double unitPrice(JsonObject product, String skuId) {
        JsonObject sku = sku(product, skuId);
        if (sku != null && sku.has("price")) {
            return Double.parseDouble(str(sku, "price"));
        }
        JsonObject price = product.has("unit_price") ? product.getAsJsonObject("unit_price") : new JsonObject();
        return price.has("now") ? Double.parseDouble(str(price, "now")) : 0;
    }

    /** A cart item as the app reads it (DDCommodityInfo), priced from its product. */
    private static JsonObject cartView(DDApiStandIn api, JsonObject item) {
        JsonObject view = new JsonObject();
        view.addProperty("id", str(item, "id"));
        view.addProperty("product", str(item, "product"));
        view.addProperty("number", item.get("number").getAsInt());
        JsonObject product = null;
        for (JsonElement e : array(api, "contents")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(item, "product"))) {
                product = e.getAsJsonObject();
            }
        }
        String skuId = str(item, "sku_id");
        boolean valid = product != null && (!hasSkus(product) || sku(product, skuId) != null)
                && stock(product, skuId) > 0;
        view.addProperty("valid", valid);
        if (product != null) {
            fill(view, product, skuId);
        }
        return view;
    }

    private static void fill(JsonObject view, JsonObject product, String skuId) {
        view.addProperty("subject", str(product, "title"));
        if (product.has("indexpic")) {
            view.add("image_url", product.get("indexpic").deepCopy());
        }
        double price = unitPrice(product, skuId);
        view.addProperty("unit_price", price);
        view.addProperty("stock", stock(product, skuId));
        view.addProperty("buy_quota", product.has("buy_quota") ? product.get("buy_quota").getAsInt() : 0);
        JsonObject sku = new JsonObject();
        JsonObject map = sku(product, skuId);
        if (map != null) {
            sku.addProperty("sku_id", skuId);
            sku.addProperty("properties_name", str(map, "sku_name"));
        }
        view.add("sku", sku);
        view.addProperty("total", price * view.get("number").getAsInt());
    }

    /** One settled line {product, number, sku_id?, cart_item?}, checked against stock and priced. */
    private static JsonObject line(DDApiStandIn api, JsonObject param) {
        String productId = str(param, "product");
        String skuId = str(param, "sku_id");
        int number = param.has("number") ? param.get("number").getAsInt() : 0;
        if (number <= 0) {
            throw new DDApiStandIn.ApiError(400, "数量错误");
        }
        JsonObject product = product(api, productId);
        checkSku(product, skuId);
        checkNumber(product, skuId, number);
        JsonObject view = new JsonObject();
        view.addProperty("product", productId);
        view.addProperty("number", number);
        if (str(param, "cart_item") != null) {
            view.addProperty("cart_item", str(param, "cart_item"));
        }
        fill(view, product, skuId);
        return view;
    }

    private static JsonObject productsInfo(JsonArray products) {
        double total = 0;
        for (JsonElement e : products) {
            total += e.getAsJsonObject().get("total").getAsDouble();
        }
        JsonObject result = new JsonObject();
        result.add("products", products);
        result.add("promotions", new JsonArray());
        result.addProperty("total", total);
        return result;
    }

    /** The member's unused, unexpired coupon whose threshold (reach) the amount meets. */
    private static JsonObject usableCoupon(DDApiStandIn api, String memberId, String id, double amount) {
        for (JsonElement e : array(api, "user_coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (id.equals(str(coupon, "id")) && memberId.equals(str(coupon, "member_id"))) {
                if ("used".equals(str(coupon, "status"))
                        || (coupon.has("to_time") && str(coupon, "to_time").compareTo(now()) < 0)) {
                    throw new DDApiStandIn.ApiError(400, "优惠券不可用");
                }
                if (coupon.has("reach") && amount < coupon.get("reach").getAsDouble()) {
                    throw new DDApiStandIn.ApiError(400, "未达到优惠券使用门槛");
                }
                return coupon;
            }
        }
        throw new DDApiStandIn.ApiError(404, "优惠券不存在");
    }

    private static JsonObject cartItem(DDApiStandIn api, String memberId, String id) {
        for (JsonElement e : array(api, "carts")) {
            JsonObject item = e.getAsJsonObject();
            if (memberId.equals(str(item, "member_id")) && str(item, "id").equals(id)) {
                return item;
            }
        }
        throw new DDApiStandIn.ApiError(404, "购物车中没有该商品");
    }

    private static JsonObject address(DDApiStandIn api, String memberId, String id) {
        for (JsonElement e : array(api, "delivery_addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (memberId.equals(str(address, "member_id")) && str(address, "id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** The member's order with that number. */
    private static JsonObject order(DDApiStandIn api, DDApiStandIn.Request r, String orderNo) {
        String memberId = login(r);
        for (JsonElement e : array(api, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "order_no").equals(orderNo) && memberId.equals(str(order, "member_id"))) {
                return order;
            }
        }
        throw new DDApiStandIn.ApiError(404, "订单不存在");
    }

    private static JsonObject newOrder(DDApiStandIn api, String memberId, double total, String subject) {
        JsonArray orders = array(api, "orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", api.nextId("orders"));
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", Integer.parseInt(order.get("id").getAsString())));
        order.addProperty("member_id", memberId);
        order.addProperty("status", "unpaid");
        order.addProperty("total", total);
        order.addProperty("subject", subject);
        order.addProperty("create_time", now());
        orders.add(order);
        return order;
    }

    private static String subject(JsonArray items) {
        String first = str(items.get(0).getAsJsonObject(), "subject");
        return items.size() == 1 ? first : first + "等" + items.size() + "件商品";
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
