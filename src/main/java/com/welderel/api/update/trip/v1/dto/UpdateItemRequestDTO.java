/*
 * Pairs a query that names the item to change with the new item data. The data is typed by the
 * ItemDTO subclass I, and both fields are mutable.
 */
package com.welderel.api.update.trip.v1.dto;

public class UpdateItemRequestDTO<I extends ItemDTO> {

    protected ItemQueryDTO query;
    protected I update;

    public ItemQueryDTO getQuery() {
        return query;
    }

    public I getUpdate() {
        return update;
    }

    public void setQuery(ItemQueryDTO query) {
        this.query = query;
    }

    public void setUpdate(I update) {
        this.update = update;
    }

}
