package com.galvivo.request.net.data;

/**
 * The data of an ApiService answer that no screen of this build reads yet.
 */
public class IntegralUserPowerBean {
}
