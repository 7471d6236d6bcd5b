package com.peltetro.rxnet;

public final class R {
    private R() {
    }
}
