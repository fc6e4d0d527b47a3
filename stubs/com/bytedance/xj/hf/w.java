package com.bytedance.xj.hf;

/**
 * Stand-in for the ByteDance ad SDK's operation code (the SDK is not served, and ads stay off):
 * the key under which app.sdk.Registry keeps its parameter providers. The app calls no member.
 */
public class w {
}
