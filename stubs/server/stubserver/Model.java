/*
 * Stand-in for the cloud file server the app talks to (used by the tests only):
 * the records it keeps in memory. Fields are public so that tests can read the state.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Model {

    /** An account that can log in (email, or user name, or phone + password); cloud_id = default team. */
    public static class Account {
        public String user_id, email, password, user_name, real_name, phone, cloud_id;
    }

    /** A team (cloud); members are user ids, the first one owns it. */
    public static class Team {
        public String cloud_id, cloud_name;
        public int package_id;
        public long join_date;
        public List<String> members = new ArrayList<String>();
    }

    /** A group of team members that can be made a collaborator. */
    public static class Group {
        public String group_id, group_name, cloud_id;
        public List<String> users = new ArrayList<String>();
    }

    /** A file or a folder; the root of every team is folder "0" and has no record. */
    public static class Node {
        public String id, cloud_id, name, parent_id, owner_uid, create_uid, update_uid, deleted_by;
        public boolean folder, deleted;
        public long created, updated, deleted_at;
        public byte[] data;
        public int link_id;
    }

    /** An external share link; an empty permission closes it. */
    public static class Link {
        public String link_id, share_key, obj_id, obj_type, permission, password, expiration, user_id, cloud_id;
    }

    /** A collaborator on a folder: a user, a group, or an email without an account. */
    public static class Collab {
        public String obj_id, user_id, group_id, email, permission, inviter;
        public long created;
    }

    /** A comment on a file or a folder; with an action ("create", "update") a file's entry in its folder's feed. */
    public static class Discussion {
        public String id, obj_id, obj_type, user_id, content, device_name, action, action_obj_id, action_obj_name;
        public List<String> at_users = new ArrayList<String>();
        public long created;
    }

    /** An inbox entry: type "msg" (discussion) or "notice"; data holds the DisAndNotiBean keys. */
    public static class Message {
        public String id, to_uid, type;
        public boolean read;
        public int count = 1;
        public long created;
        public JSONObject data = new JSONObject();
    }

    /** An address-book entry of one user. */
    public static class Contact {
        public String contact_id, owner_uid, contact_email, contact_name, contact_uid;
    }

    /** A mail the server "sent" (share link, password recovery, invitation). */
    public static class Mail {
        public String to, subject, body, share_key;
    }

    /** An issued token pair. */
    public static class Session {
        public String access_token, refresh_token, user_id;
        public long expires;
    }
}
