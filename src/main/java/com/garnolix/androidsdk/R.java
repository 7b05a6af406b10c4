package com.garnolix.androidsdk;

public final class R {
    private R() { }

    public static final class string {
        
        public static final int app_name = 2132082812;

        private string() { }
    }
}
