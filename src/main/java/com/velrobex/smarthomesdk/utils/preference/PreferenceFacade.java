package com.velrobex.smarthomesdk.utils.preference;

/**
 * What Preference forwards its calls to: the built facade, or EmptyPreferenceFacade before init.
 */
public interface PreferenceFacade {

    <T> boolean put(String key, T value);

    <T> T get(String key);

    <T> T get(String key, T defaultValue);

    long count();

    boolean deleteAll();

    boolean delete(String key);

    boolean contains(String key);

    boolean isBuilt();

    void destroy();

    /**
     * Stands in before Preference.init: every call but isBuilt and destroy fails with
     * IllegalStateException.
     */
    class EmptyPreferenceFacade implements PreferenceFacade {

        /**
         * A new exception is made for each call, so its stack trace points at the caller that used
         * the store too early.
         */
        private static IllegalStateException notBuilt() {
            return new IllegalStateException("Preference is not initialized. Call Preference.init(context) first.");
        }

        @Override
        public <T> boolean put(String key, T value) {
            throw notBuilt();
        }

        @Override
        public <T> T get(String key) {
            throw notBuilt();
        }

        @Override
        public <T> T get(String key, T defaultValue) {
            throw notBuilt();
        }

        @Override
        public long count() {
            throw notBuilt();
        }

        @Override
        public boolean deleteAll() {
            throw notBuilt();
        }

        @Override
        public boolean delete(String key) {
            throw notBuilt();
        }

        @Override
        public boolean contains(String key) {
            throw notBuilt();
        }

        /**
         * This is the only query that works before init, so callers can test readiness without
         * catching the exception.
         */
        @Override
        public boolean isBuilt() {
            return false;
        }

        /**
         * Does nothing, so destroy can be called safely even when nothing was built.
         */
        @Override
        public void destroy() {
        }
    }
}
