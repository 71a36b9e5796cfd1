package com.lorreZa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.lorreZa.adapters.CardsBasicAdapter;
import com.lorreZa.adapters.TextColorGridAdapter;
import com.lorreZa.helpers.AdsHelper;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * What Android does for an installed app and Robolectric does not: it creates the manifest's
 * content providers, signs the package and gives the window focus. Used by the tests and the start.
 */
public final class AppHost {

    /**
     * Each reset static's value from the first start; every later start puts these back.
     */
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    private AppHost() {
    }

    /** Starts the launcher activity as a user does, after the host part. */
    public static ActivityController<HomeActivity> startHome() {
        resetAppState();
        // Created by hand here, as Android would at launch.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        // a release signature: not the Android debug certificate that isDebuggable looks for
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Robolectric gives the window no focus unless it is told to.
        controller.windowFocusChanged(true);
        // Lets work posted during setup run before the test starts.
        idle(Duration.ofMillis(500));
        return controller;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The app and androidx keep state in statics, which outlive one Robolectric test: each start
     * gets them as a new process would.
     */
    private static void resetAppState() {
        // Resets the process owner to the state it has before any activity starts, so the next
        // start sends ON_START again.
        LifecycleOwner process = ProcessLifecycleOwner.get();
        set(process, "startedCounter", 0);
        set(process, "resumedCounter", 0);
        set(process, "pauseSent", true);
        set(process, "stopSent", true);
        set(process, "registry", new LifecycleRegistry(process));
        // the Application of this test made its AppOpenManager before the reset
        process.getLifecycle().addObserver(Application.appOpenManager);

        for (Class<?> type : new Class<?>[]{Constants.class, HomeActivity.class, AdsHelper.class,
                PreferencesManager.class, CardsBasicAdapter.class, TextColorGridAdapter.class,
                AppInitializer.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only non-final statics are recorded and restored; final ones keep their values.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // The first start records the values, and every later start restores them.
                    if (FIRST_VALUES.containsKey(field)) {
                        field.set(null, FIRST_VALUES.get(field));
                    } else {
                        FIRST_VALUES.put(field, field.get(null));
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once.
            throw new AssertionError(e);
        }
    }
}
