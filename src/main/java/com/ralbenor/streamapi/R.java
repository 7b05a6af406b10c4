package com.ralbenor.streamapi;

public final class R {
  private R() {}
}
