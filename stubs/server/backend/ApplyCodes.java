package backend;

/**
 * Applications to join as a shop: submitting, editing and viewing them.
 */
class ApplyCodes {

    void register(final Backend backend) {
    }
}
