/*
 * Loads the native tracepath library once, when the class initialises, and declares a native
 * telnet call. A load failure is printed and leaves libraryLoaded false instead of stopping class
 * loading.
 */
package com.garvaren.misc.LDNetDiagnoService;

public class LDNetSocket {
    public boolean active;

    static boolean libraryLoaded = false;


    static {
        try {
            System.loadLibrary("tracepath");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in the native library. Calling it when libraryLoaded is false throws
     * UnsatisfiedLinkError.
     */
    public native void startJNITelnet(String ip, String timeout);

    private LDNetSocket( ) {
        this.active = true;
        this.timeout = 6000;
        this.counters = new long[] {0, 0, 0, 0};
    }


    private static LDNetSocket instance;

    public void releaseInstance( ) {
        if (instance != null) {
            instance = null;
        }
    }

    private int timeout;

    private long[] counters;
}
