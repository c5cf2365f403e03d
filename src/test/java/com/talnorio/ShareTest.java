/*
 * Robolectric tests that drive the app's share, mail, share-panel and collaborator screens against
 * a stub server, then check both the UI and the server's model. Before each test a fresh server is
 * made and the main file list is launched with a login intent. Helpers open the usual entry
 * points: the preview's link dialog, a long-pressed row, or the collaborators popup of folder 文档.
 * Most steps are asynchronous, so tests poll with waitFor or settle with idle before asserting.
 * Tests seed data by adding to the server's lists and check results by reading them back.
 */
package com.talnorio;

import static com.talnorio.PreviewTest.dialog;
import static com.talnorio.PreviewTest.idle;
import static com.talnorio.PreviewTest.next;
import static com.talnorio.PreviewTest.open;
import static com.talnorio.PreviewTest.popup;
import static com.talnorio.PreviewTest.row;
import static com.talnorio.PreviewTest.text;
import static com.talnorio.TestSupport.login;
import static com.talnorio.TestSupport.server;
import static com.talnorio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.talnorio.file.ContactsActivity;
import com.talnorio.file.InviteContacts;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.SendLinkByMail;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.UtilsList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Model;
import stubserver.StubServer;

/** Share links, sending them by mail, the share panel, inviting and managing collaborators. */
@RunWith(TestSupport.Runner.class)
public class ShareTest {
    /**
     * Each test gets its own stub server; its links, mails and collabs lists are read for checks
     * and written to seed data.
     */
    StubServer server;
    MyFileMainActivity main;

    /**
     * setup() takes the activity through create, start and resume, so its list and buttons exist
     * when a test begins.
     */
    @Before
    public void logIn() {
        server = server();
        main = Robolectric.buildActivity(MyFileMainActivity.class, login()).setup().get();
    }

    /**
     * Returns the first link whose obj_id matches objId, or null when the server has made none for
     * it; linkRefusedWithoutSharePermission relies on that null.
     */
    private Model.Link link(String objId) {
        for (Model.Link l : server.links) if (objId.equals(l.obj_id)) return l;
        return null;
    }

    /** Opens the image preview's link dialog and waits for the link the server made. */
    private PreviewActivity previewLink() {
        PreviewActivity a = open(main, "photo.png", PreviewActivity.class);
        a.findViewById(R.id.rl_link).performClick();
        final View d = dialog();
        // The dialog view is taken once and polled, because the link view is only added after the
        // server's reply.
        waitFor(() -> d.findViewById(R.id.tv_layout_all_link_content) != null);
        return a;
    }

    /** The main list with the named row selected by a long press. */
    private ListView select(String name) {
        final ListView list = (ListView) main.findViewById(R.id.list);
        // The list fills asynchronously; row gives a negative index until the name appears.
        waitFor(() -> row(list, name) >= 0);
        int i = row(list, name);
        // The long-click listener is called directly with a null view, and the position doubles as
        // the id, so no touch event is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        return list;
    }

    @Test
    public void shareLinkOfSelectedFileCopyAndPermission() {
        // The node is looked up first so its id can find the link the share click creates.
        Model.Node photo = server.find("1", "0", "photo.png");
        select("photo.png");
        main.findViewById(R.id.rl_share).performClick();
        final View d = dialog();
        waitFor(() -> d.findViewById(R.id.tv_link) != null);
        // This link exists only because the share dialog asked for it; the shown URL must carry
        // its share_key.
        Model.Link l = link(photo.id);
        String url = text(d, R.id.tv_link);
        assertTrue(url.contains(l.share_key));

        d.findViewById(R.id.btn_copy_link).performClick();
        // Copying must put the exact dialog URL in the clipboard's first item.
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());

