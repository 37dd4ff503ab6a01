/*
 * Checks a server for new puzzle data and downloads it into the local database on background
 * threads, reporting progress through two Handlers. appCheckGameUpdate starts
 * updateGameLastIDThread, which saves the per-world info, finds the first world whose local puzzle
 * count is below the server's lastid, and passes it to updateGameLastIDHandler. That handler
 * starts updateGameDataThread. Each data thread stores one batch, then either starts another
 * thread for the same world or posts a result to handlerUpdate. The handlers drive one shared
 * SweetAlertDialog, while the threads and handlers set and clear the flags appCheckGameUpdating
 * and appCheckGameAuto.
 */
package com.ralritec.libFKTZ;

import android.os.Handler;
import android.os.Message;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppHomeUpdate extends AppBaseHomeActivity{

    /**
     * Set while a check is running so that repeat calls to appCheckGameUpdate start no second
     * chain; it is cleared when a world is found current, or by the handlers on completion or
     * error.
     */
    public boolean appCheckGameUpdating = false;
    /**
     * When true, handlerUpdate shows no dialogs; the final success or failure message resets it to
     * false.
     */
    public boolean appCheckGameAuto = false;
    /**
     * A single progress and result dialog shared by both handlers; each delayed dismiss sets it
     * back to null so the next run creates a fresh one.
     */
    public SweetAlertDialog LoadingAlertDialog;


    /*
    下载更新游戏数据包版本号（多线程）
    */
    Handler updateGameLastIDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                new Thread(new updateGameDataThread(msg.arg1, msg.arg2)).start();
                super.handleMessage(msg);
            }
            if (msg.what == -1) {
                appCheckGameUpdating = false;
                if (LoadingAlertDialog != null) {
                    LoadingAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    LoadingAlertDialog.setContentText(getResources().getString(R.string.info_update_error));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                }
            }
        }
    };
    public void appCheckGameUpdate() {
        appError("appCheckGameUpdating:" + appCheckGameUpdating);
        // 多线程下载数据包（为防止多次点击出现重复下载，设定标志位。）
        if (!appCheckGameUpdating) {
            appCheckGameUpdating = true;
            // 若手机安装库无新题目数据包，则开始多线程等待下载题目数据。
            new Thread(new updateGameLastIDThread()).start();
        }
    }


    /*
    获取更新游戏数据列表（多线程）
    */
    public class updateGameLastIDThread implements Runnable {
        public void run() {
            DatabaseHandler db = null;
            try {
                // A failure here, or while parsing any field below, falls through to the catch and
                // posts -1.
                JSONArray gameLastIDArray = FrameLive.updateWorldInfo(AppHomeUpdate.this, logEnable);
                db = new DatabaseHandler(AppHomeUpdate.this);
                db.updateWorldInfo(gameLastIDArray);
                for (int w = 0; w < gameLastIDArray.length(); w++) {
                    JSONObject gameLastIDRecord = gameLastIDArray.getJSONObject(w);
                    // world and lastid arrive as strings and are parsed. For example, world "3"
                    // with lastid "40" and 25 local puzzles triggers a download for world 3.
                    int world = Integer.parseInt(gameLastIDRecord.getString("world"));
                    int last_id = Integer.parseInt(gameLastIDRecord.getString("lastid"));
                    int gameCount = db.getGameItemCount(world);
                    appDebug("world gameCount");
                    appDebug(last_id);
                    appDebug(gameCount);
                    if (gameCount < last_id) {
                        Message gameLastIDMessage = new Message();
                        gameLastIDMessage.what = 1;
                        gameLastIDMessage.arg1 = world;
                        gameLastIDMessage.arg2 = last_id;
                        updateGameLastIDHandler.sendMessage(gameLastIDMessage);
                        // Only the first world that is behind is sent; the loop stops there.
                        break;
                    }
                    else
                    {
                        // When every listed world is current, this leaves the flag false and no
                        // message reaches handlerUpdate.
                        appCheckGameUpdating = false;
                    }
                }
            } catch (Exception e) {
                Message updateErrorMessage = new Message();
                updateErrorMessage.what = -1;
                updateGameLastIDHandler.sendMessage(updateErrorMessage);
            } finally {
                // The database is closed in finally, whether the loop breaks, ends or throws.
                if (db != null) db.close();
            }
        }
    }

    /*
   下载更新游戏数据（多线程）
   */
    public class updateGameDataThread implements Runnable {
        private int world;
        private int last_id;

        public updateGameDataThread(int world, int last_id) {
            this.world = world;
            this.last_id = last_id;
        }
        public void run() {
            DatabaseHandler db = new DatabaseHandler(AppHomeUpdate.this);
            // The local count both decides whether work remains and is sent to the server as the
            // start position of the batch.
            int gameCount = db.getGameItemCount(world);
            appError("world:" + world);
            appError("last_id:" + last_id);
            appError("gameCount:" + gameCount);
            if (gameCount < last_id) {
                Message updateMessage = new Message();
                // Message 0 opens the progress dialog before the network call.
                updateMessage.what = 0;
                handlerUpdate.sendMessage(updateMessage);
                JSONArray gameDataArray = FrameLive.updateGameFromServer(AppHomeUpdate.this, world, gameCount);
                try {
                    for (int g = 0; g < gameDataArray.length(); g++) {
                        JSONObject gameDataRecord = gameDataArray.getJSONObject(g);
                        // This local world shadows the field only inside the loop; the recount and
                        // the next thread below use the field.
                        int world = Integer.parseInt(gameDataRecord.getString("world"));
                        // Stored ids are the server id plus one, so server id 24 becomes local id
                        // 25.
                        int id = Integer.parseInt(gameDataRecord.getString("id")) + 1;
                        GameItem gameItem = new GameItem(world, id);
                        gameItem.setLines(Integer.parseInt(gameDataRecord.getString("lines")));
                        gameItem.setAnswer(gameDataRecord.getString("answer"));
                        // Commas in the letter list are stored as pipes.
                        gameItem.setLetter(gameDataRecord.getString("letter").replace(",", "|"));
                        gameItem.setPromptX(gameDataRecord.getString("promptX"));
                        gameItem.setPromptY(gameDataRecord.getString("promptY"));
                        gameItem.checkItem();
                        // Existing rows are updated and new ones added, so a record sent again
                        // does not create a second row.
                        if (db.isGameExist(world, id)) {
                            appError("update:" + world + "," + id);
                            db.updateGameItem(gameItem);
                        } else {
                            appError("add:" + world + "," + id);
                            db.addGameItem(gameItem);
                        }
                        Message updateOkMessage = new Message();
                        // Message 3 reports progress, with arg1 holding the stored id and arg2 the
                        // target lastid.
                        updateOkMessage.what = 3;
                        updateOkMessage.arg1 = id;
                        updateOkMessage.arg2 = last_id;
                        handlerUpdate.sendMessage(updateOkMessage);
                    }
                    // The count check at the top of run ends this chain once the local count
                    // reaches last_id; a batch that adds no puzzle ends it as an error.
                    if (db.getGameItemCount(world) > gameCount) {
                        new Thread(new updateGameDataThread(world, last_id)).start();
                    } else {
                        handlerUpdate.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    Message updateErrorMessage = new Message();
                    updateErrorMessage.what = 2;
                    handlerUpdate.sendMessage(updateErrorMessage);
                }
            } else {
                Message updateMessage = new Message();
                // The count already meets last_id, so message 1 reports success without any
                // download.
                updateMessage.what = 1;
                handlerUpdate.sendMessage(updateMessage);
            }
            db.close();
        }
    }
    /*
    更新进度对话框显示
    */
    Handler handlerUpdate = new Handler() {
        public void handleMessage(Message msg) {
            appDebug("handleMessage");
            if (msg.what == 0) {
                if (appCheckGameAuto) {
                    return;
                }
                // Only one dialog is created per run: the first batch opens it and later batches
                // reuse it.
                if (LoadingAlertDialog == null) {
                    LoadingAlertDialog = new SweetAlertDialog(AppHomeUpdate.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources().getString(R.string.info_update));
                    LoadingAlertDialog.setCancelable(false);
                    LoadingAlertDialog.showCancelButton(false);
                    LoadingAlertDialog.show();
                }
            }
            if (msg.what == 3) {
                if (appCheckGameAuto) {
                    return;
                }
                if (LoadingAlertDialog != null) {
                    // The title becomes the ok text followed by a count; for example, arg1 12 and
                    // arg2 40 give "(12/40)".
                    String oktext = getResources().getString(R.string.info_update_ok) + "(" + msg.arg1 + "/" + msg.arg2 + ")";
                    LoadingAlertDialog.setTitleText(oktext);
                }
            }
            if (msg.what == 1) {
                appCheckGameUpdating = false;
                if (appCheckGameAuto) {
                    appCheckGameAuto = false;
                    return;
                }
                // An open dialog means a download ran in this run, so it turns into a success
                // dialog and closes after 2000 ms.
                if (LoadingAlertDialog != null) {
                    LoadingAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    LoadingAlertDialog.setTitleText(getResources().getString(R.string.info_update_ok));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                } else {
                    // No dialog is open, as when the first count check already met last_id, so a
                    // separate up-to-date dialog is shown and closed after 2000 ms.
                    LoadingAlertDialog = new SweetAlertDialog(AppHomeUpdate.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getResources().getString(R.string.info_update_newest));
                    LoadingAlertDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                }
                appCheckGameAuto = false;
            }
            // Message 2 covers both a thrown exception and a batch that added nothing; clearing
            // the busy flag lets a later check run.
            if (msg.what == 2) {
                appCheckGameUpdating = false;
                if (appCheckGameAuto) {
                    appCheckGameAuto = false;
                    return;
                }
                if (LoadingAlertDialog != null) {
                    LoadingAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    LoadingAlertDialog.setContentText(getResources().getString(R.string.info_update_error));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                }
            }
        }
    };

}
