/*
 * Holds one vehicle's amenity data, such as name, code, availability, image, capacity, age limits
 * and a note. The constructor fills most fields. Doors, seats and bags are set only through
 * setters, so they read 0 until a setter is called.
 */
package com.welderel.car.model;

public class CarAmenitiesModel {
    private String name;
    private String code;
    private boolean available;
    private String imageUrl;
    private int capacity;
    private int doors;
    private int seats;
    private int bags;
    private int minAge;
    private int maxAge;
    private String note;

    public CarAmenitiesModel(String name, String code, boolean available, String imageUrl, int capacity, int minAge, int maxAge, String note) {
        this.name = name;
        this.code = code;
        this.available = available;
        this.imageUrl = imageUrl;
        this.capacity = capacity;
        this.minAge = minAge;
        this.maxAge = maxAge;
        // A null note is stored as an empty string, so getNote never returns null.
        this.note = note != null ? note : "";
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public int getMinAge() {
        return minAge;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public int getBags() {
        return bags;
    }

    /**
     * Returns the same field as getName, so a call to setName changes the label too.
     */
    public String getLabel() {
        return name;
    }

    public int getSeats() {
        return seats;
    }

    public int getDoors() {
        return doors;
    }


    public int getCapacity() {
        return capacity;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public String getCode() {
        return code;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setBags(int bags) {
        this.bags = bags;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setDoors(int doors) {
        this.doors = doors;
    }
}
