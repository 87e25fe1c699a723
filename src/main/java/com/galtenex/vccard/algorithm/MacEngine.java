/*
 * MAC contract: init with a key, update with data, then doFinal writes the tag.
 */
package com.galtenex.vccard.algorithm;

public interface MacEngine
{
  void init(CipherParameters params);

  int doFinal(byte[] out, int outOffset);

  int getMacSize();

  void update(byte[] input, int inputOffset, int length);
}
