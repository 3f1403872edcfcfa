/*
 * Carries one OrderPage.OrderItem reference, set at construction; a null argument is stored as is.
 */
package hzgo.entry;

import hzgo.entry.response.OrderPage;

public class OrderEvent {
    public OrderPage.OrderItem orderItem ;
    public OrderEvent(OrderPage.OrderItem p) {
        this.orderItem = p;
    }
}
