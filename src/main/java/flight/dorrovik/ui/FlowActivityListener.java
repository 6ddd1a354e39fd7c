package flight.dorrovik.ui;

/**
 * Receives the DorroVikFlowActivity once it is attached.
 */
public interface FlowActivityListener {

    void onActivityAttached(DorroVikFlowActivity activity);

}
