package backend;

/**
 * Shop management: the institution's settings, switches, repair items and the provider search.
 */
class ShopCodes {

    void register(final Backend backend) {
    }
}
