/*
 * Starts InviteContacts for the folder open in the fragment. It fills an InviteCollabsReq with
 * current_id, the type "folder", the share type "to_all", the folder name as comment and an empty
 * InviteCollabsBean list, puts it in a Bundle under "inviteCollabsReq" and then into the intent
 * under "invite". It starts the activity for result with request code 6 and closes pw_invite.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnorio.file.InviteContacts;
import com.talnorio.file.bean.InviteCollabsBean;
import com.talnorio.file.bean.InviteCollabsReq;

class MyFileFragment$13 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$13(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                InviteContacts.class);
        InviteCollabsReq invitecollabs = new InviteCollabsReq();
        invitecollabs.setObj_id(fragment.current_id);
        invitecollabs.setObj_type("folder");
        invitecollabs.setShare_type("to_all");
        invitecollabs.setComment(fragment.current_folder_name);
        invitecollabs.setList(new InviteCollabsBean());
        Bundle bundle = new Bundle();
        bundle.putSerializable("inviteCollabsReq", invitecollabs);

        intent.putExtra("invite", bundle);
        fragment.startActivityForResult(intent, 6);
        fragment.pw_invite.dismiss();
    }

}
