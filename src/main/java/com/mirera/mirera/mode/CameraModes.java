package com.mirera.mirera.mode;

public class CameraModes {
    
    // Index order is VIDEO=0, PHOTO=1, SQUARE=2, PANORAMA=3. Reordering changes what each index
    // means.
    public static final String[] modes = {"VIDEO", "PHOTO", "SQUARE", "PANORAMA"};
}
