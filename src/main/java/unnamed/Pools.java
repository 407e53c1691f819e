/*
 * Fixed-size object pools that return released instances in last-in, first-out order and never
 * create objects themselves, so callers fall back to new instances when acquire returns null.
 */
package unnamed;

final class Pools {

    interface Pool<T> {

        T acquire();

        boolean release(T element);

        void releaseAll(T[] elements, int count);
    }

    static class SimplePool<T> implements Pool<T> {
        private final Object[] items;
        private int size;

        SimplePool(int maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[maxSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Takes from the top of the stack and nulls that slot, so the pool keeps no reference
            // to an instance it has handed out.
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) items[lastPooledIndex];
                items[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // A full pool refuses the instance and returns false, leaving the pool unchanged.
            if (size < items.length) {
                items[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        @Override
        public void releaseAll(T[] elements, int count) {
            // count is clamped to the array length; elements beyond the pool's free space are
            // dropped without notice, and nulls are stored like any other element.
            if (count > elements.length) {
                count = elements.length;
            }
            for (int i = 0; i < count; i++) {
                T element = elements[i];
                if (size < items.length) {
                    items[size] = element;
                    size++;
                }
            }
        }
    }
}
