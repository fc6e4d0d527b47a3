package com.windmill.sdk;

/**
 * Stand-in for the WindMill ad SDK: the user's GDPR consent.
 */
public enum WindMillConsentStatus {
    UNKNOWN, ACCEPT, DENIED
}
