package com.ralvalin.ishwarivegetablesuppliers;

public class UnicodeFormatter {

    /** The byte as two hex digits. */
    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
