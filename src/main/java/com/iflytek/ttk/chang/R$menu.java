package com.iflytek.ttk.chang;

/**
 * The single menu resource has entry index 0 of its type (0x7F0E0000). Pass it to
 * MenuInflater.inflate.
 */
public final class R$menu {
    public static final int main = 2131623936;

    public R$menu() {
    }
}
