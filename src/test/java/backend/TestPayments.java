package backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-only access to the backend replacement's orders. Marking an order paid (what a payment
 * platform's notice would do) is possible here alone: no route of the replacement does it.
 */
public final class TestPayments {

    /** The newest recharge order, as a copy, or null. */
    public static Map<String, String> lastOrder(BackendServer server) {
        synchronized (server.store) {
            List<Store.Row> orders = server.store.table("orders");
            return orders.isEmpty() ? null : new HashMap<String, String>(orders.get(orders.size() - 1));
        }
    }

    /** Sets the order paid and credits its amount to the owner's wallet. */
    public static void markPaid(BackendServer server, String orderId) {
        synchronized (server.store) {
            Store.Row order = server.store.find("orders", "order_id", orderId);
            order.set("status", "1");
            PayApi.book(server.store, server.store.userById(order.s("user_id")), "充值",
                    new BigDecimal(order.s("total_money")), "钱包充值");
        }
    }
}
