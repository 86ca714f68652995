/*
 * Loads the native tracepath library during class initialisation and declares a native traceroute
 * call for a host. If loading fails, the error is printed and libraryLoaded stays false.
 */
package com.garvaren.misc.LDNetDiagnoService;

public class LDNetTraceRoute {
    public boolean enabled;

    static boolean libraryLoaded = false;
    private final String tag;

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
     * Backed by the native library loaded in the static block above.
     */
    public native void startJNICTraceRoute(String host);

    private LDNetTraceRoute( ) {
        this.tag = "LDNetTraceRoute";
        this.enabled = true;
    }


    private static LDNetTraceRoute instance;

    public void releaseInstance( ) {
        if (instance != null) {
            instance = null;
        }
    }
}
