package com.taldario.locker.sdk;

// No-op implementation of SdkTag for SDK
public class SdkTagImpl implements SdkTag {

}
