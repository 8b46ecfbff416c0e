// School-server stand-in (the real school server cannot be had): placeholder.
package stubserver;

final class ServiceApi {
    static void register(StubServer s) {
    }
}
