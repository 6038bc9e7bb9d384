// Stand-in for the store (billing) glue between the game engine and the store service; not rebuilt.
package com.soomla.cocos2dx.common;

public class NdkGlue {
    private static final NdkGlue INSTANCE = new NdkGlue();

    public static NdkGlue getInstance() {
        return INSTANCE;
    }
}
