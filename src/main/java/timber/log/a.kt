/*
 * Fans each logging call out to an array of b instances. The companion a_2 is itself a b: its four
 * message methods pass the same message and arguments to every element of c in order, and f stores
 * a string for the calling thread on each element.
 */
package timber.log

abstract class a {

    abstract class b {
        private val a_3 = ThreadLocal<String>()

        abstract fun a(message: String?, vararg args: Any?)

        abstract fun b(message: String?, vararg args: Any?)

        fun c(): ThreadLocal<String> = a_3

        abstract fun d(message: String?, vararg args: Any?)

        abstract fun e(message: String?, vararg args: Any?)
    }

    /** Forwards every call to all trees in [c]. */
    companion object a_2 : b() {
        private val b = ArrayList<b>()
        /**
         * Volatile so a call on any thread sees the latest assigned array; each loop reads the
         * reference once and walks that array.
         */
        @Volatile private var c = emptyArray<b>()

        override fun a(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.a(message, *args)
            }
        }

        override fun b(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.b(message, *args)
            }
        }

        override fun d(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.d(message, *args)
            }
        }

        override fun e(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.e(message, *args)
            }
        }

        /** Sets [tag] for the current thread on every tree. */
        @JvmStatic
        fun f(tag: String) : b {
            for (tree in c) {
                tree.c().set(tag)
            }
            // Returning the companion lets a message call follow f in one expression.
            return this
        }

    }

}
