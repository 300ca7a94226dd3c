// Stand-in for ExoPlayer 2.17.1's DefaultDrmSessionManagerProvider: this player has no DRM.
package c.g.b.a.k3;

import c.g.b.a.b2;

public class t {

    /** The DRM session manager for the item: none here. */
    public Object b(b2 mediaItem) {
        // This always gives null, whereas the library gives a manager object even for items
        // without DRM.
        return null;
    }
}
