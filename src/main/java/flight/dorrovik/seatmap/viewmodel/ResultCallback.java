/*
 * Single-method callback that hands a result of type Result to its receiver.
 */
package flight.dorrovik.seatmap.viewmodel;

public interface ResultCallback<Result> {
    void onResult(Result result);
}
