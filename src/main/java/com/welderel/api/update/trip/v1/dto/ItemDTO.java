package com.welderel.api.update.trip.v1.dto;

/**
 * Base of the item data an UpdateItemRequestDTO carries; each item type adds its own fields.
 */
public class ItemDTO {
}
