/*
 * Interface declaring a String getter, char and byte array getters, and int-returning methods that
 * take a destination array and an offset.
 */
package com.fasterxml.jackson.core;

public interface u_2 {

    int a(char[] dest, int offset);
    char[] b();
    byte[] c();
    int d(byte[] dest, int offset);
    int e(char[] dest, int offset);
    int f(byte[] dest, int offset);
    byte[] g();
    String getValue();
}
