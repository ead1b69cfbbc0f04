/*
 * Tests how GetGifListVm loads the voice room's gift lists against a local BackendServer. Before
 * each test the HTTP layer is pointed at that server and gift group 11 is emptied in GiftManager.
 * Each test logs a user in through LoginReposity and then drives the view model. Results arrive
 * asynchronously, so waitFor pumps the main looper until they land.
 */
package com.quararen.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.calrovel.backend.BackendServer;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.LoginReposity;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.ChatRoomInfo;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.config.RenovaceHttpConfig;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.Renovace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The voice room's gift lists: GetGifListVm fetches them from the server into GiftManager. */
@RunWith(RobolectricTestRunner.class)
public class GetGifListVmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // BackendServer.start returns the local server's base address, published under the
        // calrovel.host property.
        System.setProperty("calrovel.host", BackendServer.start());
        Renovace.init(app, new RenovaceHttpConfig());
        // Emptying group 11 first means the later wait for two entries can only pass once the
        // fetch has refilled it, not from a previous test's data.
        GiftManager.getInstance().setGiftList(11, Collections.emptyList());
    }

    private void login(String account, String password) {
        // Logging out first means hasLogin turns true only after this login's saveLoginInfo runs,
        // not from a session left by an earlier test.
        UserInfoManager.INSTANCE.logout();
        ReposityManager.getInstance().getReposity(LoginReposity.class).login(account, password)
                .subscribe(UserInfoManager.INSTANCE::saveLoginInfo);
        waitFor(() -> UserInfoManager.INSTANCE.hasLogin());
    }

    @Test
    public void creatingItFillsEveryListOfGiftManagerFromTheServer() {
        login("lan", "lan-1001");
        // The instance is discarded: the fetches that fill GiftManager start from construction
        // alone.
        new GetGifListVm(app, null);
        // Only group 11 is awaited; groups 1, 12 and 13 are read straight after and are expected
        // to be filled by then.
        waitFor(() -> GiftManager.getInstance().getGiftList(11, 0).size() == 2);
        assertEquals("Rocket", GiftManager.getInstance().getGiftList(11, 0).get(1).getGiftName());
        assertEquals("Clover", GiftManager.getInstance().getGiftList(1, 0).get(0).getGiftName());
        assertEquals("12", GiftManager.getInstance().getGiftList(12, 0).get(0).getCategory());
        assertEquals("Fan light", GiftManager.getInstance().getGiftList(13, 0).get(0).getGiftName());
    }

    @Test
    public void onlyAGuardOfTheRoomsOwnerGetsTheGuardGifts() {
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id("9001");
        // The guard check is about this room's owner, so the session must be set before
        // loadGuardGiftList is called.
        AudioRoomManager.INSTANCE.setRoomSession(room);
        GetGifListVm vm = new GetGifListVm(app, null);

        // One view model serves both users, so the guard list depends on who is logged in when
        // loadGuardGiftList runs, not when the view model was made.
        login("kai", "kai-1003");
        assertEquals("Shield", guardGifts(vm).get(0).getGiftName());

        login("mo", "mo-1002");
        assertTrue(guardGifts(vm).isEmpty());
    }

    private static List<GiftItemBean> guardGifts(GetGifListVm vm) {
        List<List<GiftItemBean>> got = new ArrayList<>();
        // The owner lambda only serves as the registry's key. createUnsafe skips the registry's
        // main-thread checks, and moving to RESUMED gives the callback an active lifecycle to
        // deliver into.
        LifecycleOwner owner = () -> null;
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        vm.loadGuardGiftList(new LifeCircleCallBack<>(lifecycle, list -> {
            got.add(list);
            // The callbacks are Kotlin function types, so they must return Unit.INSTANCE; the
            // error branch ignores the failure.
            return Unit.INSTANCE;
        }, e -> Unit.INSTANCE));
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Polls for up to 10 seconds and fails with "timed out" after that. Each round idles the main
     * looper so work posted to it, such as request results, gets to run.
     */
    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
        }
    }
}
