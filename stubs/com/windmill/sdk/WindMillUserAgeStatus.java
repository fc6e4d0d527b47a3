package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK: whether the user is age-restricted.
 */
public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusUnknown, WindAgeRestrictedStatusYES, WindAgeRestrictedStatusNO
}
