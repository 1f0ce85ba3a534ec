/*
 * Sub-entries shown under a contact row, each handling a click in its own way. A contact entry
 * opens that user's profile through a URI. A group entry shows a progress dialog while a group
 * conversation is started and closes it on either the success or the error callback.
 */
package com.alsavo.imbase.db.bean;

import android.app.Dialog;
import android.content.Context;

import com.alsavo.base.exception.DDException;
import com.alsavo.baseui.dialog.DDAlert;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.dduri.DDUriController;
import com.alsavo.dduri.callback.DDUriCallback;
import com.alsavo.imbase.context.DDIMContext;

public abstract class ContactsSubItem extends ContactsBaseItem {

    public static class SubItemForContacts extends ContactsSubItem {
        public final ContactsItem contactsItem;

        private SubItemForContacts(ContactsItem contactsItem) {
            this.contactsItem = contactsItem;
        }

        public static SubItemForContacts create(ContactsItem contactsItem) {
            return new SubItemForContacts(contactsItem);
        }

        /**
         * The type is compared with == rather than tested as a bit mask, so marking one kind
         * replaces the other. The field starts at 0, so neither fanType nor followType is true
         * until a mark method runs.
         */
        private static final int TYPE_FAN = 1;
        private static final int TYPE_FOLLOW = 1 << 1;
        private int type;

        public boolean fanType() {
            return this.type == TYPE_FAN;
        }

        public boolean followType() {
            return this.type == TYPE_FOLLOW;
        }

        public void markFanType() {
            this.type = TYPE_FAN;
        }

        public void markFollowType() {
            this.type = TYPE_FOLLOW;
        }

        @Override
        public void handleClickEvent(Context context) {
            // Builds the profile URI from contactsItem.id, so contactsItem must be non-null when a
            // click is handled.
            DDUriController.openUri(context, "alsavo://user/user_info/?user_id=" + contactsItem.id);
        }
    }

    public static class SubItemForGroup extends ContactsSubItem {
        public final IMGroup imGroup;

        private SubItemForGroup(IMGroup imGroup) {
            this.imGroup = imGroup;
        }

        public static SubItemForGroup create(IMGroup imGroup) {
            return new SubItemForGroup(imGroup);
        }

        @Override
        public void handleClickEvent(final Context context) {
            toGroup(context);
        }

        private void toGroup(final Context context) {
            // The dialog is held in a final local so the anonymous callback below can dismiss it
            // once starting the group conversation finishes.
            final Dialog dialog = DDAlert.showAlertProgress(context, "正在进入群聊...", false);
            DDIMContext.startGroupCVS(context, imGroup.groupId, imGroup.name, new DDUriCallback() {
                @Override
                public void success(Object o) {
                    dialog.dismiss();

                }

                @Override
                public void error(DDException e) {
                    dialog.dismiss();
                    // A null exception still closes the dialog but shows no toast.
                    if (e != null) {
                        DDToast.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    public abstract void handleClickEvent(Context context);
}
