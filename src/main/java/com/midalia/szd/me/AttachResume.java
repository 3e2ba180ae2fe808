/*
 * Shows the user's attached resume and lets them download and open it, delete it, or open a QR
 * scanner to edit it on a PC. Intent extras supply the attachment's relative URL, whether deletion
 * is allowed, and the owner's name. initViews works out from the URL and local storage whether the
 * review link offers a download or a view, and records that state in the view's tag. A download
 * runs on a background thread, streams to a folder on external storage, and reports percentages
 * through a Handler. Opening the file fires an ACTION_VIEW intent with a MIME type looked up from
 * the extension.
 */
package com.midalia.szd.me;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AttachResume extends BaseActivity {

  /**
   * Stays false when the intent has no "canDelete" extra.
   */
  private boolean canDelete;
  private String resumeName;
  private String attachUrl;
  /**
   * External storage path plus /SZD/resume/ and the last path segment of attachUrl; it is set only
   * when attachUrl is non-empty.
   */
  private String localPath;
  private String fileExt;
  /**
   * Created on the UI thread just before each download starts, and posted to from the download
   * thread.
   */
  private Handler progressHandler;
  /**
   * Pairs of extension (with the dot) and MIME type, for example ".pdf" maps to "application/pdf".
   */
  private String[][] mimeTypes = { { ".doc", "application/msword" },
      { ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
      { ".xls", "application/vnd.ms-excel" },
      { ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
      { ".htm", "text/html" }, { ".html", "text/html" }, { ".pdf", "application/pdf" },
      { "", "*/*" } };

  TextView tipText;
  TextView reviewText;
  TextView deleteTipText;
  ProgressBar progressBar;
  Button editOnPcButton;
  Button deleteButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.attach_resume);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey("attach_url")) {
      attachUrl = bundle.getString("attach_url");
    }
    if (bundle != null && bundle.containsKey("canDelete")) {
      canDelete = bundle.getBoolean("canDelete");
    }
    if (bundle != null && bundle.containsKey("name")) {
      resumeName = bundle.getString("name");
    }
    initViews();
  }

  private void initViews() {
    View titleView = findViewById(R.id.title_bar);
    CommonUtils.setTitleBar(this, titleView, R.drawable.icon_back, "附件简历", 0, "", "");
    ((TextView) titleView.findViewById(R.id.title_bar_back)).setBackgroundResource(R.drawable.selector);
    tipText = (TextView) findViewById(R.id.tv_tip);
    editOnPcButton = (Button) findViewById(R.id.btn_edit_on_pc);
    reviewText = (TextView) findViewById(R.id.tv_review);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    deleteTipText = (TextView) findViewById(R.id.tv_delete_tip);
    deleteButton = (Button) findViewById(R.id.btn_delete);

    // Hides the delete controls when the caller did not allow deletion.
    if (!canDelete) {
      deleteTipText.setVisibility(View.GONE);
      deleteButton.setVisibility(View.GONE);
    }

    // With no attachment, only the edit-on-PC path stays available.
    if (TextUtils.isEmpty(attachUrl)) {
      reviewText.setVisibility(View.GONE);
      deleteTipText.setVisibility(View.GONE);
      deleteButton.setVisibility(View.GONE);
    } else {
      editOnPcButton.setVisibility(View.GONE);
      // Takes the extension from the last '.', including the dot, so ".../cv.pdf" gives ".pdf".
      fileExt = attachUrl.substring(attachUrl.lastIndexOf("."), attachUrl.length());
      tipText.setText(resumeName + "的简历" + fileExt);

      String dir = Environment.getExternalStorageDirectory().getPath() + "/SZD/resume";
      localPath = dir + "/" + attachUrl.substring(attachUrl.lastIndexOf("/") + 1, attachUrl.length());
      File dirFile = new File(dir);
      // A freshly created directory cannot hold the file yet, so the screen offers a download;
      // mkdirs prepares the folder for it.
      if (!dirFile.exists()) {
        dirFile.mkdirs();
        reviewText.setText("下载查看");
        reviewText.setTag("download");
      } else {
        File file = new File(localPath);
        if (file.exists()) {
          // 如果已经下载过附件则不再下载
          long len = 0;
          try {
            // available() on a new stream is used as the size check. A zero-length leftover file
            // is deleted and the download is offered again.
            len = new FileInputStream(file).available();
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
          if (len > 0) {
            reviewText.setText("查看");
            reviewText.setTag("review");
          } else {
            file.delete();
            reviewText.setText("下载查看");
            reviewText.setTag("download");
          }
        } else {
          reviewText.setText("下载查看");
          reviewText.setTag("download");
        }
      }
    }
  }

  private void deleteAttachment() {
    CommonUtils.showLoadingDialog(getContext());
    ApiClient.get("/user/deleteResumeAtta.html", new RequestParams(), ApiResult.class,
        new DeleteAttachmentCallback(this));
  }

  @Override public void onValidClick(View v) {
    super.onValidClick(v);
    switch (v.getId()) {
      case R.id.tv_review:
        // The tag acts as a state. "download" starts a transfer and "review" opens the file; any
        // other tag, such as "downloading", makes taps do nothing.
        if ("download".equals(v.getTag().toString())) {
          progressBar.setVisibility(View.VISIBLE);
          // Delete is disabled while the file is being written.
          deleteButton.setEnabled(false);
          v.setTag("downloading");
          // The handler must exist before the thread starts, because downloadFile posts progress
          // to it.
          progressHandler = new ProgressHandler(this);
          new Thread(this::startDownload).start();
        } else if ("review".equals(v.getTag().toString())) {
          openFile();
        }
        break;
      case R.id.btn_edit_on_pc:
        Intent intent = new Intent(this, ScanQrCodeActivity.class);
        // Tells the scanner screen the request came from here, as sourceType 5.
        intent.putExtra("sourceType", 5);
        startActivity(intent);
        break;
      case R.id.btn_delete:
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setContent("删除后申请职位将仅显示微简历，是否确定删除附件简历？");
        dialog.setCancel("取消", null);
        // Cancel has no listener, so only confirming sends the delete request.
        dialog.setConfirm("删除", this::onDeleteConfirmed);
        dialog.show(this);
        break;
    }
  }

  final void startDownload() {
    downloadFile();
  }

  private void onDeleteConfirmed(View view) {
    deleteAttachment();
  }

  private void openFile() {
    try {
      Intent intent = new Intent();
      // ActivityNotFoundException, raised when no app handles the type, is caught and shown as a
      // toast.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      String type = getMimeType();
      intent.setDataAndType(Uri.fromFile(new File(localPath)), type);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      ToastHelper.show(this, "附件不能打开，请下载相关软件！");
    }
  }

  private String getMimeType() {
    String type = "*/*";
    if (!TextUtils.isEmpty(fileExt)) {
      for (int i = 0; i < mimeTypes.length; i++) {
        if (fileExt.equals(mimeTypes[i][0])) {
          type = mimeTypes[i][1];
        }
      }
    }
    return type;
  }

  private void downloadFile() {
    FileOutputStream fos = null;
    InputStream is = null;
    // Without a server config, a default Config supplies the base URL placed in front of
    // attachUrl.
    Config config = ConfigHelper.getServerConfig();
    if (config == null) {
      config = new Config();
    }

    try {
      // Opening the output stream first creates or truncates the file at localPath.
      fos = new FileOutputStream(localPath);
      URL url = new URL(config.getResourceURL() + attachUrl);
      URLConnection connection = url.openConnection();
      is = connection.getInputStream();
      // Total size from the response header, used as the divisor for the percentage.
      int length = connection.getContentLength();
      int read = 0;
      int downloaded = 0;
      int lastPercent = 0;
      int percent = 0;
      byte[] buffer = new byte[1024 * 4];
      while (-1 != (read = is.read(buffer))) {
        downloaded += read;
        fos.write(buffer, 0, read);
        // Integer percent, for example 4096 of 40960 bytes gives 10. A message is posted only when
        // this value rises, so at most about 100 are sent.
        percent = downloaded * 100 / length;
        // 进度增加时才通知
        if (percent > lastPercent) {
          progressHandler.sendEmptyMessage(percent);
          lastPercent = percent;
        }
      }
      fos.flush();
      // A final 100 is sent after the loop, even if the last in-loop message was already 100.
      progressHandler.sendEmptyMessage(100);
    } catch (IOException e) {
      e.printStackTrace();
      // A failed download, a malformed url included, leaves no partial file behind, and -1 offers
      // the download again.
      new File(localPath).delete();
      progressHandler.sendEmptyMessage(-1);
    } finally {
      // Each stream is closed in its own try, so a failure closing one still lets the other close.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Response type for the delete-attachment request.
   */
  class ApiResult {
    public String code;
    public String error;
    public int showTip;
    public int szCoin;
    public String msg;
  }
}
