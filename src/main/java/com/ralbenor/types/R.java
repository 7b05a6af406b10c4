package com.ralbenor.types;

public final class R {
    private R() {}
}
