// Stands in for androidx.lifecycle.Lifecycle: holds the State values that callers use under the
// name d_2.c_2.
package androidx.lifecycle;

/**
 * Holder for {@link c_2}, the stand-in for {@link Lifecycle.State}.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * Stands in for {@link Lifecycle.State}; each constant wraps the real state.
     */
    public static final class c_2 {
        public static final c_2 CREATED = new c_2(Lifecycle.State.CREATED);

        /**
         * The real state this constant stands for.
         */
        public final Lifecycle.State state;

        private c_2(Lifecycle.State state) {
            this.state = state;
        }
    }
}
