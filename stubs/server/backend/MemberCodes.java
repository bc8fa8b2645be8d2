package backend;

/**
 * Members: groups, member records, applications.
 */
class MemberCodes {

    void register(final Backend backend) {
    }
}
