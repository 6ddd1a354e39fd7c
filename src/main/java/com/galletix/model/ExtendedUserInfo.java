/*
 * UserInfo plus a getTopGuid accessor.
 */
package com.galletix.model;

public interface ExtendedUserInfo extends UserInfo {
    String getTopGuid();

}
