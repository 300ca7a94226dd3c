// Stand-in for androidx.core's Pools.SynchronizedPool, handing on to it.
package b.i.i;

import androidx.core.util.Pools;

public class e_2<T> implements c_2<T> {
    private final Pools.SynchronizedPool<T> pool;

    public e_2(int maxPoolSize) {
        pool = new Pools.SynchronizedPool<>(maxPoolSize);
    }

    @Override
    public T b() {
        return pool.acquire();
    }

    @Override
    public boolean a(T instance) {
        return pool.release(instance);
    }
}
