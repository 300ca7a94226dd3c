/*
 * Wraps an androidx pool so objects are built on demand and flagged on the way in and out. acquire
 * takes an object from the inner pool or, when that is empty, from the factory. release runs the
 * resetter and hands the object back. For objects that implement d_2, acquire sets flag a on e()'s
 * state to false and release sets it to true.
 */
package c.d.a.s.k;

import android.util.Log;

import androidx.core.util.Pools;

public final class a_2 {

    public interface d_2 {

        c.d.a.s.k.d_2 e();
    }

    public interface e_2<T> {

        void a(T object);
    }

    public interface b_2<T> {

        T a();
    }

    /**
     * No-op resetter that the static a method gives each pool it builds.
     */
    public static final e_2<Object> a = new e_2<Object>() {
        @Override
        public void a(Object object) {
        }
    };

    public static final class c_2<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> c_4;
        public final b_2<T> a;
        public final e_2<T> b;

        public c_2(Pools.Pool<T> pool, b_2<T> factory,
                   e_2<T> resetter) {
            this.c_4 = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            T result = c_4.acquire();
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // The state returned by e() must be a c.d.a.s.k.d_2.b_2, or this cast throws
            // ClassCastException.
            if (result instanceof d_2) {
                ((c.d.a.s.k.d_2.b_2) ((d_2) result).e())
                    .a = false;
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof d_2) {
                ((c.d.a.s.k.d_2.b_2) ((d_2) instance).e())
                    .a = true;
            }

            b.a(instance);

            // Returns false when the inner pool is full, after the flag and resetter have already
            // run for that object.
            return c_4.release(instance);
        }
    }

    public static <T extends d_2> Pools.Pool<T> a(int size, b_2<T> factory) {
        // SynchronizedPool needs a size above zero and holds at most size idle objects.
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(size);
        e_2 resetter = a;
        return new c_2<>(pool, factory, resetter);
    }
}
