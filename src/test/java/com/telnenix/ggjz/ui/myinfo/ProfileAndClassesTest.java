/*
 * Covers the class, sub-group, favourites, record and profile screens against the stub server,
 * checking both what the screens show and what the server's State holds afterwards. Screens are
 * built from intents taken off the caller's shadow, so navigation is tested as the app performs
 * it, and dialogs are reached through ShadowDialog once the main looper has run. The profile tests
 * start from the home screen, so the profile gets its user object from GET /user/ as in the app.
 * Some tests prepare the State or the device first, such as extra favourites, an album provider or
 * a file in the app folder. The test that points both addresses at a closed port restores them in
 * a finally block.
 */
package com.telnenix.ggjz.ui.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.AppTestBase;
import com.telnenix.ggjz.DeviceProvider;
import com.telnenix.ggjz.LoginActivity;
import com.telnenix.ggjz.MainActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.ui.dialog.ListDialog;
import com.telnenix.ggjz.ui.model.Favorite;
import com.telnenix.ggjz.ui.model.GroupInfoClass;
import com.telnenix.ggjz.ui.model.PaperItem;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.ui.myfavorite.FavoriteActivity;
import com.telnenix.ggjz.ui.mygroup.GroupActivity;
import com.telnenix.ggjz.ui.mygroup.SubGroupActivity;
import com.telnenix.ggjz.ui.myrecord.RecordActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.mypaper.SubjectActivity;
import com.telnenix.ggjz.ui.mysocre.ItemDetaileActivity;
import com.telnenix.ggjz.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import stubserver.State;

/** My classes, sub-group, favourites, record, profile, avatar and password. */
public class ProfileAndClassesTest extends AppTestBase {

