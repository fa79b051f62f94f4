package com.mirera.mirera.mode;

public class CameraModes {
    
    public static final String[] modes;

    static {
        // Index order is VIDEO=0, PHOTO=1, SQUARE=2, PANORAMA=3. Reordering changes what each
        // index means.
        String[] strArr = new String[]{"VIDEO", "PHOTO", "SQUARE", "PANORAMA"};
        modes = strArr;
    }
}
