// Stand-in for Guava's ImmutableList (as ExoPlayer 2.17.1 uses it): a fixed list.
package c.g.c.b;

import java.util.AbstractList;
import java.util.Collection;

public class t<E> extends AbstractList<E> {
    private final Object[] items;

    t(Object[] items) {
        this.items = items;
    }

    /** A list of one element. */
    public static <E> t<E> z(E element) {
        return new t<>(new Object[]{element});
    }

    /** A fixed copy of the elements. */
    public static <E> t<E> t(Collection<? extends E> elements) {
        return new t<>(elements.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
