package backend;

/**
 * Notices and chat history.
 */
class MessageCodes {

    void register(final Backend backend) {
    }
}
