/*
 * Exercises the teacher-training screens against TestBackend: the index with its fee line,
 * training, review of recruits, the underline list, cash-out and the payout-method screen. Helpers
 * sign a user in by writing LoginInfo and add a teacher by filling the id and remarks fields and
 * tapping add. They open screens by their own intent or from an index card, and drive rows with a
 * left swipe, a confirm on the latest dialog or a pull from the list's top. Several tests take a
 * session out of store.sessions so that requests are refused, then put it back. They then check
 * that the next refresh or load more still sends, and asks for the right page. Signing in again
 * changes who the later screens act for, which is how one test lets a recruit train a teacher of
 * his own.
 */
package com.fb.activity.teachertrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.course.AccountAddActivity;
import com.fb.activity.course.AccountSelectActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/**
 * Teacher training: nothing in the app opens TearcherTrainIndex, so it is started by its intent;
 * its cards open the training, recruitment, underline and cash-out screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherTrainingTest {
    /**
     * A new backend per test; the tests edit its store's users, sessions and wallet directly.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the log name, the uid and a new session id from store.signIn into LoginInfo, and
     * returns the same user so a call can wrap user(...).
     */
    private Store.User signIn(Store.User u) {
        LoginInfo info = new LoginInfo(app);
        info.setLogName(u.logname);
        info.setUid(String.valueOf(u.userId));
        info.setPassId(server.backend.store.signIn(u));
        info.saveValues(app);
        return u;
    }

    /**
     * The lowercased name is the log name and the name is the nickname, e.g. "Bob" gives log name
     * "bob"; each user gets the password "x".
     */
    private Store.User user(String name) {
        return server.backend.store.addUser(name.toLowerCase(), "x", name);
    }

    /**
     * Builds the screen from an explicit intent with no extras, then settles so its first load is
     * answered before the test reads it.
     */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        T a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        Screens.settle(800);
        return a;
    }

    /** Opens the screen that a card of the index starts. */
    private Activity openFrom(Activity from, int card) throws Exception {
        from.findViewById(card).performClick();
        Intent next = Screens.nextStarted(from, 2000);
        // The class comes from the started intent's component name by reflection, so one helper
        // opens whichever screen a card starts, built with that intent and its extras.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        Screens.settle(800);
        return a;
    }

    /**
     * A null teacher leaves the id field empty; otherwise the field gets the user id as text. The
     * remarks fill their own field before add_teacher is tapped.
     */
    private void add(Activity screen, Store.User teacher, String remarks) throws Exception {
        ((EditText) screen.findViewById(R.id.freebaoid_et)).setText(teacher == null ? "" : String.valueOf(teacher.userId));
        ((EditText) screen.findViewById(R.id.remarks_et)).setText(remarks);
        screen.findViewById(R.id.add_teacher).performClick();
        Screens.settle(800);
    }

    private List<String> shown(Activity screen, String name) throws Exception {
        Screens.show(screen, name);
        return Screens.texts(screen);
    }

    /** The list row at the position, laid out by show(). */
    private View row(Activity screen, int listId, int position) {
        // Turns an adapter position into a child index: header rows are added and rows scrolled
        // off the top are taken away. For example, position 1 with one header and nothing scrolled
        // is child 2.
        ListView list = screen.findViewById(listId);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * A down at x 300 and an up at x 20 on the same y, 50 ms apart with no move between: a
     * 280-pixel leftward swipe, which the tests expect to reveal delete_tv.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 10, 0));
    }

    /**
     * Clicks sure_btn in the most recently shown dialog, so it must follow the tap that opened the
     * confirmation; it then settles for the request the confirm sends.
     */
    private static void confirm() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sure_btn).performClick();
        Screens.settle(800);
    }

    @Test
    public void trainTeachersFinishOneAndSeeTheFeeOnTheIndex() throws Exception {
        Store.User me = signIn(user("Trainer"));
        Store.User bob = user("Bob"), carol = user("Carol");
        TearcherTrainIndex index = open(TearcherTrainIndex.class);
        // No teacher has finished yet, so the fee line reads 50 per person times 0.
        assertTrue(shown(index, "training-index").contains("USD 50 per person * 0 = USD 0"));

        Activity training = openFrom(index, R.id.training_cardview);
        add(training, bob, "english");
        add(training, carol, "maths");
        List<String> texts = shown(training, "training");
        // Newest first, each in training.
        assertTrue(texts.toString(), texts.indexOf("Carol") < texts.indexOf("Bob") && texts.indexOf("Carol") >= 0);
        assertEquals(2, texts.stream().filter("In Progress"::equals).count());

        // Bob's status opens the completion dialog; "Yes" marks him done.
        row(training, R.id.training_info_list, 1).findViewById(R.id.training_status).performClick();
        confirm();
        texts = shown(training, "training-done");
        assertTrue(texts.toString(), texts.contains("Done") && texts.contains("In Progress"));
        // The finish request names Bob's id: row 1 is Bob because the list shows the newest first.
        assertEquals(String.valueOf(bob.userId), server.backend.calls("teacher/finishTraing.html").get(0).get("query.userId"));

        Robolectric.buildActivity(TearcherTrainIndex.class).setup();
        // The index is resumed by hand so it loads again. With Bob done, the fee becomes 50 * 1 =
        // 50, also shown as USD50.
        index.onResume();
        Screens.settle(800);
        texts = shown(index, "training-index-after");
        assertTrue(texts.toString(), texts.contains("USD 50 per person * 1 = USD 50") && texts.contains("USD50"));
        // The index asks for the signed-in trainer's own recruit info by recruitUserId.
        assertEquals(String.valueOf(me.userId), server.backend.calls("getMyRecruitTraingInfo.html").get(0).get("query.recruitUserId"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View list) throws Exception {
        // One down at y 10, nine moves from y 60 to y 460 in steps of 50, and an up at 460: a
        // 450-pixel drag from the top. A long settle follows so the refresh it starts can finish.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
        Screens.settle(3000);
    }

    @Test
    public void aRefreshThatFailsLeavesTheNextOneWorking() throws Exception {
        signIn(user("Trainer"));
        Store.User bob = user("Bob");
        Activity training = open(TrainingActivity.class);
        Screens.show(training, "training-empty");
        // The session lapses, so the refresh is refused; signed in again, the next one loads.
        String passId = new LoginInfo(app).getPassId();
        // Taking the session out makes the backend refuse requests carrying this passId; the
        // removed value is kept so it can be put back.
        Integer me = server.backend.store.sessions.remove(passId);
        pull(training.findViewById(R.id.training_info_list));
        server.backend.store.sessions.put(passId, me);
        // Bob is added through a second TrainingActivity, so the pulled screen can learn of him
        // only through its own next refresh.
        add(open(TrainingActivity.class), bob, "");
        int pages = server.backend.calls("getMyTeacherTraing.html").size();
        pull(training.findViewById(R.id.training_info_list));
        // Exactly one more getMyTeacherTraing call shows that the pull after the failure sent a
        // request, and Bob on screen shows its reply was drawn.
        assertEquals(pages + 1, server.backend.calls("getMyTeacherTraing.html").size());
        assertTrue(shown(training, "training-refreshed").contains("Bob"));
    }

    @Test
    public void loadMoreTappedDuringARefreshLeavesTheUnderlineOnItsFirstPage() throws Exception {
        signIn(user("Trainer"));
        Activity review = open(ReviewActivity.class);
        // 21 recruits, one more than the first page of 20 that the underline list shows.
        for (int i = 0; i < 21; i++) add(review, user("Rec" + i), "");
        Activity underline = openFrom(open(TearcherTrainIndex.class), R.id.underline_cardview);
        ListView list = underline.findViewById(R.id.underline_info_list);
        // The adapter is a HeaderViewListAdapter: getWrappedAdapter counts only data rows, while
        // its last position is the load-more footer.
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) list.getAdapter();
        assertEquals(20, rows.getWrappedAdapter().getCount());

        // The footer is tapped while the refresh is still on its way: the refresh stays page 1.
        java.util.concurrent.CountDownLatch held = server.hold("teacher/getMyTeacherUnderline.html");
        pull(list);
        // getView builds the footer view for the last position, and clicking it is the load-more
        // tap.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        held.countDown();
        Screens.settle(800);
        // Still 20 rows: the refresh kept page 1, and the tap made during it did not add page 2.
        assertEquals(20, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void aRefusedUnderlineRefreshLeavesTheNextOneWorking() throws Exception {
        signIn(user("Trainer"));
        Store.User dan = user("Dan");
        Activity underline = openFrom(open(TearcherTrainIndex.class), R.id.underline_cardview);
        // The session lapses, so the refresh is refused; signed in again, the next one loads.
        String passId = new LoginInfo(app).getPassId();
        Integer me = server.backend.store.sessions.remove(passId);
        pull(underline.findViewById(R.id.underline_info_list));
        server.backend.store.sessions.put(passId, me);
        // Dan is recruited through a separately opened ReviewActivity, so the underline screen
        // sees him only by refreshing.
        add(open(ReviewActivity.class), dan, "");
        int pages = server.backend.calls("teacher/getMyTeacherUnderline.html").size();
        pull(underline.findViewById(R.id.underline_info_list));
        assertEquals(pages + 1, server.backend.calls("teacher/getMyTeacherUnderline.html").size());
        assertTrue(shown(underline, "underline-refreshed").contains("Dan"));
    }

    @Test
    public void anUnderlineRefreshRefusedAfterARefusedFirstLoadStillEnds() throws Exception {
        signIn(user("Trainer"));
        add(open(ReviewActivity.class), user("Dan"), "");
        TearcherTrainIndex index = open(TearcherTrainIndex.class);
        // The session lapses before the list opens: its first load and a pull are both refused.
        String passId = new LoginInfo(app).getPassId();
        // The session goes before the underline screen opens, so its first load is refused as well
        // as the pull after it.
        Integer me = server.backend.store.sessions.remove(passId);
        Activity underline = openFrom(index, R.id.underline_cardview);
        pull(underline.findViewById(R.id.underline_info_list));
        // Signed in again, the next pull starts a refresh that loads.
        server.backend.store.sessions.put(passId, me);
        int pages = server.backend.calls("teacher/getMyTeacherUnderline.html").size();
        pull(underline.findViewById(R.id.underline_info_list));
        // One more call, with Dan shown: after two refusals, a pull still sends a refresh and
        // draws its reply.
        assertEquals(pages + 1, server.backend.calls("teacher/getMyTeacherUnderline.html").size());
        assertTrue(shown(underline, "underline-after-refusals").contains("Dan"));
    }

    @Test
    public void aRefusedLoadMoreIsAskedAgainAndNoPageIsSkipped() throws Exception {
        signIn(user("Trainer"));
        Activity review = open(ReviewActivity.class);
        for (int i = 0; i < 21; i++) add(review, user("Rec" + i), "");
        Activity underline = openFrom(open(TearcherTrainIndex.class), R.id.underline_cardview);
        ListView list = underline.findViewById(R.id.underline_info_list);
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) list.getAdapter();
        assertEquals(20, rows.getWrappedAdapter().getCount());

        // The session lapses, so "more" is refused; signed in again, the footer brings page 2.
        String passId = new LoginInfo(app).getPassId();
        Integer me = server.backend.store.sessions.remove(passId);
        // Clicked while the session is missing, so this load more is refused.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Screens.settle(800);
        server.backend.store.sessions.put(passId, me);
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Screens.settle(800);
        // Calls so far: index 0 is the first page, 1 the refused load more and 2 the retry, which
        // still asks for page 2. The refusal did not move the page on, and the retry brings the
        // 21st row.
        assertEquals("2", server.backend.calls("teacher/getMyTeacherUnderline.html").get(2).get("pageNumber"));
        assertEquals(21, rows.getWrappedAdapter().getCount());
    }

    @Test
    public void cashOutGoesOnOnceThePhoneIsBoundFromItsPrompt() throws Exception {
        signIn(user("Trainer"));
        Activity index = open(TearcherTrainIndex.class);
        index.findViewById(R.id.cashout_cardview).performClick();
        org.robolectric.android.controller.ActivityController<CashoutActivity> screen =
                Robolectric.buildActivity(CashoutActivity.class, Screens.nextStarted(index, 2000)).setup();
        Screens.settle(800);
        // No phone is bound yet, so the cash-out tap shows the prompt dialog.
        screen.get().findViewById(R.id.cashout_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The prompt's confirm opens the phone screen; the phone is bound there and the user comes back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        assertEquals(com.fb.activity.ChangephoneActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // The phone is saved to UserInfo as if ChangephoneActivity had bound it. The controller
        // then goes through pause, stop, restart, start and resume, as on coming back to the
        // screen.
        UserInfo info = new UserInfo(app);
        info.setMobile("13800000001");
        info.saveMoblie(app);
        screen.pause().stop().restart().start().resume();
        Screens.settle(800);
        screen.get().findViewById(R.id.cashout_tv).performClick();
        // With a phone saved, the same tap now starts AccountSelectActivity.
        assertEquals(AccountSelectActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingATeacherGivesTheCodesOwnMessages() throws Exception {
        Store.User me = signIn(user("Trainer"));
        Store.User bob = user("Bob");
        Activity training = open(TrainingActivity.class);

        // An empty id sends no addTeacherTraing request at all.
        add(training, null, "");
        assertTrue(server.backend.calls("addTeacherTraing.html").isEmpty());
        // Each refusal has its own toast: adding yourself, adding a user taken out of the store,
        // and a second add of a teacher already in training.
        add(training, me, "");
        assertEquals(app.getString(R.string.cannot_add_yourself), ShadowToast.getTextOfLatestToast());
        // Bob is removed from store.users for one add, then put back under the same id before the
        // next.
        server.backend.store.users.remove(bob.userId);
        add(training, bob, "");
        assertEquals(app.getString(R.string.teacher_not_exist), ShadowToast.getTextOfLatestToast());
        server.backend.store.users.put(bob.userId, bob);
        add(training, bob, "");
        // The first of these two adds succeeds; the repeat gets teacher_has_been_trained.
        add(training, bob, "");
        assertEquals(app.getString(R.string.teacher_has_been_trained), ShadowToast.getTextOfLatestToast());

        // A teacher still in training can't be deleted: the row's swiped delete gives the message.
        View row = row(training, R.id.training_info_list, 0);
        swipeLeft(row);
        // The swipe reveals delete_tv; confirming the delete of a teacher still in training brings
        // the cannot-be-deleted toast.
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_tv).getVisibility());
        row.findViewById(R.id.delete_tv).performClick();
        confirm();
        assertEquals(app.getString(R.string.training_teacher_cannot_be_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recruitAndDeleteInReview() throws Exception {
        signIn(user("Trainer"));
        Store.User dan = user("Dan"), eve = user("Eve");
        Activity review = openFrom(open(TearcherTrainIndex.class), R.id.recruit_cardview);
        // Dan is added with remarks and Eve without; both rows then read In review.
        add(review, dan, "met at fair");
        add(review, eve, "");
        List<String> texts = shown(review, "review");
        assertTrue(texts.toString(), texts.contains("Dan") && texts.contains("Eve") && texts.contains("met at fair"));
        assertEquals(2, texts.stream().filter("In review"::equals).count());

        // Row 0 is Eve, the newer add. After the confirmed delete she is gone, Dan stays, and one
        // deleteRecruit request was sent.
        View row = row(review, R.id.training_info_list, 0);
        swipeLeft(row);
        row.findViewById(R.id.delete_tv).performClick();
        confirm();
        texts = shown(review, "review-deleted");
        assertFalse(texts.toString(), texts.contains("Eve"));
        assertTrue(texts.contains("Dan"));
        assertEquals(1, server.backend.calls("teacher/deleteRecruit.html").size());
    }

    @Test
    public void underlineShowsTheTeachersMyRecruitsTrainAndCashOutTakesTheFees() throws Exception {
        // me stays the trainer throughout; signIn only switches who the next screens act for.
        Store.User me = user("Trainer"), dan = user("Dan"), fay = user("Fay");
        signIn(me);
        add(open(ReviewActivity.class), dan, "");
        // Dan, signed in on his own, trains Fay and finishes her training.
        signIn(dan);
        Activity training = open(TrainingActivity.class);
        add(training, fay, "");
        Screens.show(training, "underline-dan");
        row(training, R.id.training_info_list, 0).findViewById(R.id.training_status).performClick();
        confirm();

        signIn(me);
        // The index is opened after signing back in, so its cards and the cash-out numbers are the
        // trainer's.
        TearcherTrainIndex index = open(TearcherTrainIndex.class);
        Activity underline = openFrom(index, R.id.underline_cardview);
        List<String> texts = shown(underline, "underline");
        assertTrue(texts.toString(), texts.contains("Dan") && texts.contains("Fay"));

        // One recruit (30) and one underline teacher (10): 40 to cash out; with no phone bound the
        // code asks to bind one, with a phone it goes on to pick an account with the limits.
        Activity cashout = openFrom(index, R.id.cashout_cardview);
        texts = shown(cashout, "cashout");
        assertTrue(texts.toString(), texts.contains("USD40"));
        cashout.findViewById(R.id.cashout_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No phone: the dialog shows and no screen is started, so getNextStartedActivity returns
        // null.
        assertEquals(null, shadowOf(cashout).getNextStartedActivity());

        UserInfo info = new UserInfo(app);
        info.setMobile("13800000001");
        info.saveMoblie(app);
        // A new cash-out screen is opened after the phone is saved, so the tap is made on a screen
        // created with the phone present.
        cashout = openFrom(index, R.id.cashout_cardview);
        cashout.findViewById(R.id.cashout_tv).performClick();
        Intent next = shadowOf(cashout).getNextStartedActivity();
        assertEquals(AccountSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromTeacherTraining", false));
        // The account picker gets the fromTeacherTraining flag and a maxThreshold of 1000.0.
        assertEquals(1000.0, next.getDoubleExtra("maxThreshold", 0), 0);

        // With an account bound, the cash-out goes to the exchange screen, within the limits.
        server.backend.store.college.wallet(me.userId).account = "trainer@pay.example";
        cashout = openFrom(index, R.id.cashout_cardview);
        cashout.findViewById(R.id.cashout_tv).performClick();
        next = shadowOf(cashout).getNextStartedActivity();
        assertEquals(com.fb.activity.course.AccountExchCashActivity.class.getName(), next.getComponent().getClassName());
        Activity exchange = Robolectric.buildActivity(com.fb.activity.course.AccountExchCashActivity.class, next).setup().get();
        ((EditText) exchange.findViewById(R.id.exch_cash_et)).setText("25");
        exchange.findViewById(R.id.exch_cash_btn).performClick();
        Screens.settle(800);
        assertTrue(shown(openFrom(index, R.id.cashout_cardview), "cashout-after").containsAll(java.util.Arrays.asList("USD15", "USD40", "USD25")));
        ((EditText) exchange.findViewById(R.id.exch_cash_et)).setText("30");
        exchange.findViewById(R.id.exch_cash_btn).performClick();
        Screens.settle(800);
        // More than is left is refused: the balance stays.
        assertEquals(2, server.backend.calls("withdrawAjax/withdraw.html").size());
        assertTrue(shown(openFrom(index, R.id.cashout_cardview), "cashout-refused").contains("USD15"));

        // The payout-method screen (started by its intent) shows the same balance and adds an account.
        CashoutAccount account = open(CashoutAccount.class);
        assertTrue(shown(account, "cashout-account").contains("USD15"));
        account.findViewById(R.id.account_paypal).performClick();
        next = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
    }
}
