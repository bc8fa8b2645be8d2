package backend;

/**
 * Account settings: passwords, profile, institutions of the user.
 */
class AccountCodes {

    void register(final Backend backend) {
    }
}
