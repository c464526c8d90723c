package com.example.alipaylib;

public final class R {
    private R() {}
}
