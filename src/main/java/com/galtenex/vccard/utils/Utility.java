package com.galtenex.vccard.utils;

import java.io.File;

public class Utility {
    /** True when an su binary is on the device. */
    public static boolean getRootAuth() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
