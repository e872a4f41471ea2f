package com.obtarel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.lzy.okgo.OkGo;
import com.obtarel.im.MyApplication;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestPayments;
import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh backend replacement for each test, the app's requests pointed at it, no
 * stored user; helpers to wait for answers (they arrive from OkHttp's threads onto the paused main looper) and
 * to make users on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int nextPhone = 1000;
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty(OkGo.BACKEND_PROPERTY, backend.baseUrl());
        UserSingle.getInstance().clear(RuntimeEnvironment.getApplication());
        // the app and the picture picker's double-tap guard keep times and texts in statics while
        // Robolectric's clock restarts for each test
        setStatic(MyUtils.class, "sLastClickTime", -1L);
        setStatic(DoubleUtils.class, "lastClickTime", 0L);
        setStatic(ToastUtil.class, "sLastTime", 0L);
        setStatic(ToastUtil.class, "sLastString", null);
    }

    protected static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopBackend() {
        // the screens the test left open leave their windows, and answers still on their way land in this test: a
        // screen laid out again in the next test's set-up would find no application there
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.STOPPED)) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
                }
            }
        }
        waitFor("the app's requests", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(OkGo.BACKEND_PROPERTY);
        backend.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Connects the user to the IM service (as the app does at login). */
    protected static void connect(User user) {
        MyApplication.getInstance().start();
        boolean[] done = {false};
        IMManager.getInstance().connectIM(user.getIm_token(), true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                done[0] = true;
            }

            @Override
            public void onError(RErrorCode e) {
            }
        });
        waitFor("the IM connection of " + user.getId(), () -> done[0]);
    }

    /**
     * Waits until the connected IM user's newest message in the conversation has reached its receivers: a screen
     * shows a message as soon as it is attached, before the IM service has asked the backend for a group's members.
     */
    protected static void waitForDelivered(Conversation.ConversationType type, String targetId) {
        Message[] newest = new Message[1];
        waitFor("the message delivered", () -> {
            RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    newest[0] = messages.isEmpty() ? null : messages.get(0);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });
            return newest[0] != null && newest[0].getSentStatus() == Message.SentStatus.SENT;
        });
    }

    /** Taps the "add" cell of the screen's picture grid (R.id.recycler) and answers the picker with a small PNG. */
    protected static void pickImage(Activity post) throws IOException {
        ((RecyclerView) post.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        File image = new File(post.getCacheDir(), "picked.png");
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setCompressPath(image.getPath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Drags a finger up the list, past the point where it loads more, and waits for what that asks for. */
    protected static void pullUp(View list) {
        drag(list, 900, 200);
    }

    /** Drags a finger over the list from one height to another, lets go and waits for what that asks for. */
    protected static void drag(View list, int fromY, int toY) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 300, fromY + (toY - fromY) * i / 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 300, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the next page", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The first wheel in the view's tree (an option picker's first column), or null. */
    protected static WheelView firstWheel(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView wheel = firstWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) return wheel;
        }
        return null;
    }

    /** Waits for the activity to start another one and returns that intent, checking its target. */
    protected static Intent waitForStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The text of the app's latest toast (ToastUtil shows it in a view of its own), or null. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    /** A recharge order for the user, marked paid as a payment platform's notice would. */
    protected void paidRecharge(User user, String amount) {
        post("/api/order/submit_other", "token", user.getToken(), "pay_type", "2", "total_money", amount);
        TestPayments.markPaid(backend, TestPayments.lastOrder(backend).get("order_id"));
    }

    /** A POST to the backend replacement; returns the whole answer {code, desc, data}. */
    protected JsonObject post(String path, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new unused phone number. */
    protected static String newPhone() {
        return "1380000" + (nextPhone++);
    }

    /** Registers a user on the backend (SMS code, then register) and returns the user as the backend has it. */
    protected User registerOnBackend(String phone, String password) {
        post("/api/sms/send", "mobile", phone, "type", "1");
        JsonObject answer = post("/api/Register/register", "mobile", phone, "code", backend.lastSmsCode(phone),
                "password", password, "confirm_password", password);
        assertEquals(answer.toString(), "200", answer.get("code").getAsString());
        return new Gson().fromJson(answer.get("data"), User.class);
    }

    /** A registered user with the edition chosen, stored in the app as the logged-in user. */
    protected User signedInUser(String resource) {
        User user = registerOnBackend(newPhone(), "123456");
        JsonObject answer = post("/api/user/modify_version", "token", user.getToken(), "resource", resource);
        user = new Gson().fromJson(answer.get("data"), User.class);
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
