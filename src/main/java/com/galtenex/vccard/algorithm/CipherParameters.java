package com.galtenex.vccard.algorithm;

/** Marker for the key material a MacEngine is initialised with. */
public interface CipherParameters {
}
