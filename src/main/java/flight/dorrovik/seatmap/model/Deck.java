package flight.dorrovik.seatmap.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

/**
 * Model object representing data structure for a deck.
 */
public class Deck implements LoadedInRuntime {
    /**
     * DeckState validation requires level to be non-empty.
     */
    public String level;
    public ArrayList<Cabin> cabins;
}