        d.findViewById(R.id.rl_change_link_permission).performClick();
        ListView choices = (ListView) dialog().findViewById(R.id.lv_select_permission);
        // Choosing row 1 of the permission list must leave the link's permission at "0000100".
        choices.performItemClick(null, 1, 1);
        // The permission is read only after the success toast, once the change request has
        // completed.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0000100", l.permission);
    }

    @Test
    public void sendLinkByMailToMemberAndAddress() {
        PreviewActivity a = previewLink();
        dialog().findViewById(R.id.btn_send_mail).performClick();
        SendLinkByMail mail = next(a, SendLinkByMail.class);
        final ExpandableListView lv = (ExpandableListView) mail.findViewById(R.id.lv_local_contact);
        // The adapter is set late, and getChildAt only sees drawn rows, so the test waits for both
        // and then idles before scanning.
        waitFor(() -> lv.getExpandableListAdapter() != null && lv.getCount() > 0);
        idle(50);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            if ("李雷".equals(text(r, R.id.tv_name))) r.findViewById(R.id.rl_collab).performClick();
        }
        idle(50);
        // Picking one member turns the send button's text into the done label followed by " (1)".
        assertEquals(mail.getString(R.string.done) + " (1)", text(mail.getWindow().getDecorView(), R.id.btn_send));
        ((EditText) mail.findViewById(R.id.et_emails)).setText("friend@outside.example");
        mail.findViewById(R.id.btn_send).performClick();
        // Sending closes the screen; two mails are expected, one to the picked member's address
        // and one to the typed address.
        waitFor(mail::isFinishing);
        assertEquals(2, server.mails.size());
        java.util.Set<String> to = new java.util.HashSet<String>();
        for (Model.Mail m : server.mails) {
            to.add(m.to);
            // Every mail must carry the photo's share key, so both recipients get the same link.
            assertEquals(link(server.find("1", "0", "photo.png").id).share_key, m.share_key);
        }
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("li@talnorio.example", "friend@outside.example")), to);
    }

    @Test
    public void sharePanelGetsTheLink() {
        // previewLink leaves the link dialog open, so dialog() returns that same dialog here.
        previewLink();
        View d = dialog();
        String url = text(d, R.id.tv_layout_all_link_content);
        d.findViewById(R.id.btn_send_link).performClick();
        // OnekeyShare.last holds the last share request; its url must equal the shown link and its
        // text must end with it.
        assertEquals(url, OnekeyShare.last.url);
        assertTrue(OnekeyShare.last.text.endsWith(url));
    }

    /** Opens folder 文档 and taps the collaborators button. */
    private View collaboratorsPopup() {
        final ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> row(list, "文档") >= 0);
        int i = row(list, "文档");
        // Tapping the folder row opens it; plan.txt showing up signals that the folder's contents
        // have loaded.
        list.performItemClick(null, i, i);
        waitFor(() -> row(list, "plan.txt") >= 0);
        main.findViewById(R.id.rl_collabs).performClick();
        return popup();
    }

    /** The phone's address book: one contact, 王芳, with two addresses. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // A query on the Contacts URI returns _id and display_name, and any other URI returns
            // only data1; the two addresses come back only when the selection is exactly
            // "contact_id = 2", else the cursor is empty.
            MatrixCursor c = new MatrixCursor(uri.equals(ContactsContract.Contacts.CONTENT_URI) ? new String[] { "_id", "display_name" } : new String[] { "data1" });
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) c.addRow(new Object[] { "2", "王芳" }); // the row id of a team user
            else if ("contact_id = 2".equals(selection)) { c.addRow(new Object[] { "wang@outside.example" }); c.addRow(new Object[] { "fang@outside.example" }); }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as started; the other methods do nothing,
         * since these tests only query it.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void inviteCollaboratorsFromTeamPhoneAndAddress() {
        // Registering under the contacts authority sends the app's address-book queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        collaboratorsPopup().findViewById(R.id.ll_invite_collabs).performClick();
        final InviteContacts invite = next(main, InviteContacts.class);
        // The screen is ready once its loading view is gone and the one phone contact, 王芳, is in
        // UtilsList.listlocalcontact.
        waitFor(() -> invite.findViewById(R.id.ll_loading).getVisibility() == View.GONE && UtilsList.listlocalcontact.size() == 1);
        invite.findViewById(R.id.iv_addcontacts).performClick();
        ContactsActivity pick = next(invite, ContactsActivity.class);
        final ExpandableListView lv = (ExpandableListView) pick.findViewById(R.id.server_contacts);
        waitFor(() -> lv.getChildCount() > 0);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            // Only drawn rows are searched; the team user 李雷 is selected by clicking his row's
            // selection area.
            if ("李雷".equals(text(r, R.id.tv_name_contact_ig))) r.findViewById(R.id.rl_select_contact_ig).performClick();
        }
        idle(50);
        pick.findViewById(R.id.tv_local_contacts).performClick();
        ListView phone = (ListView) pick.findViewById(R.id.local_contacts);
        // The phone contact row is built through the adapter and its select area clicked, since
        // the tab's rows may not be drawn yet.
        phone.getAdapter().getView(0, null, phone).findViewById(R.id.rl_select).performClick();
        idle(50);
        pick.findViewById(R.id.btn_save).performClick();
        // Saving finishes the picker at once, with no server round trip.
        assertTrue(pick.isFinishing());
        // The picker's pending result is fed back as cancelled with no data, yet the expected
        // invitees still include the picks, so they don't depend on this result's data.
        shadowOf(invite).receiveResult(shadowOf(invite).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((AutoCompleteTextView) invite.findViewById(R.id.etmail)).setText("guest@outside.example,");
        ((AutoCompleteTextView) invite.findViewById(R.id.etmail)).setText(" ");
        ((AutoCompleteTextView) invite.findViewById(R.id.etmail)).setText("kim@outside.example "); // a space ends an address too
        // A trailing comma and a trailing space each end an address, and the blank text between
        // them adds none, so guest and kim are both invited along with the picks.
        invite.findViewById(R.id.invite_collabs).performClick();
        waitFor(invite::isFinishing);
        // On success the invite screen returns an intent with the extra success set to true.
        assertTrue(shadowOf(invite).getResultIntent().getBooleanExtra("success", false));
        Set<String> got = new HashSet<String>();
        // Each collaborator on object "1" counts by user id when it has one, else by email; "2"
        // stands for 李雷, and 王芳 adds both her addresses.
        for (Model.Collab c : server.collabs) if ("1".equals(c.obj_id)) got.add(c.user_id != null ? c.user_id : c.email);
        assertEquals(new HashSet<String>(Arrays.asList("2", "guest@outside.example", "kim@outside.example", "wang@outside.example", "fang@outside.example")), got);
    }

    @Test
    public void inviteScreenEndsItsLoadingWhenTheContactsFail() {
        View pop = collaboratorsPopup();
        final InviteContacts invite;
        // The click, the lookup of the new screen and revokeTokens run as one block under the
        // server's monitor, so the contact request meets a revoked session and fails.
        synchronized (server) { // the contact list's request fails once the session is gone
            pop.findViewById(R.id.ll_invite_collabs).performClick();
            invite = next(main, InviteContacts.class);
            server.revokeTokens();
        }
        // Even after the failure the loading view must be hidden, and a 服务器错误 toast shown.
        waitFor(() -> invite.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewChangeAndRemoveCollaborators() {
        // One user and one group collaborator are seeded on object "1" with the same permission
        // and inviter before the popup opens.
        Model.Collab li = new Model.Collab(), group = new Model.Collab();
        li.obj_id = group.obj_id = "1";
        li.user_id = "2";
        group.group_id = "1"; // 开发组
        li.permission = group.permission = "0001111";
        li.inviter = group.inviter = "1";
        server.collabs.add(li);
        server.collabs.add(group);
        collaboratorsPopup().findViewById(R.id.ll_view_collabs).performClick();
        // The list is ready once it has drawn more than two rows.
        waitFor(() -> dialog().findViewById(R.id.lv_collabs) != null && ((ViewGroup) dialog().findViewById(R.id.lv_collabs)).getChildCount() > 2);
        final ExpandableListView lv = (ExpandableListView) dialog().findViewById(R.id.lv_collabs);

        // change: the permission text opens the choices; the team is on a paid package, so a user's
        // "允许下载" is row 3, a group's (no 创建者) row 2
        changePermission(lv, "李雷", 3);
        // Row 3 for the user and row 2 for the group both must end in "0000101" on the server.
        waitFor(() -> "0000101".equals(li.permission));
        changePermission(lv, "开发组", 2);
        waitFor(() -> "0000101".equals(group.permission));

        // remove: a long press asks, the confirm button removes
        for (Model.Collab c : Arrays.asList(li, group)) {
            // The row is looked up again on each pass, because removing the first collaborator
            // shifts the rows below it; rows holds the count before this removal.
            int row = collabRow(lv, c == li ? "李雷" : "开发组"), rows = lv.getExpandableListAdapter().getGroupCount();
            lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
            dialog().findViewById(R.id.commit).performClick();
            // The loop waits for both the server record to go and the adapter to shrink by exactly
            // one before removing the next.
            waitFor(() -> !server.collabs.contains(c) && lv.getExpandableListAdapter().getGroupCount() == rows - 1);
        }
    }

    /** The collaborator's row as the list's adapter holds it now (the drawn rows may lag behind). */
    private static int collabRow(ExpandableListView lv, String name) {
        // The idle lets the adapter take in the latest data; the search goes by the ContactBean
        // name and fails with the name when it is missing.
        idle(50);
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++)
            if (name.equals(((ContactBean) lv.getExpandableListAdapter().getGroup(i)).getName())) return i;
        throw new AssertionError(name);
    }

    /**
     * Builds the row's group view straight from the adapter and clicks its permission text, then
     * takes the choice list as the first child of the newest dialog's content view and clicks the
     * given position.
     */
    private static void changePermission(ExpandableListView lv, String name, int choice) {
        int row = collabRow(lv, name);
        lv.getExpandableListAdapter().getGroupView(row, false, null, lv).findViewById(R.id.tv_permission).performClick();
        idle(50);
        ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        choices.performItemClick(null, choice, choice);
    }

    @Test
    public void linkRefusedWithoutSharePermission() {
        Model.Node plan = server.find("1", "1", "plan.txt");
        // The preview is launched directly, with the permission passed as "0000100", the value the
        // copy test sets.
        Intent i = new Intent(main, OnLinePreviewActivity.class).putExtra("file_id", plan.id).putExtra("file_name", "plan.txt")
                .putExtra("file_size", String.valueOf(plan.data.length)).putExtra("permission", "0000100");
        OnLinePreviewActivity a = Robolectric.buildActivity(OnLinePreviewActivity.class, i).setup().get();
        a.findViewById(R.id.rl_link).performClick();
        // With that permission the link button shows the no-permission toast, and no link is made
        // for plan.txt.
        assertEquals("无权限进行此操作!", ShadowToast.getTextOfLatestToast());
        assertNull(link(plan.id));
    }
}
