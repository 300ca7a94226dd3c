// Stand-in for androidx.core's Pools.Pool, under the name the first-commit pool helper uses.
package b.i.i;

public interface c_2<T> {

    /** Takes an instance, or null when the pool is empty. */
    T b();

    /** Gives an instance back; false when the pool is full. */
    boolean a(T instance);
}
