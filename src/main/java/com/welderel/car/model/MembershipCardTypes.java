/*
 * Five membership card kinds, declared in this order.
 */
package com.welderel.car.model;

public enum MembershipCardTypes {
    Car,Airline,New,AddNew,Select;
}
