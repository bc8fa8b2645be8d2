package backend;

/**
 * Common screens: products and the cities they may be paid from.
 */
class CommonCodes {

    void register(final Backend backend) {
    }
}