    /**
     * A null intent builds the screen with Robolectric's default intent.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the caller to start something, takes that intent off the queue, checks its target
     * class and returns it, so its extras can be inspected or the screen built from it.
     */
    private Intent next(Activity from, Class<?> expected) {
        waitFor(expected.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The dialog just shown, once the main looper has laid it out: ButterKnife's click listener
     * re-enables clicks by a post to the clicked view, which runs only once that view is attached.
     */
    private static Dialog shown() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Home screen → "my info", as the app opens the profile with the user of GET /user/. */
    private UpdateUserActivity openProfile() {
        login("student1");
        // Built with no intent: the home screen relies only on the session that login set up.
        MainActivity main = open(MainActivity.class, null);
        waitFor("GET /user/", () -> main.findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.myInfo).performClick();
        // The profile is built from the intent that the home screen's myInfo click started,
        // carrying that screen's user.
        return open(UpdateUserActivity.class, next(main, UpdateUserActivity.class));
    }

    /** Taps the picker's field until the lists of /user/GetClassAndGrade have arrived and it opens. */
    private ListDialog openPicker(Activity screen, int field) {
        // The click is repeated inside the condition: a tap made before the grade and class lists
        // arrive opens no picker, so each poll taps again until a showing ListDialog is the latest
        // dialog.
        waitFor("picker", () -> {
            screen.findViewById(field).performClick();
            return ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        return (ListDialog) ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog dialog, String name) {
        ListView list = dialog.findViewById(R.id.listView);
        // Scans the rows for the label and clicks the first match with its row, position and an id
        // equal to its position; if no row matches, the loop ends and an AssertionError is thrown.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tvClassName)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }

    private static Adapter rows(PullToRefreshListView list) {
        // The pull-to-refresh ListView wraps its adapter in a HeaderViewListAdapter whose count
        // includes header and footer rows; the wrapped adapter holds only the data rows.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void joiningAClassByCodeAddsItToTheGridAndLeavingRemovesIt() {
        login("student1");
        GroupActivity screen = open(GroupActivity.class, null);
        GridView grid = screen.findViewById(R.id.gridView);
        // The student starts with two classes in the server state.
        waitFor("my classes", () -> grid.getAdapter().getCount() == 2);

        screen.findViewById(R.id.llAction).performClick();
        Dialog input = shown();
        ((EditText) input.findViewById(R.id.content)).setText("E080100004");
        input.findViewById(R.id.submit).performClick();
        waitFor("joined", () -> grid.getAdapter().getCount() == 3);
        GroupInfoClass joined = (GroupInfoClass) grid.getAdapter().getItem(2);
        assertEquals("E080100004", joined.getCode());
        // The server now holds a membership of user 1 in group 4.
        assertNotNull(server.state().member(server.state().group(4), 1));

        // The third cell's delete button asks for confirmation before the student leaves the
        // class.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.delete).performClick();
        Dialog confirm = shown();
        assertEquals("是否确认退出该班级？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        waitFor("left", () -> grid.getAdapter().getCount() == 2);
        assertNull(server.state().member(server.state().group(4), 1));
    }

    @Test
    public void aCodeThatIsNotTenCharactersLongIsNotSent() {
        login("student1");
        GroupActivity screen = open(GroupActivity.class, null);
        screen.findViewById(R.id.llAction).performClick();
        Dialog input = shown();
        ((EditText) input.findViewById(R.id.content)).setText("E0801");
        input.findViewById(R.id.submit).performClick();
        waitForToast("请输入10位数字班级编号");
        assertNull(server.state().member(server.state().group(4), 1));
    }

    @Test
    public void hidingAClassFlipsItsFlag() {
        login("student1");
        GroupActivity screen = open(GroupActivity.class, null);
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor("my classes", () -> grid.getAdapter().getCount() == 2);

        // imgChange toggles the flag: the first tap hides the class and the second shows it again.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgChange).performClick();
        waitForToast("隐藏班级成功");
        assertTrue(server.state().member(server.state().group(1), 1).hide);
        // The label is read from a fresh getView, since the cell built before the tap still shows
        // the old flag.
        TextView label = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvVisiable);
        assertEquals(screen.getString(R.string.hide_text), label.getText().toString());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgChange).performClick();
        waitForToast("显示班级成功");
        assertFalse(server.state().member(server.state().group(1), 1).hide);
    }

    @Test
    public void aClassOpensMySubGroup() {
        login("student1");
        GroupActivity screen = open(GroupActivity.class, null);
        GridView grid = screen.findViewById(R.id.gridView);
        waitFor("my classes", () -> grid.getAdapter().getCount() == 2);
        // Opens the second class, at position 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        SubGroupActivity sub = open(SubGroupActivity.class, next(screen, SubGroupActivity.class));
        TextView name = sub.findViewById(R.id.subGroupName);
        waitFor("sub-group", () -> "语文一组".equals(name.getText().toString()));
        assertEquals("张三", ((TextView) sub.findViewById(R.id.tvLeader)).getText().toString());
        assertTrue(((TextView) sub.findViewById(R.id.subGroupUsers)).getText().toString().contains("张三"));
    }

    @Test
    public void deletingAFavouriteRemovesItFromTheList() {
        login("student1");
        FavoriteActivity screen = open(FavoriteActivity.class, null);
        PullToRefreshListView list = screen.findViewById(R.id.listView);
        waitFor("favourites", () -> rows(list).getCount() == 2);

        // Cancelling the first row leaves only the favourite for item 411 in the server state.
        rows(list).getView(0, null, list).findViewById(R.id.llCancel).performClick();
        waitFor("deleted", () -> rows(list).getCount() == 1);
        assertEquals(1, server.state().favoritesOf(1).size());
        assertEquals(411, server.state().favoritesOf(1).get(0).questionItemId);
    }

    @Test
    public void theDateAndNameFiltersNarrowTheListAndTheNumberOpensTheItem() {
        login("student1");
        FavoriteActivity screen = open(FavoriteActivity.class, null);
        PullToRefreshListView list = screen.findViewById(R.id.listView);
        waitFor("favourites", () -> rows(list).getCount() == 2);

        // A start date 15 days back leaves only item 341, so the favourite for 411 is older than
        // that in the state.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -15);
        pickDate(screen, R.id.imgStartDate, from);
        screen.findViewById(R.id.search).performClick();
        waitFor("since 15 days", () -> rows(list).getCount() == 1 && ((Favorite) rows(list).getItem(0)).getQuestionItemId() == 341);

        ((EditText) screen.findViewById(R.id.etStartDate)).setText("");
        ((EditText) screen.findViewById(R.id.etKey)).setText("古诗");
        // With the start date emptied, only the name filter narrows the list.
        screen.findViewById(R.id.search).performClick();
        waitFor("by name", () -> rows(list).getCount() == 1 && ((Favorite) rows(list).getItem(0)).getQuestionItemId() == 411);

        // Tapping the number opens the item detail with the PaperItem in "bundle" and its id as a
        // string extra.
        rows(list).getView(0, null, list).findViewById(R.id.tvNumber).performClick();
        Intent item = next(screen, ItemDetaileActivity.class);
        assertEquals(411, ((PaperItem) item.getSerializableExtra("bundle")).getQuestionItemId());
        assertEquals("411", item.getStringExtra("item_detaile_paper_item_id"));
        ItemDetaileActivity detail = open(ItemDetaileActivity.class, item);
        TextView number = detail.findViewById(R.id.itemInfo);
        waitFor("the item", () -> "第 1 题".equals(number.getText().toString()));

        // Tapping the paper name opens the paper detail for paper 4.
        rows(list).getView(0, null, list).findViewById(R.id.tvPapername).performClick();
        assertEquals(4, next(screen, PaperDetailActivity.class).getIntExtra("paper_detail_paper_id", 0));
    }

    @Test
    public void pullingUpLoadsTheNextPageOfFavourites() throws Exception {
        State st = server.state();
        // Ten favourites on top of the student's two give twelve; pages of eight show 8, then 12,
        // and a third pull finds nothing and shows the end toast.
        for (int i = 0; i < 10; i++) {
            State.Favorite f = new State.Favorite();
            f.id = 1000 + i;
            f.userId = 1;
            f.paperId = 1;
            f.questionItemId = 111;
            f.number = "第1题";
            f.createDate = new Date();
            st.favorites.add(f);
        }
        login("student1");
        FavoriteActivity screen = open(FavoriteActivity.class, null);
        PullToRefreshListView list = screen.findViewById(R.id.listView);
        waitFor("first page", () -> rows(list).getCount() == 8);
        loadMore(list);
        waitFor("second page", () -> rows(list).getCount() == 12);
        loadMore(list);
        waitForToast("数据加载完毕");
        // The last pull added no rows.
        assertEquals(12, rows(list).getCount());
    }

    @Test
    public void theRecordShowsTheCountsOfTheStateAndLinksOn() {
        login("student1");
        RecordActivity screen = open(RecordActivity.class, null);
        TextView done = screen.findViewById(R.id.recordDone);
        // Waits for the first count to be filled in, since all of them come from the same reply.
        waitFor("counts", () -> done.getText().length() > 0);
        assertEquals("4", done.getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.recordYet)).getText().toString());
        // The expected error count is read from the server state instead of being fixed in the
        // test.
        assertEquals(String.valueOf(server.state().errorQuestionCount(1)),
                ((TextView) screen.findViewById(R.id.totalError)).getText().toString());
        assertEquals("11", ((TextView) screen.findViewById(R.id.totalQuestion)).getText().toString());

        screen.findViewById(R.id.myPaper).performClick();
        // SubjectActivity receives its type as the int extra "bundle".
        assertEquals(SubjectActivity.TYPE_PAPER, next(screen, SubjectActivity.class).getIntExtra("bundle", -1));
        screen.findViewById(R.id.myError).performClick();
        assertEquals(SubjectActivity.TYPE_ERROR, next(screen, SubjectActivity.class).getIntExtra("bundle", -1));
        screen.findViewById(R.id.myFavorite).performClick();
        next(screen, FavoriteActivity.class);
    }

    @Test
    public void anEditedNameGradeAndClassShowOnTheNextGetUser() {
        UpdateUserActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.name)).setText("张小三"); // typed: the name is an input field
        // The grade is picked before the class, because picking a grade empties the class field,
        // as the next test shows.
        pick(openPicker(profile, R.id.gradeName), "八年级");
        pick(openPicker(profile, R.id.className), "八年级1班");
        profile.findViewById(R.id.llAction).performClick();
        waitForToast("修改成功");

        MainActivity main = open(MainActivity.class, null);
        waitFor("GET /user/", () -> main.findViewById(R.id.tvCount).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.myInfo).performClick();
        // A new home screen runs a new GET /user/, so the user it passes on shows what the server
        // stored after the edit.
        UserInfo user = (UserInfo) next(main, UpdateUserActivity.class).getSerializableExtra("bundle");
        assertEquals("张小三", user.getName());
        assertEquals("0801", user.getClassCode());
    }

