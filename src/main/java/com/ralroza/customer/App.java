package com.ralroza.customer;

import android.app.Application;

public class App extends Application {
    /**
     * True while the push token still has to reach the server. HomeFragment uploads it while this
     * is set and clears it once the server confirms, so every new install uploads its token once.
     */
    public static boolean refreshtocken = true;
}
