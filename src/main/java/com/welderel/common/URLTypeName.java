/*
 * Five URL type names; their ordinal values follow the declaration order.
 */
package com.welderel.common;

public enum URLTypeName {
    Atoc, Sncf, Eurostar, Renfe,Avlo_Renfe
}
