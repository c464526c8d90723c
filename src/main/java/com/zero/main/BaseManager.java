/*
 * Keeps one static registry of manager instances keyed by simple class name, and gives each
 * manager empty lifecycle hooks to override. ZeroMain fills the registry, resolves names from Lua
 * calls through it, and forwards each activity callback to every registered instance.
 */
package com.zero.main;

import android.content.Intent;
import android.os.Bundle;

import com.zero.tools.ZLogger;

import java.util.Collection;
import java.util.HashMap;

public class BaseManager {
    /**
     * The key is the part of getName() after the last dot, so two managers with the same simple
     * name in different packages collide and the later put replaces the earlier.
     */
    private static HashMap<String, BaseManager> subManagerHashMap = new HashMap<>();
    static boolean addSubManager(Class<BaseManager> subManagerClass) {
        String fullClassName = subManagerClass.getName();
        String[] split = fullClassName.split("\\.");
        String subManagerClassName = split[split.length - 1];
        try {
            // Needs an accessible no-argument constructor; any failure here, including a
            // constructor that throws, leaves the map unchanged and returns false.
            BaseManager baseManager = subManagerClass.newInstance();
            subManagerHashMap.put(subManagerClassName, baseManager);
            return true;
        } catch (Exception ex) {
            ZLogger.Error("[BaseManager.java] 实例化BaseManager子类失败（可能非BaseManager子类，可能实例化时报错） fullClassName={0}", fullClassName);
            return false;
        }
    }

    static <T> T getSubManager(Class<T> subManagerClass) {
        String fullClassName = subManagerClass.getName();
        String[] split = fullClassName.split("\\.");
        String subManagerClassName = split[split.length - 1];
        return (T) getSubManager(subManagerClassName);
    }

    /**
     * Returns null for an unknown name after logging, so callers must handle null themselves.
     */
    static BaseManager getSubManager(String subManagerClassName) {
        BaseManager baseManager = subManagerHashMap.get(subManagerClassName);
        if (baseManager == null) {
            ZLogger.Error("[BaseManager.java] 获取Manager失败，可以检查是否没在ZeroMain.managerList中添加 subManagerClassName={0}", subManagerClassName);
        }
        return baseManager;
    }

    static void clearAllSubManagers() {
        subManagerHashMap.clear();
    }

    static Collection<BaseManager> getAllSubManagers() {
        // A live view of the map in HashMap order, not registration order, so the order in which
        // managers receive lifecycle calls is not fixed.
        return subManagerHashMap.values();
    }

    protected final <T> T getOtherManager(Class<T> subManagerClass) {
        return getSubManager(subManagerClass);
    }

    public void start(Bundle savedInstanceState) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
