package backend;

/**
 * The shop: its settings, switches, repair items, provider search and applications.
 */
class ShopCodes {

    void register(final Backend backend) {
    }
}
