// School-server stand-in (the real school server cannot be had): placeholder.
package stubserver;

final class SchoolErrorApi {
    static void register(StubServer s) {
    }
}
