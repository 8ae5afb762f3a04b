/*
 * Holds one Otto Bus created at class load, so every caller of getInstance posts to and subscribes
 * on the same bus.
 */
package bus;

import com.squareup.otto.Bus;

/**
 * App 的 Otto 事件总线
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
