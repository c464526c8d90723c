/*
 * Bridges calls from Lua into the registered managers and fans activity lifecycle callbacks out to
 * them. Construction rebuilds the BaseManager registry from managerList, so a manager is reachable
 * only if its class is listed there. callByJson turns a "Class.method" name and a JSON argument
 * string into a reflective call on the named manager, or on this object when the name has no dot,
 * and returns the result as a string.
 */
package com.zero.main;

import android.content.Intent;
import android.os.Bundle;

import com.sy7.IZeroMain;
import com.zero.manager.background.BackgroundManager;
import com.zero.manager.immersion.ImmersionManager;
import com.zero.manager.log.LogManager;
import com.zero.manager.sdk.SdkManager;
import com.zero.manager.share.ShareManager;
import com.zero.manager.utils.UtilsManager;
import com.zero.tools.ZLogger;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * 各个平台统一的接口类
 */
public class ZeroMain implements IZeroMain {

    //在这里注册Manager
    private Class<BaseManager>[] managerList = new Class[]{
            ImmersionManager.class,
            LogManager.class,
            SdkManager.class,
            ShareManager.class,
            UtilsManager.class,
            BackgroundManager.class,
    };

    public ZeroMain() {
        // The registry is static and shared, so each new ZeroMain starts from an empty map and
        // ends with fresh instances of the listed classes only.
        BaseManager.clearAllSubManagers();
        for (Class<BaseManager> baseManagerClass : managerList) {
            BaseManager.addSubManager(baseManagerClass);
        }
    }

    /**
     * 供Lua调用
     *
     * @param classMethodName 类名+方法名，以"."分隔
     * @param argsJson        方法参数
     */
    @Override
    public String callByJson(String classMethodName, String argsJson) {
        try {
            // A null, empty or whitespace-only argsJson becomes an empty object, so target methods
            // always receive a non-null JSONObject; malformed JSON throws and lands in the catch
            // below.
            JSONObject argsJsonObject = (argsJson == null || argsJson.trim().compareTo("") == 0) ? new JSONObject() : new JSONObject(argsJson);
            //获取类名和方法名
            String methodName = classMethodName;
            Object objectToInvoke = this;
            if (classMethodName.contains(".")) {
                // Only the first two parts count: "BackgroundManager.getApplicationStatus" selects
                // the BackgroundManager instance and its getApplicationStatus method, and a third
                // part is ignored.
                String[] split = classMethodName.split("\\.");
                String className = split[0];
                methodName = split[1];
                // An unregistered name gives null here, so getClass below throws and the call ends
                // as an error result.
                objectToInvoke = BaseManager.getSubManager(className);
            }
            // getDeclaredMethod finds only methods declared on the exact runtime class that take a
            // single JSONObject, so inherited methods and other signatures cannot be called this
            // way.
            Object result = objectToInvoke.getClass().getDeclaredMethod(methodName, JSONObject.class).invoke(objectToInvoke, argsJsonObject);
            if (result != null) {
                return result.toString();
            }
            return "";
        } catch (Exception ex) {
            // An exception thrown by the called method comes wrapped by reflection, with no message
            // of its own, so its cause is reported.
            Throwable error = ex instanceof InvocationTargetException ? ex.getCause() : ex;
            ZLogger.Error("callByJsonObject调用异常 classMethodName={0} argsJson={1} exception={2}", classMethodName, argsJson, error.getMessage());
            // Errors carry a "!!" prefix so the caller can tell them from normal results; a cause
            // with no message yields "!!null".
            return "!!" + error.getMessage();
        }
    }

    @Override
    public void start(Bundle savedInstanceState) {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.start(savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onResume();
        }
    }

    @Override
    public void onPause() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onPause();
        }
    }

    @Override
    public void onStop() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (BaseManager baseManager : BaseManager.getAllSubManagers()) {
            baseManager.onDestroy();
        }
    }
}
