package backend;

/**
 * Members: groups, member records and applications.
 */
class MemberCodes {

    void register(final Backend backend) {
    }
}
