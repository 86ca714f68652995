/*
 * Stand-in for the OAID SDK's native library (libmsaoaidsec.so), which GuDaApp loads with
 * System.loadLibrary at start. That SDK is a device service and can't be had here; nothing in the
 * app calls into the library, so the stand-in is an empty shared library that loads.
 */
