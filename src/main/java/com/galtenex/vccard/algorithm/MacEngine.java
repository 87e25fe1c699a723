package com.galtenex.vccard.algorithm;

/**
 * A keyed MAC used in steps: init with a key, then update with data, then doFinal writes
 * getMacSize bytes.
 */
public abstract interface MacEngine
{
  public abstract void init(com.galtenex.vccard.algorithm.CipherParameters params);

  public abstract int doFinal(byte[] out, int outOffset);

  public abstract int getMacSize();

  public abstract void update(byte[] input, int inputOffset, int length);
}
