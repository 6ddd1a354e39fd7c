package hotel.rooms.logic

/**
 * Shared time math.
 */
abstract class RoomTimeUtils {

    companion object {
        // return true if a new interval has elapsed
        fun isIntervalElapsed(start: Long, now: Long, intervalMs: Long): Boolean {
            // A start of 0 counts as never run, so this returns true at once. For example,
            // start=1000, now=6000 and interval=5000 gives true.
            return start == 0L || (now - start >= intervalMs) // allow initial run with start==0 state
        }

        // convert ms into [minutes, seconds]
        fun toMinutesAndSeconds(ms: Long): IntArray {
            // The division truncates. For example, 125999 ms becomes 125 s, which is [2, 5].
            // Negative input gives negative parts.
            val totalSeconds = (ms / 1000L).toInt()
            return intArrayOf(totalSeconds / 60, totalSeconds % 60)
        }
    }
}
