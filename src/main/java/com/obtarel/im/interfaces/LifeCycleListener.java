/*
 * Callback contract with one method for each of the seven activity lifecycle stages.
 */
package com.obtarel.im.interfaces;

/**
 * 生命周期监听
 */
public interface LifeCycleListener {
    void onCreate();

    void onReStart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
