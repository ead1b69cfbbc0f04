/*
 * Robolectric tests for the mine tab and the pages opened from it. These cover the profile card,
 * settings, identity check, profile editor and its sub-pages, avatar capture, feedback and
 * reports, photo slots, system messages, room blacklist, fan group uploads, titles, gift records,
 * user page, the agreement dialog, web items, seat frames and levels. Each test starts signed out,
 * logs in with mineTab() and waits for the card's nickname, then drives views and checks their
 * text or visibility. Many tests also confirm a change by querying a repository from
 * ReposityManager: the subscriber stores the answer in a one-element array, and AppDriver.waitFor
 * polls that array. RecyclerViews and pagers are measured and laid out by hand so that their rows
 * exist as child views.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.database.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import androidx.viewpager.widget.ViewPager;
import android.webkit.WebView;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.outroom.mine.MineSeatActivity;
import com.calrovel.live.fragment.CleanNetDialog;
import com.calrovel.live.outroom.mine.MineGiftDetialActivity;
import com.calrovel.live.outroom.mine.MineTitleActivity;
import com.galmeto.base.activity.UserDetailActivity;
import com.galmeto.base.bean.MineTitleModel;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.galmeto.base.bean.OfficeMsgListModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.robolectric.Robolectric;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.outroom.editinfo.EditItemView;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.bean.AuthInfoModel;
import com.galmeto.base.bean.user.MultInfoModel;
import com.galmeto.base.service.EditInfoReposity;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.TabMenuReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        // Every test begins signed out, so mineTab() always goes through the login page.
        AppDriver.startSignedOut();
    }

    /** Logs in and waits for the mine tab's card to show the user's name (null: any name). */
    private static View mineTab(String account, String password, String nickname) {
        AppDriver.typeLogin(AppDriver.launch(), account, password);
        TabMenuActivity tabs = AppDriver.next(TabMenuActivity.class);
        // Tab 4 is the mine tab, and its fragment must already be added under "tab4" right after
        // login.
        Fragment mine = tabs.getSupportFragmentManager().findFragmentByTag("tab4");
        assertNotNull(mine);
        View root = mine.requireView();
        // A null nickname accepts any non-empty name. Otherwise the card's name must equal the
        // given one exactly.
        AppDriver.waitFor(() -> nickname == null ? !text(root, R.id.nickname).isEmpty() : nickname.equals(text(root, R.id.nickname)));
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the grid item with this title. */
    private static void tapItem(View root, int grid, String title) {
        RecyclerView list = root.findViewById(grid);
        // The height is left UNSPECIFIED so the grid lays out all its items, not only those that
        // fit a fixed height, and any title can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // An item is matched by the exact text of its tvMineTitle, and the first match is
            // clicked.
            if (title.equals(text(item, R.id.tvMineTitle))) {
                item.performClick();
                return;
            }
        }
        // The test fails if no laid-out item carries the title.
        throw new AssertionError("no item " + title);
    }

    @Test
    public void theCardShowsTheProfileAndSettingsCheckTheVersionAndLogOut() {
        View root = mineTab("lan", "lan-1001", "Lan");
        assertEquals("ID : 1001", text(root, R.id.tv_user_id));
        // Lan's card shows 1 followed account and 2 fans.
        assertEquals("1", text(root, R.id.strFollow_size));
        assertEquals("2", text(root, R.id.strFans_size));

        tapItem(root, R.id.mineRecycler, "其它设置");
        FragmentMgrActivity settings = AppDriver.next(FragmentMgrActivity.class);
        settings.findViewById(R.id.llVersion).performClick();
        // Tapping llVersion leads to a platform AlertDialog whose title announces the new version.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        settings.findViewById(R.id.LogOut).performClick();
        // Logging out leads to StartActivity and clears the login state that UserInfoManager
        // reports.
        AppDriver.next(StartActivity.class);
        assertFalse(UserInfoManager.INSTANCE.hasLogin());
    }

    @Test
    public void aGuestAccountSeesTheTouristTip() {
        View root = mineTab("gus", "gus-2901", "Gus");   // the seed's guest
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvTouristTip).getVisibility());
        // Logging in as the guest also sets ConsConfig.tourist to 1.
        assertEquals(1, com.galmeto.base.ConsConfig.tourist);
    }

    @Test
    public void anAvatarAndANicknameInReviewShowTheBadgeAndCannotBeChangedMeanwhile() {
        View root = mineTab("rin", "rin-2902", "Rin");   // the seed's user whose new avatar and nickname wait for review
        assertEquals(View.VISIBLE, root.findViewById(R.id.verifyingImg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvVerifying).getVisibility());

        root.findViewById(R.id.tvEditData).performClick();
        FragmentMgrActivity editor = AppDriver.next(FragmentMgrActivity.class);
        EditItemView nickname = editor.findViewById(R.id.itemNickname);
        AppDriver.waitFor(() -> "Rin".equals(nickname.getRightContent()));
        // Child 1 of an EditItemView is its value view, the one the layout check in
        // theEditorsPagesSave... measures.
        assertFalse(nickname.getChildAt(1).isFocusable());   // the name can't be typed in
        editor.findViewById(R.id.headImage).performClick();
        assertEquals(null, shadowOf(editor).getLastRequestedPermission());   // nor a new avatar picked
    }

    @Test
    public void anIdentityApplicationIsCheckedAndGoesIntoReview() {
        View root = mineTab("yu", "yu-1004", "Yu");
        tapItem(root, R.id.mineRecycler, "主播认证");
        IdentityAuthActivity form = AppDriver.next(IdentityAuthActivity.class);
        ((EditText) form.findViewById(R.id.relName)).setText("Yu Lin");
        ((EditText) form.findViewById(R.id.strCdCard)).setText("11010119990101123X");
        ((EditText) form.findViewById(R.id.strPhone)).setText("123");
        // The agreement tick enables btnConfirm, so the form's own checks are what refuse "123".
        form.findViewById(R.id.ivCheck).performClick();
        assertTrue(form.findViewById(R.id.btnConfirm).isEnabled());
        // The phone number "123" is refused with a toast before anything is sent, and the form
        // stays open.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.strPhone)).setText("13800001111");
        form.findViewById(R.id.btnConfirm).performClick();
        // Once the phone number is valid, the upload succeeds and the form finishes.
        AppDriver.waitFor(form::isFinishing);
        // The form finishes with result code 304.
        assertEquals(304, shadowOf((Activity) form).getResultCode());
        assertEquals("上传成功，等待审核通过~", ShadowToast.getTextOfLatestToast());

        AuthInfoModel[] auth = new AuthInfoModel[1];
        // Lambdas can only capture effectively final locals, so a one-element array holds the
        // answer that the waitFor condition reads.
        ReposityManager.getInstance().getReposity(TabMenuReposity.class).getAuthInfo("1004").subscribe(m -> auth[0] = m.data);
        AppDriver.waitFor(() -> auth[0] != null);
        // After the submission the server reports authstatus 2 for user 1004.
        assertEquals(2, auth[0].getAuthstatus());
    }

    @Test
    public void theProfileEditorRefusesAnIllegalNicknameAndSavesAValidOneKeepingTheCity() {
        View root = mineTab("mo", "mo-1002", "Mo");
        root.findViewById(R.id.tvEditData).performClick();
        FragmentMgrActivity editor = AppDriver.next(FragmentMgrActivity.class);
        EditItemView nickname = editor.findViewById(R.id.itemNickname);
        AppDriver.waitFor(() -> "Mo".equals(nickname.getRightContent()));
        // Location shows the province and the city, "Sichuan Chengdu". The saved model checked
        // below stores only the city, "Chengdu".
        assertEquals("Sichuan Chengdu", ((EditItemView) editor.findViewById(R.id.itemLocation)).getRightContent());
        assertEquals("Engineer", ((EditItemView) editor.findViewById(R.id.itemCareer)).getRightContent());   // the seed's occupation 2

        nickname.setRightContent("Mo!");
        editor.findViewById(R.id.tvMgrSave).performClick();
        // The expected text is read from the string resource, so the check follows whatever
        // tips_illegal_string holds.
        assertEquals(editor.getString(R.string.tips_illegal_string), ShadowToast.getTextOfLatestToast());

        nickname.setRightContent("MoMo");
        editor.findViewById(R.id.tvMgrSave).performClick();
        // Saving runs asynchronously, so the test waits for the success toast before reading the
        // profile back.
        AppDriver.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        MultInfoModel[] saved = new MultInfoModel[1];
        ReposityManager.getInstance().getReposity(EditInfoReposity.class).getMultInfo("1002").subscribe(m -> saved[0] = m.data);
        AppDriver.waitFor(() -> saved[0] != null);
        assertEquals("MoMo", saved[0].getNickname());
        // Only the nickname changed, and the city "Chengdu" must survive the save.
        assertEquals("Chengdu", saved[0].getCity());
    }

    @Test
    public void aPictureTheCameraTakesBecomesTheAvatar() throws Exception {
        View root = mineTab("mo", "mo-1002", "Mo");
        root.findViewById(R.id.tvEditData).performClick();
        FragmentMgrActivity editor = AppDriver.next(FragmentMgrActivity.class);
        AppDriver.waitFor(() -> "Mo".equals(((EditItemView) editor.findViewById(R.id.itemNickname)).getRightContent()));
        // Both permissions are granted first, so the tap on headImage goes on to the picker
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.headImage).performClick();
        // The latest dialog is the picker, and btnCamera starts the camera intent read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // the camera app is granted a content URI, which names the file in the app's cache it writes the picture to
        Intent camera = shadowOf((Activity) editor).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The first column of the content URI's first row names the file in the cache dir. Three
        // bytes are written there as the picture.
        try (Cursor named = editor.getContentResolver().query(output, null, null, null, null);
             FileOutputStream out = new FileOutputStream(new File(editor.getCacheDir(), named.moveToFirst() ? named.getString(0) : ""))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera result comes back with null data, so the editor has to take the picture from
        // the URI it handed out.
        shadowOf((Activity) editor).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload ends with the user's avatar path containing "/static/avatar/1002-".
        AppDriver.waitFor(() -> UserInfoManager.INSTANCE.getUserInfo().getAvatar().contains("/static/avatar/1002-"));
    }

    @Test
    public void feedbackAndAReportFromTheSettingsReachTheServer() {
        View root = mineTab("yu", "yu-1004", "Yu");
        tapItem(root, R.id.mineRecycler, "其它设置");
        FragmentMgrActivity settings = AppDriver.next(FragmentMgrActivity.class);
        settings.findViewById(R.id.Feedback).performClick();
        FragmentMgrActivity feedback = AppDriver.next(FragmentMgrActivity.class);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("The chat font is small");
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        // A successful submit closes the feedback page.
        AppDriver.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.llReport).performClick();
        FragmentMgrActivity report = AppDriver.next(FragmentMgrActivity.class);
        android.widget.RadioGroup reasons = report.findViewById(R.id.rgReason);
        // Radio button 1 is the reason the report uses, and its label must match.
        assertEquals("色情违规直播", ((TextView) reasons.getChildAt(1)).getText().toString());
        ((EditText) report.findViewById(R.id.etReportUid)).setText("1004");
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.btnReportSubmit).performClick();
        // A report against 1004, Yu's own uid, is refused with a toast, and the page stays open
        // for the next try.
        AppDriver.waitFor(() -> "you can't report yourself".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) report.findViewById(R.id.etReportUid)).setText("1002");
        report.findViewById(R.id.btnReportSubmit).performClick();
        // Against uid 1002 the report goes through and the page finishes.
        AppDriver.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the editor's row as a page, and gives its result back to the editor when it sets one. */
    private static FragmentMgrActivity editorPage(FragmentMgrActivity editor, int row) {
        // Clicking a row of the editor starts a new FragmentMgrActivity, which AppDriver.next
        // picks up.
        editor.findViewById(row).performClick();
        return AppDriver.next(FragmentMgrActivity.class);
    }

    private static void returnResult(FragmentMgrActivity editor, FragmentMgrActivity page) {
        AppDriver.waitFor(page::isFinishing);
        // Robolectric's receiveResult matches the page's own intent to the editor's request, then
        // calls the editor's onActivityResult with the code and intent the page set.
        shadowOf((Activity) editor).receiveResult(page.getIntent(), shadowOf((Activity) page).getResultCode(), shadowOf((Activity) page).getResultIntent());
    }

    @Test
    public void theEditorsPagesSaveTagsAndAVoiceSignAndReturnCareerAndSign() {
        View root = mineTab("mo", "mo-1002", null);
        root.findViewById(R.id.tvEditData).performClick();
        FragmentMgrActivity editor = AppDriver.next(FragmentMgrActivity.class);
        // The editor fills its rows only after loading, so the nickname row must be non-empty
        // before layout is checked.
        AppDriver.waitFor(() -> !((EditItemView) editor.findViewById(R.id.itemNickname)).getRightContent().isEmpty());
        // a row's value reads whole, and the voice's time beside the add-voice button
        com.galmeto.base.GalmetoDriver.layOut(editor);
        TextView value = (TextView) ((EditItemView) editor.findViewById(R.id.itemNickname)).getChildAt(1);
        // The row's height covers its top padding, one line of text and its bottom padding, so the
        // value is not clipped vertically.
        assertTrue(value.getPaddingTop() + value.getLineHeight() + value.getPaddingBottom() <= value.getHeight());
        // tvVoiceTime starts at or after the right edge of ivAddVoice, so the two do not overlap.
        assertTrue(editor.findViewById(R.id.tvVoiceTime).getLeft() >= editor.findViewById(R.id.ivAddVoice).getRight());
        // each tag chip is laid out at the size it measured for its whole text
        RecyclerView chips = editor.findViewById(R.id.tabRecycler);
        assertTrue(chips.getChildCount() > 0);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // A chip whose laid-out width or height differs from its measured size would cut off
            // part of its text.
            assertEquals(chips.getChildAt(i).getMeasuredWidth(), chips.getChildAt(i).getWidth());
            assertEquals(chips.getChildAt(i).getMeasuredHeight(), chips.getChildAt(i).getHeight());
        }

        FragmentMgrActivity tags = editorPage(editor, R.id.itemTag);
        android.widget.ListView tagList = tags.findViewById(R.id.lvTags);
        AppDriver.waitFor(() -> tagList.getAdapter() != null);
        // The seed's tag at position 1 is already checked. Position 2 is added, and the saved list
        // must later be exactly those two, in that order.
        assertTrue(tagList.isItemChecked(1));
        tagList.setItemChecked(2, true);
        tags.findViewById(R.id.btnTagSave).performClick();
        // The tag page sets no result for the editor. Its save is checked on the server together
        // with the voice below.
        AppDriver.waitFor(tags::isFinishing);

        FragmentMgrActivity voice = editorPage(editor, R.id.ivAddVoice);
        voice.findViewById(R.id.btnRecord).performClick();
        // Idling the main looper for 3 seconds advances the clock, so the recording timer reads
        // "3s" when the second tap stops it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("3s", ((TextView) voice.findViewById(R.id.tvRecordTime)).getText().toString());
        voice.findViewById(R.id.btnRecord).performClick();
        voice.findViewById(R.id.btnVoiceSave).performClick();
        AppDriver.waitFor(voice::isFinishing);
        MultInfoModel[] saved = new MultInfoModel[1];
        ReposityManager.getInstance().getReposity(EditInfoReposity.class).getMultInfo("1002").subscribe(m -> saved[0] = m.data);
        AppDriver.waitFor(() -> saved[0] != null);
        assertEquals(java.util.Arrays.asList("Games", "Travel"), saved[0].getInterest_tag());
        // The saved voice sign lasts 3 seconds, matching the recorded time.
        assertEquals(3, saved[0].getYy_sign_seconds());

        FragmentMgrActivity careers = editorPage(editor, R.id.itemCareer);
        android.widget.ListView careerList = careers.findViewById(R.id.lvCareer);
        AppDriver.waitFor(() -> careerList.getAdapter() != null);
        // Item 2 is clicked with position 2 and id 2. Once its result reaches the editor, the
        // career row reads "Singer".
        careerList.performItemClick(null, 2, 2);
        returnResult(editor, careers);
        assertEquals("Singer", ((EditItemView) editor.findViewById(R.id.itemCareer)).getRightContent());

        FragmentMgrActivity sign = editorPage(editor, R.id.itemSign);
        EditText signText = sign.findViewById(R.id.etSign);
        // The sign page opens prefilled with the sign the editor currently shows.
        assertEquals(((EditItemView) editor.findViewById(R.id.itemSign)).getRightContent(), signText.getText().toString());
        signText.setText("Night owl");
        sign.findViewById(R.id.btnSignSave).performClick();
        returnResult(editor, sign);
        assertEquals("Night owl", ((EditItemView) editor.findViewById(R.id.itemSign)).getRightContent());
    }

    @Test
    public void leavingTheSignPageWithoutSavingKeepsTheSign() {
        View root = mineTab("mo", "mo-1002", null);
        root.findViewById(R.id.tvEditData).performClick();
        FragmentMgrActivity editor = AppDriver.next(FragmentMgrActivity.class);
        EditItemView sign = editor.findViewById(R.id.itemSign);
        AppDriver.waitFor(() -> !sign.getRightContent().isEmpty());   // the seed's "Late talks"
        String before = sign.getRightContent();
        FragmentMgrActivity page = editorPage(editor, R.id.itemSign);
        // Even after a back press, returnResult still hands the page's result code and intent to
        // the editor.
        page.onBackPressed();   // left without saving
        returnResult(editor, page);
        // The back press set no new sign, so the row keeps the text it had before.
        assertEquals(before, sign.getRightContent());
    }

    @Test
    public void photoSlotsOfDeletedPhotosAreHiddenAtTheRefetch() {
        View root = mineTab("lan", "lan-1001", "Lan");   // the seed's three photos
        root.findViewById(R.id.tvEditData).performClick();
        // The editor is built from the started intent through an ActivityController, which the
        // test keeps so it can pause, resume and destroy the page itself.
        org.robolectric.android.controller.ActivityController<FragmentMgrActivity> editor = Robolectric.buildActivity(FragmentMgrActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // With three photos, slot 4 is visible. The test waits for that before deleting.
        AppDriver.waitFor(() -> editor.get().findViewById(R.id.ivPhoto4).getVisibility() == View.VISIBLE);
        Object[] deleted = new Object[1];
        // The media ids are passed as one comma-separated string. Deleting 502 and 503 leaves Lan
        // one photo.
        ReposityManager.getInstance().getReposity(com.galmeto.base.service.AlbumReposity.class).deleteUserMedia(1, "502,503").subscribe(m -> deleted[0] = m);
        AppDriver.waitFor(() -> deleted[0] != null);
        // The pause and resume make the editor fetch the photos again.
        editor.pause().resume();   // back from the album
        AppDriver.waitFor(() -> editor.get().findViewById(R.id.ivPhoto3).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, editor.get().findViewById(R.id.ivPhoto2).getVisibility());
        // With one photo left, slot 2 stays visible, slot 3 stops being visible and slot 4 is
        // INVISIBLE, keeping its space in the layout.
        assertEquals(View.INVISIBLE, editor.get().findViewById(R.id.ivPhoto4).getVisibility());
        // The controller built the activity, so the test takes it down itself.
        editor.pause().stop().destroy();
    }

    @Test
    public void systemMessagesShowNewestFirstAndAPullLoadsTheNextPage() {
        mineTab("lan", "lan-1001", "Lan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", "OfficeMessageFragment").putExtra("fragmentType", 1);
        FragmentTransparentActivtiy host = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("系统消息", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        @SuppressWarnings("unchecked")
        java.util.List<OfficeMsgListModel> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<OfficeMsgListModel, ?>) list.getAdapter()).getData();
        // The newest message comes first: "Verified" ahead of "Welcome".
        assertEquals("Verified", shown.get(0).getTitle());
        assertEquals("Welcome", shown.get(1).getTitle());

        SmartRefreshLayout refresh = host.findViewById(R.id.srTabLayout);
        // autoRefresh() returns true when it starts a refresh. When the refresh ends, the list
        // still holds 2.
        assertTrue(refresh.autoRefresh());
        AppDriver.waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theRoomManagerListsTheBlacklistAndTakesAUserOffIt() {
        View root = mineTab("lan", "lan-1001", "Lan");
        tapItem(root, R.id.mineRecycler, "直播间管理");
        FragmentMgrActivity host = AppDriver.next(FragmentMgrActivity.class);
        RecyclerView list = host.findViewById(R.id.rvManage);
        // The list's parent page is laid out at 480x700 first. The list itself is laid out again
        // once its row has arrived, so getChildAt(0) exists.
        View page = (View) list.getParent();
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 700);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 700);
        assertEquals("Yu", text(list.getChildAt(0), R.id.tvManageName));

        // Removing Yu empties the list and brings up tvManageEmpty.
        list.getChildAt(0).findViewById(R.id.tvManageRemove).performClick();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tvManageEmpty).getVisibility());
        // left starts at -1, so the condition ">= 0" passes only once the query answers, even when
        // the answer is an empty list.
        int[] left = {-1};
        ReposityManager.getInstance().getReposity(com.galmeto.base.service.MineReposity.class).roomManageList("1001", 1)
                .subscribe(m -> left[0] = m.data.size());
        AppDriver.waitFor(() -> left[0] >= 0);
        assertEquals(0, left[0]);
    }

    @Test
    public void theFanGroupsManagePageShowsMediaInReviewAndRefused() {
        View root = mineTab("mo", "mo-1002", null);   // Mo's fan group has the seed's pending and refused uploads
        tapItem(root, R.id.mineRecycler, "粉丝团管理");
        FragmentTransparentActivtiy page = AppDriver.next(FragmentTransparentActivtiy.class);
        RecyclerView days = page.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> days.getAdapter().getItemCount() > 0);
        View content = page.findViewById(android.R.id.content);
        // The height of 4000 is large enough for every day row and its uploads to be laid out, so
        // findText can reach their labels.
        for (int pass = 0; pass < 2; pass++) {   // the second lays out each day's own list
            content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 480, 4000);
        }
        // findText returns null when no TextView holds the text, so assertNotNull fails for a
        // missing label.
        assertNotNull(findText(content, "正在审核中"));
        assertNotNull(findText(content, "审核未通过"));
    }

    /** The title gallery, once its three cards are in, turned to page and laid out. */
    private static ViewPager titlePage(MineTitleActivity titles, int page) {
        ViewPager pager = titles.findViewById(R.id.galleryViewpager);
        // The gallery must hold all three cards before a page is chosen.
        AppDriver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The page is chosen before measure and layout, so the chosen card has views when findText
        // searches the pager.
        pager.setCurrentItem(page);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 700);
        return pager;
    }

    @Test
    public void aTitleIsWornFromItsCard() {
        mineTab("kai", "kai-1003", null);
        MineTitleActivity titles = Robolectric.buildActivity(MineTitleActivity.class).setup().get();
        ViewPager pager = titlePage(titles, 2);
        // findText returns the first exact match in depth-first order.
        TextView wear = (TextView) findText(pager, "佩戴");
        wear.performClick();
        // The button's text switches from the wear label to the take-off label once the server
        // accepts.
        AppDriver.waitFor(() -> "取消佩戴".equals(wear.getText().toString()));

        java.util.List<MineTitleModel>[] labels = new java.util.List[1];
        ReposityManager.getInstance().getReposity(com.galmeto.base.service.MineReposity.class).userLabelList(1003).subscribe(m -> labels[0] = m.data);
        AppDriver.waitFor(() -> labels[0] != null);
        // Card 2, the one worn, has is_use set to 1 in Kai's label list on the server.
        assertEquals(1, labels[0].get(2).getIs_use());
    }

    @Test
    public void aTitleWornASecondTimeHidesItsRevealAgain() {
        mineTab("lan", "lan-1001", null);   // wears the seed's title 1 and owns title 2
        MineTitleActivity titles = Robolectric.buildActivity(MineTitleActivity.class).setup().get();
        ViewPager pager = titlePage(titles, 1);
        TextView wear = (TextView) findText(pager, "佩戴");
        View reveal = titles.findViewById(R.id.lottieAvatar);
        // The wear-and-take-off cycle runs twice. Each time the reveal and its background must end
        // GONE after the wear, and the button must return to the wear label after take-off.
        for (int i = 0; i < 2; i++) {
            wear.performClick();   // wear, and after the reveal take off again
            AppDriver.waitFor(() -> "取消佩戴".equals(wear.getText().toString()));
            AppDriver.waitForLater(() -> reveal.getVisibility() == View.GONE && titles.findViewById(R.id.ivLottieBg).getVisibility() == View.GONE);
            wear.performClick();
            AppDriver.waitFor(() -> "佩戴".equals(wear.getText().toString()));
        }
    }

    private static View findText(View root, String text) {
        // contentEquals compares characters, so a styled CharSequence still matches a plain
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Children are searched in order, depth-first, and the first match found is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void giftRecordsListTheGiftsReceivedNewestFirstAndTheSentTabTheGiftsSent() {
        View root = mineTab("lan", "lan-1001", "Lan");
        tapItem(root, R.id.mineRecycler, "礼物明细");
        MineGiftDetialActivity records = AppDriver.next(MineGiftDetialActivity.class);
        // The received tab shows 2 records. Row 0 is the newest: Yu's rockets.
        RecyclerView list = giftRecords(records, 2);
        assertEquals("Yu", text(list.getChildAt(0), R.id.tvNickname));
        // tvGiftName holds the gift, "*", the count and a fixed suffix, while the price stands
        // alone in tvGiftPrice.
        assertEquals("Rocket*2,价值", text(list.getChildAt(0), R.id.tvGiftName));
        assertEquals("1000", text(list.getChildAt(0), R.id.tvGiftPrice));

        records.findViewById(R.id.tvTabSent).performClick();
        // The sent tab shows 1 record.
        RecyclerView sent = giftRecords(records, 1);
        assertEquals("Mo", text(sent.getChildAt(0), R.id.tvNickname));
        assertEquals("Rose*12,价值", text(sent.getChildAt(0), R.id.tvGiftName));
        records.findViewById(R.id.tvTabReceived).performClick();
        // Switching back shows the received records again, still 2.
        giftRecords(records, 2);
    }

    /** The shown tab's gift records once it holds this many, laid out. */
    private static RecyclerView giftRecords(MineGiftDetialActivity records, int count) {
        AppDriver.waitFor(() -> {
            RecyclerView list = records.findViewById(R.id.rvGiftDetail);
            // isShown() needs the list and every ancestor to be visible, so a list under a hidden
            // tab cannot satisfy the wait.
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = records.findViewById(R.id.rvGiftDetail);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 700);
        return list;
    }

    @Test
    public void aUserPageFollowsTheUser() {
        mineTab("kai", "kai-1003", null);
        // The "userinfo" extra carries the uid of the user page to open, here Yu's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userinfo", "1004");
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        AppDriver.waitFor(() -> "Yu".equals(((TextView) page.findViewById(R.id.tvDetailName)).getText().toString()));
        TextView follow = page.findViewById(R.id.tvDetailFollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        AppDriver.waitFor(() -> "已关注".equals(follow.getText().toString()));
        // After the follow, the counts line shows 1 follow and 1 fan.
        assertEquals("关注 1 · 粉丝 1", ((TextView) page.findViewById(R.id.tvDetailCounts)).getText().toString());
    }

    @Test
    public void theAgreementDialogStoresTheChoice() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        CleanNetDialog dialog = CleanNetDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), "clean");
        // Idling the main looper lets the DialogFragment create its view before requireView() is
        // called.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dialog.requireView().findViewById(R.id.btnConfirm).performClick();
        // The choice is stored under key "cleannetread" in the "cleannet" preferences. The default
        // false means the assertion holds only if confirm wrote true.
        assertTrue(host.getSharedPreferences("cleannet", 0).getBoolean("cleannetread", false));
        // After confirm, the dialog is either detached from the activity or no longer showing.
        assertFalse(dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void aGridItemOpensItsPageOnTheWebHost() {
        View root = mineTab("lan", "lan-1001", null);
        tapItem(root, R.id.mineRecycler1, "我的PK");
        WebActivity web = AppDriver.next(WebActivity.class);
        // A trailing "/" is stripped from the host property, so joining it with "/activity/pk"
        // gives exactly one slash.
        assertEquals(System.getProperty("calrovel.host").replaceAll("/$", "") + "/activity/pk",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("我的PK", ((TextView) web.findViewById(R.id.tvWebTitle)).getText().toString());
    }

    @Test
    public void aSeatFrameIsWornFromTheActivityTab() {
        mineTab("lan", "lan-1001", null);
        MineSeatActivity seats = Robolectric.buildActivity(MineSeatActivity.class).setup().get();
        seats.findViewById(R.id.flActive).performClick();
        // Tapping flActive brings up the activity tab's fragment, which is at index 1 in the
        // manager's list.
        Fragment page = seats.getSupportFragmentManager().getFragments().get(1);
        AppDriver.waitFor(() -> page.getView() != null && ((ViewPager) page.requireView().findViewById(R.id.galleryViewpager)).getAdapter() != null);
        ViewPager cards = page.requireView().findViewById(R.id.galleryViewpager);
        // Card 1 is the frame the test wears.
        cards.setCurrentItem(1);
        page.requireView().findViewById(R.id.btnWear).performClick();
        com.galmeto.base.bean.MineSeatModel[] frames = new com.galmeto.base.bean.MineSeatModel[1];
        AppDriver.waitFor(() -> {
            // The query is made again on each poll, and the looper is idled so its answer comes
            // in. A single query made before the wear was saved would keep its old answer.
            ReposityManager.getInstance().getReposity(com.galmeto.base.service.MineReposity.class).seatFrameList(1001).subscribe(m -> frames[0] = m.data);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            return frames[0] != null && frames[0].getActivity().get(1).getIs_use() == 1;
        });
    }

    @Test
    public void theLevelItemOpensTheLevelPageInTheFragmentHost() {
        View root = mineTab("lan", "lan-1001", null);
        tapItem(root, R.id.mineRecycler1, "用户等级");
        FragmentTransparentActivtiy host = AppDriver.next(FragmentTransparentActivtiy.class);
        // The level page shows Lan's current level in tvLevel, "当前等级 Lv.12".
        AppDriver.waitFor(() -> "当前等级 Lv.12".equals(((TextView) host.findViewById(R.id.tvLevel)).getText().toString()));
    }
}
