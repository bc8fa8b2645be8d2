package backend;

/**
 * Web pages, the pay password, QR codes, payments, products and cities.
 */
class WebCodes {

    void register(final Backend backend) {
    }
}
