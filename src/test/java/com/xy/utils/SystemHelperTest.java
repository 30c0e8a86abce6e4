/*
 * Checks SystemHelper's process and task helpers against Robolectric's ActivityManager. Each test
 * fills its task and process lists. A shadow records each moveTaskToFront instead of moving
 * anything. One test also follows BaseMain into the background and back, checking that the app
 * brings its own task forward once.
 */
package com.xy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.game.main.BaseMain;
import com.game.main.CmgameApplication;
import com.game.main.GameRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The shadow applies to every test in this class, so each ActivityManager call here goes through
 * it.
 */
@Config(shadows = SystemHelperTest.MovingActivityManager.class)
public class SystemHelperTest extends GameRun {
    /** Robolectric's ActivityManager, keeping the tasks moved to the front. */
    @Implements(ActivityManager.class)
    public static class MovingActivityManager extends ShadowActivityManager {
        /**
         * Static, so it lasts across tests; tests that read it clear it first. Each entry is the
         * task id and flags.
         */
        static final List<String> moved = new ArrayList<>();

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            moved.add(taskId + " " + flags);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * The app's task sits second, behind another package's task, so a lookup that took the first
     * task would get the wrong one.
     */
    private void task(int id, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = id;
        task.baseActivity = task.topActivity = new ComponentName(packageName, "Main");
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        tasks.add(task);
        tasks.add(0, new ActivityManager.RunningTaskInfo());
        tasks.get(0).baseActivity = tasks.get(0).topActivity = new ComponentName("com.other", "Main");
        shadowOf(am).setTasks(tasks);
    }

    private void process(String name, int pid, int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(name, pid, null);
        process.importance = importance;
        // Replaces the whole process list with this single entry.
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void returnFromHomeBringsBaseMainBackOnce() {
        MovingActivityManager.moved.clear();
        ActivityController<BaseMain> game = Robolectric.buildActivity(BaseMain.class).setup();
        // Takes the splash start that setup caused, so later checks see only the return intent.
        shadowOf(game.get()).getNextStartedActivity();
        task(7, app.getPackageName());
        // The app's process is listed as cached, so when BaseMain stops, the app counts as sent
        // home.
        process(app.getPackageName(), 0, RunningAppProcessInfo.IMPORTANCE_CACHED);
        game.pause().stop();
        assertTrue(CmgameApplication.isBackHome);

        // Coming back moves task 7 with MOVE_TASK_WITH_HOME, starts BaseMain reordered to the
        // front in a new task, and clears the flag.
        game.restart().resume();
        assertFalse(CmgameApplication.isBackHome);
        assertEquals("[7 " + ActivityManager.MOVE_TASK_WITH_HOME + "]", MovingActivityManager.moved.toString());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseMain.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
        // A pause and resume with no stop leaves the flag unset, so nothing is moved or started
        // again.
        game.pause().resume();
        assertEquals(1, MovingActivityManager.moved.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appIsExistForInstalledPackagesOnly() {
        assertTrue(SystemHelper.appIsExist(app, app.getPackageName()));
        assertFalse(SystemHelper.appIsExist(app, "com.not.installed"));
        // A blank name counts as not installed.
        assertFalse(SystemHelper.appIsExist(app, "  "));
    }

    @Test
    public void runningForegroundOnlyForTheAppsOwnForegroundProcess() {
        // Only the app's own process at foreground importance counts; cached importance, or
        // another process name, gives false.
        process(app.getPackageName(), 0, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertTrue(SystemHelper.isRunningForeground(app));
        process(app.getPackageName(), 0, RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertFalse(SystemHelper.isRunningForeground(app));
        process("com.other", 0, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertFalse(SystemHelper.isRunningForeground(app));
    }

    @Test
    public void setTopAppMovesTheAppsOwnTask() {
        MovingActivityManager.moved.clear();
        task(9, app.getPackageName());
        SystemHelper.setTopApp(app);
        // The flags are 0 here, unlike the return from home.
        assertEquals("[9 0]", MovingActivityManager.moved.toString());
    }

    @Test
    public void killProcessByPidEndsTheNamedProcess() throws Exception {
        // A real OS process provides a pid that can be killed; the helper finds it by name in the
        // process list.
        Process sleeper = new ProcessBuilder("sleep", "60").start();
        try {
            process("test.sleeper", (int) sleeper.pid(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            SystemHelper.killProcessByPid(app, "test.sleeper");
            assertTrue(sleeper.waitFor(5, TimeUnit.SECONDS));
            // 137 is 128 plus 9, the exit value Java reports for a process killed by SIGKILL.
            assertEquals(137, sleeper.exitValue());
        } finally {
            // Ends the sleeper even if the helper failed, so it does not outlive the test.
            sleeper.destroyForcibly();
        }
    }
}
