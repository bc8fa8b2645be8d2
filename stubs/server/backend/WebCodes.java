package backend;

/**
 * Web pages' requests: the pay password, QR codes, payments and sharing.
 */
class WebCodes {

    void register(final Backend backend) {
    }
}
