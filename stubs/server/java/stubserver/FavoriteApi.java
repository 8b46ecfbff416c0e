// School-server stand-in (the real school server cannot be had): placeholder.
package stubserver;

final class FavoriteApi {
    static void register(StubServer s) {
    }
}
