// Stand-in for ExoPlayer 2.17.1's MediaItem and its configurations, as the app builds them.
package c.g.b.a;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class b2 {
    /** Where the media is. */
    public final i_2 g;

    public b2(String mediaId, d_2 clipping, i_2 localConfiguration, g_2 liveConfiguration,
              c2 mediaMetadata, Object requestMetadata) {
        // This stub drops the id, clipping, live settings and metadata, which ExoPlayer's
        // MediaItem keeps.
        this.g = localConfiguration;
    }

    public static b2 b(Uri uri) {
        i_2 local = new i_2(uri, null, null, null, Collections.emptyList(), null,
                Collections.emptyList(), null, null);
        return new b2("", new d_2.a_2().a(), local, new g_2.a_2().a(), c2.d, null);
    }

    /** Clipping: none. */
    public static class d_2 {
        public static class a_2 {
            public d_2 a() {
                return new d_2();
            }
        }
    }

    /** DRM: none is used here. */
    public static class f_2 {
        public f_2(a_2 builder, Object unused) {
        }

        public static class a_2 {
            public UUID a;
            public Uri b;

            public a_2(UUID scheme) {
                this.a = scheme;
            }
        }
    }

    /** Live playback: none. */
    public static class g_2 {
        public static class a_2 {
            public g_2 a() {
                return new g_2();
            }
        }
    }

    /** Where the media is: its Uri (a). Side-loaded subtitle tracks are not rendered here. */
    public static class i_2 {
        public final Uri a;

        public i_2(Uri uri, String mimeType, f_2 drm, Object ads, List<?> streamKeys,
                   String customCacheKey, List<?> subtitleConfigurations, Object tag, Object unused) {
            // This stub keeps only the Uri; ExoPlayer's configuration also keeps the MIME type,
            // DRM, stream keys, cache key and subtitle tracks.
            this.a = uri;
        }
    }

    /** A side-loaded subtitle track: nothing renders it here. */
    public static class k {
        public k(a_2 builder, Object unused) {
        }

        public static class a_2 {
            public final Uri a;
            public String b;
            public String c;
            public int d;

            public a_2(Uri uri) {
                this.a = uri;
            }
        }
    }
}
