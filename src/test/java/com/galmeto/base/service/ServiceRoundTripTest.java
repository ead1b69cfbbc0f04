/*
 * Calls each service reposity end to end against a local BackendServer and checks both the answer
 * and that every callback ran on the main thread. Before each test, startBackend sets the
 * calrovel.host system property from BackendServer.start() and initialises Renovace. The value,
 * error and await helpers turn one Observable into a list whose first slot holds the terminal
 * event and whose remaining slots hold the emitted values. They idle the main looper until that
 * first slot fills. Tests that need a user log in first through the same login call.
 */
package com.galmeto.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calrovel.backend.BackendServer;
import com.galmeto.base.bean.AlbumModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.viewmodel.RedBagViewModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.base.config.RenovaceHttpConfig;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each service's round trip: Reposity (from ReposityManager) → Retrofit → the backend stand-in
 * → back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRoundTripTest {

    @Before
    public void startBackend() throws Exception {
        System.setProperty("calrovel.host", BackendServer.start());
        Renovace.init(RuntimeEnvironment.getApplication(), new RenovaceHttpConfig());
    }

    @Test
    public void loginGivesASessionAndAWrongPasswordReachesOnErrorWithItsCode() {
        LoginModel login = value(repo(LoginReposity.class).login("lan", "lan-1001"));
        assertEquals(1001, login.getUid());
        assertNotNull(login.getToken());

        // The wrong password must end in onError with a RenovaceException carrying the server's
        // code and message, not in a value.
        RenovaceException wrong = error(repo(LoginReposity.class).login("lan", "lan-9999"));
        assertEquals(401, wrong.getCode());
        assertEquals("wrong account or password", wrong.getMessage());
    }

    @Test
    public void albumDeleteRemovesTheMediaFromTheNextGetUserMedia() {
        logIn("kai", "kai-1003");
        AlbumReposity album = repo(AlbumReposity.class);
        List<AlbumModel> before = value(album.getUserMedia(1003, 1));
        // The first media id is deleted, so the user must have at least one item.
        String id = before.get(0).getMedia_id();

        value(album.deleteUserMedia(1, id));

        List<AlbumModel> after = value(album.getUserMedia(1003, 1));
        assertEquals(before.size() - 1, after.size());
        for (AlbumModel m : after) assertFalse(id.equals(m.getMedia_id()));
        // Deleting the same id again gives 404 because it no longer exists.
        assertEquals(404, error(album.deleteUserMedia(1, id)).getCode());
    }

    @Test
    public void dialogReceiveUserIsRecordedOnce() {
        DialogReposity dialog = repo(DialogReposity.class);
        assertEquals(200, value(dialog.receiveUser(1004, 1002, 2)).code);
        // The same receiveUser call twice: the first gets 200 and the repeat gets 409.
        assertEquals(409, error(dialog.receiveUser(1004, 1002, 2)).getCode());
    }

    @Test
    public void editInfoInterestTagsAreSavedForTheUser() {
        logIn("yu", "yu-1004");
        EditInfoReposity editInfo = repo(EditInfoReposity.class);
        value(editInfo.updateUserInterestTag("2,5"));
        // Tags 2 and 5 were saved, so exactly two tags come back with checked == 1.
        assertEquals(2, value(editInfo.getUserInterestTag(1004)).data.stream().filter(t -> t.getChecked() == 1).count());
    }

    @Test
    public void fansChatIsOpenToMembersOnly() {
        FansChatReposity fansChat = repo(FansChatReposity.class);
        assertEquals(200, value(fansChat.isCanInFansGroup(1003, "1001")).code);
        // 1003 gets 200 for group 1001 and 1002 is refused with 400.
        assertEquals(400, error(fansChat.isCanInFansGroup(1002, "1001")).getCode());
    }

    @Test
    public void followFansFollowingAddsToTheFollowList() {
        FollowFansReposity follow = repo(FollowFansReposity.class);
        int before = value(follow.getFollowList("1004", "1004", 1)).data.size();
        value(follow.setFollow("1004", "1002", "1", ""));
        // Following 1002 adds exactly one entry to 1004's list.
        assertEquals(before + 1, value(follow.getFollowList("1004", "1004", 1)).data.size());
    }

    @Test
    public void guardListOfAnAnchor() {
        CommonParseModel<?> guards = value(repo(GuardListReposity.class).getGuardList(1003, "1001", 1));
        assertEquals(200, guards.code);
        assertNotNull(guards.data);
    }

    @Test
    public void answersArriveOnlyWhenTheMainLooperRuns() throws Exception {
        List<Object> got = new ArrayList<>();
        repo(DialogReposity.class).getRedBagInfo().subscribe(got::add);
        long deadline = System.currentTimeMillis() + 10000;
        // Sleeps until the answer is queued on the main looper, which then stops being idle, for
        // up to 10 s without running the queue.
        while (ShadowLooper.shadowMainLooper().isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        // Nothing is delivered until the looper is idled, which shows the answer is posted to the
        // main thread.
        assertTrue("the answer waits in the main looper", got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
    }

    @Test
    public void aServerErrorCodeReachesTheViewModelsToast() {
        logIn("yu", "yu-1004");
        RedBagViewModel vm = new ViewModelFactory(RuntimeEnvironment.getApplication(), null).create(RedBagViewModel.class);
        vm.sendRedPackage(5000, 1001, 5, 1);

        // yu has 800 coins: the server answers 402, and its message becomes the toast
        long deadline = System.currentTimeMillis() + 10000;
        // Unlike await, this loop does not sleep; it idles until the toast LiveData has a value or
        // 10 s pass.
        while (vm.getShowToastLiveData().getValue() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("not enough coins", vm.getShowToastLiveData().getValue());
        // The failed send leaves the send LiveData without a value.
        assertNull(vm.getSendRedPackageLiveData().getValue());
    }

    private static <T> T repo(Class<T> cls) {
        return ReposityManager.getInstance().getReposity(cls);
    }

    /** The one value the call gives. */
    private static <T> T value(Observable<T> call) {
        List<Object> out = await(call);
        // Slot 0 holding a throwable fails the test. Otherwise size 2 means exactly one value
        // followed "done"; for example, [done, login] returns login.
        if (out.get(0) instanceof Throwable) throw new AssertionError(out.get(0));
        assertEquals(2, out.size());
        @SuppressWarnings("unchecked") T value = (T) out.get(1);
        return value;
    }

    private static RenovaceException error(Observable<?> call) {
        List<Object> out = await(call);
        // Fails if the call completed normally or failed with some other throwable type.
        assertTrue("expected a RenovaceException, got " + out, out.get(0) instanceof RenovaceException);
        return (RenovaceException) out.get(0);
    }

    /** [error or "done", values...], each delivered on the main thread (asserted). */
    private static List<Object> await(Observable<?> call) {
        List<Object> out = new ArrayList<>();
        // Slot 0 starts as null and the loop below waits on it, while values are appended after
        // it, so out.get(1) is the first value.
        out.add(null);
        List<Thread> threads = new ArrayList<>();
        call.subscribe(v -> {
            // Every callback records its thread so that all of them can be checked against the
            // main looper's thread afterwards.
            threads.add(Thread.currentThread());
            out.add(v);
        }, e -> {
            threads.add(Thread.currentThread());
            out.set(0, e);
        }, () -> {
            threads.add(Thread.currentThread());
            out.set(0, "done");
        });
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass fails once 10 s have passed, idles the main looper to run queued callbacks,
        // and sleeps 5 ms to give the answer time to arrive.
        while (out.get(0) == null) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Any callback that ran off the main thread fails here.
        for (Thread t : threads) assertEquals(Looper.getMainLooper().getThread(), t);
        return out;
    }

    /** As the app does: the session that /live/login gives lands in UserInfoManager. */
    private static void logIn(String account, String password) {
        // The login answer is stored so that later reposity calls run as that user.
        UserInfoManager.INSTANCE.saveLoginInfo(value(repo(LoginReposity.class).login(account, password)));
    }
}
