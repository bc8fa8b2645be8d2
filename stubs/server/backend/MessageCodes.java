package backend;

/**
 * Notices and the staff chat history.
 */
class MessageCodes {

    void register(final Backend backend) {
    }
}
