package backend;

/**
 * Accounts: sign-in, the user's record, profile, passwords, SMS codes, uploads.
 */
class UserCodes {

    void register(final Backend backend) {
    }
}