    @Test
    public void anotherGradeClearsTheClassAndOffersOnlyItsClasses() {
        UpdateUserActivity profile = openProfile();
        pick(openPicker(profile, R.id.gradeName), "八年级");
        // Another grade empties the class field, and the class picker then offers just that
        // grade's one class.
        assertEquals("", ((TextView) profile.findViewById(R.id.className)).getText().toString());
        ListDialog classes = openPicker(profile, R.id.className);
        assertEquals(1, ((ListView) classes.findViewById(R.id.listView)).getAdapter().getCount());
        classes.dismiss();

        profile.findViewById(R.id.llAction).performClick();
        waitForToast("请设置班级");
        // The save is refused in the app, and the server keeps the student's earlier class code.
        assertEquals("0701", server.state().userByCode("student1").classCode);
    }

    @Test
    public void aWrongOriginalPasswordIsRefusedAndTheRightOneMakesLoginNeedTheNewPassword() {
        login("student1");
        ResetPasswordActivity screen = open(ResetPasswordActivity.class, null);
        ((EditText) screen.findViewById(R.id.old_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.new_password)).setText("abcdef");
        ((EditText) screen.findViewById(R.id.password)).setText("abcdef");
        // The first attempt uses a wrong original password, which is refused while the screen
        // stays open.
        screen.findViewById(R.id.submit).performClick();
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.old_password)).setText("123456");
        // Resubmits with the right original password, which finishes the screen after the success
        // toast.
        screen.findViewById(R.id.submit).performClick();
        waitForToast("修改成功");
        assertTrue(screen.isFinishing());

        shadowOf(screen).clearNextStartedActivities();
        LoginActivity old = login("student1", "123456");
        // The old password is now refused and no home screen starts.
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(old).getNextStartedActivity());
        LoginActivity fresh = login("student1", "abcdef");
        next(fresh, MainActivity.class);
    }

    /** The device album as MediaStore answers it: one picture, a real file. */
    public static class Album extends DeviceProvider {
        /**
         * Static because Robolectric creates the provider itself, so the test hands the file over
         * through this field.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns follow the caller's projection, so each row must have one value
            // per requested column.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // A query on the collection returns one row with id 7, the file path and 0,
                // matching a three-column projection.
                cursor.addRow(new Object[]{7, picture.getPath(), 0});
            } else if (uri.toString().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")) {
                cursor.addRow(new Object[]{picture.getPath()});
            }
            // Any other URI gets an empty cursor.
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same picture, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void choosingAnAlbumPictureUploadsItAndSetsTheAvatar() throws Exception {
        // The decoded bytes are written to a file in the app's store path, which the provider then
        // serves.
        Album.picture = new File(CommonUtils.getStorePath(), "me.png");
        Files.write(Album.picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // Registering under MediaStore's authority routes the album's queries and file opens to
        // Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

        UpdateUserActivity profile = openProfile();
        profile.findViewById(R.id.llHead).performClick();
        // The request intent is kept so that the album's result can be delivered against it.
        Intent request = next(profile, AlbumActivity.class);
        AlbumActivity album = open(AlbumActivity.class, request);
        GridView grid = album.findViewById(R.id.gridView);
        waitFor("album pictures", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // llAction confirms the chosen picture and finishes the album with a result.
        album.findViewById(R.id.llAction).performClick();
        assertTrue(album.isFinishing());

        // The two screens were built separately, so the album's result code and intent are handed
        // back to the profile by hand, which then uploads the picture.
        shadowOf(profile).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        waitForToast("修改成功");
        String photo = server.state().userByCode("student1").photo;
        assertTrue(photo, photo.startsWith("/upload/"));
        // The uploaded file has the same size as the chosen picture.
        assertEquals(Files.size(Album.picture.toPath()), Files.size(uploaded(photo)));
    }

    @Test
    public void theSwitchesSetThePenTypeAndTheNetwork() {
        UpdateUserActivity profile = openProfile();
        assertFalse(ProjectApp.isNewPen());
        profile.findViewById(R.id.switchPen).performClick();
        assertTrue(ProjectApp.isNewPen());

        // Kept so that the dialog the network probe opens can be told apart from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.switchNetwork).performClick();
        assertTrue(ProjectApp.isUseOuterNetwork());
        // A new dialog that has closed again marks the end of the probe; afterwards the outer
        // network stays on and the switch stays checked.
        waitFor("network probe", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ProjectApp.isUseOuterNetwork());
        assertTrue(((Switch) profile.findViewById(R.id.switchNetwork)).isChecked());
    }

    @Test
    public void withNeitherAddressReachableTheNetworkSwitchProbesOnceAndFlipsBack() throws Exception {
        UpdateUserActivity profile = openProfile();
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        System.setProperty(AppHttpClient.SERVER_PROPERTY, closed);
        // Both addresses point at the same closed port, so the probe fails whichever address it
        // tries.
        System.setProperty(AppHttpClient.OUTER_SERVER_PROPERTY, closed);
        try {
            profile.findViewById(R.id.switchNetwork).performClick();
            waitForToast("外网地址暂时不可用");
            long end = System.currentTimeMillis() + 2000; // the next probe's dialog would show within ms
            // Becomes true early if another probe's dialog shows, which the assertion below then
            // fails on.
            waitFor("another probe or 2 s", () -> ShadowDialog.getLatestDialog().isShowing() || System.currentTimeMillis() > end);
            assertFalse("probing again", ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ProjectApp.isUseOuterNetwork());
            assertFalse(((Switch) profile.findViewById(R.id.switchNetwork)).isChecked());
        } finally {
            // Restores the primary address to the stub server and drops the outer one for the
            // following tests.
            System.setProperty(AppHttpClient.SERVER_PROPERTY, server.baseUrl());
            System.clearProperty(AppHttpClient.OUTER_SERVER_PROPERTY);
        }
    }

    @Test
    public void clearingTheCacheDeletesTheAppFolder() throws Exception {
        File cached = new File(CommonUtils.getDownloadPath(), "paper1.pdf");
        // A file in the download folder gives the cache something to delete.
        Files.write(cached.toPath(), new byte[]{1});
        UpdateUserActivity profile = openProfile();
        profile.findViewById(R.id.llClear).performClick();
        waitForToast("操作成功");
        // The whole GGJZ folder under the SD path is gone, not just the cached file.
        assertFalse(new File(CommonUtils.getSDPath() + "/GGJZ").exists());
    }
}
