package backend;

/**
 * Uploads: the storage credentials (00009), the object store the files are put to, and the record of each upload (00008).
 */
class UploadCodes {

    void register(final Backend backend) {
    }
}
