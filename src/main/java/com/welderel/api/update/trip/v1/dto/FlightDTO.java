/*
 * Flight item data that extends ItemDTO with a settable boarding pass, which in turn holds a
 * barcode.
 */
package com.welderel.api.update.trip.v1.dto;

public class FlightDTO extends ItemDTO {
    private BoardingPassDTO boardingPass;

    public BoardingPassDTO getBoardingPass() {
        return boardingPass;
    }

    public void setBoardingPass(BoardingPassDTO boardingPass) {
        this.boardingPass = boardingPass;
    }
}
