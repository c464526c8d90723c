package com.sy4399.xxcs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: it does the Unity engine's part and no more. MainActivity is launched under
 * Robolectric as Android would launch it; then each line of standard input, "method arg…", calls
 * that public MainActivity method as the game's scripts would (the last argument keeps its
 * spaces), prints what it returns after "=> ", and lets the main looper run what was posted, so
 * each UnitySendMessage shows. It ends at the end of input.
 */
public class GameConsole extends AppTestBase {
    public static void main(String[] args) {
        // play() runs as a JUnit test so the Robolectric runner can build the Android environment
        // that main alone lacks.
        Result result = JUnitCore.runClasses(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves threads running that would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Every log line, the "Unity" messages among them, is printed as it is written.
        ShadowLog.stream = System.out;
        launch();

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Limit 2 keeps everything after the first word whole for the arguments.
            String[] words = line.trim().split(" ", 2);
            // Only methods that return String can be called; with overloads, the first one
            // reflection lists is used.
            Method method = Arrays.stream(MainActivity.class.getDeclaredMethods())
                    .filter(m -> m.getName().equals(words[0]) && m.getReturnType() == String.class)
                    .findFirst().orElse(null);
            if (method == null) {
                System.out.println("=> no such method: " + words[0]);
                continue;
            }
            int count = method.getParameterCount();
            Object[] arguments = new Object[count];
            // Words not given become empty strings, so a method can be called with fewer words
            // than parameters.
            Arrays.fill(arguments, "");
            if (words.length > 1 && count > 0) {
                // Limit count keeps the spaces in the last argument: with two parameters, "a b c"
                // gives "a" and "b c".
                String[] given = words[1].split(" ", count);
                System.arraycopy(given, 0, arguments, 0, given.length);
            }
            try {
                System.out.println("=> " + method.invoke(activity, arguments));
            } catch (InvocationTargetException e) {
                // An exception thrown by the method is printed and the session goes on.
                System.out.println("=> " + e.getCause());
            }
            idle();
        }
    }
}
