/*
 * Opens a share dialog for a note and fills in what it shares. onClick builds the dialog from the
 * clicked view's context, passes it to setParams, then shows it. setParams is static, so code that
 * already holds a ShareDialog can reuse it. The note field must be set before a click.
 */
package com.midalia.szd.community;

import android.text.TextUtils;
import android.view.View;

import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.widget.ShareDialog;

import java.util.ArrayList;

public class NoteShareClickListener implements View.OnClickListener {
    public Note note;

    @Override
    public void onClick(View v) {
        ShareDialog dialog = new ShareDialog(v.getContext());
        setParams(dialog, note);
        dialog.show();
    }

    public static void setParams(ShareDialog dialog, Note note) {
        String title = "[示例应用动态]";
        // Empty content becomes a single space rather than an empty string.
        String content = TextUtils.isEmpty(note.content) ? " " : note.content;
        String targetUrl = ConfigHelper.getServerConfig().getShareURL();
        // The board type picks the share page and the title suffix. CAO adds an anonymous-rant
        // label. CAREER and LIFE share one page and add either an anonymous label (anonymity 1) or
        // the author's nickname. Any other type keeps the bare prefix and the base URL.
        switch (note.type) {
            case PublishNoteActivity.CAO:
                title += "匿名吐槽";
                targetUrl += "/share/tucaoBBSShare.html";
                break;
            case PublishNoteActivity.CAREER:
                targetUrl += "/share/bbsShare.html";
                if (note.anonymity == 1) {
                    title += "匿名";
                } else {
                    title += note.user.nickname;
                }
                break;
            case PublishNoteActivity.LIFE:
                targetUrl += "/share/bbsShare.html";
                if (note.anonymity == 1) {
                    title += "匿名";
                } else {
                    title += note.user.nickname;
                }
                break;
            default:
                break;
        }
        targetUrl += "?bbs=" + note.bbs;
        ArrayList<String> images = note.images;
        // Only the first image's icon URI is shared; with no images, an empty string goes to the
        // local-path lookup.
        String image = images != null && !images.isEmpty() ? ImageUrlHelper.getIconUri(images.get(0)) : "";
        dialog.setParams(title, ImageLoaderHelper.getImageLocalPath(image), content, targetUrl);
    }
}
