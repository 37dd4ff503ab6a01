/*
 * Extends the loading flow with a world info download: goInit also calls appCheckGameUpdate, which
 * starts updateWorldInfoThread. The worker fetches a JSONArray through FrameLive, stores it with
 * DatabaseHandler and posts 1 or -1 to updateWorldInfoHandler. In both cases the handler schedules
 * goNext 1000 ms later.
 */
package com.ralritec.libFKTZ;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

public abstract class AppLoadingUpdate extends AppLoading {

    @Override
    public void goInit() {
        super.goInit();
        appCheckGameUpdate();
    }

    public boolean appLoadingUpdating = false;
    public void appCheckGameUpdate() {
        // appLoadingUpdating is set before the thread starts and is never cleared in this class,
        // so only the first call on an instance starts a worker.
        if(!appLoadingUpdating) {
            appLoadingUpdating = true;
            Thread thread = new Thread(new updateWorldInfoThread());
            thread.start();
        }
    }

    /**
     * Created during field initialization with the no-argument Handler constructor, so it runs on
     * the thread that constructs the activity.
     */
    Handler updateWorldInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                super.handleMessage(message);
            }

            if (message.what == -1) {
                super.handleMessage(message);
                appError("Error Internet Link");
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goNext();
                }
            }, 1000);
        }
    };

    public class updateWorldInfoThread  implements Runnable {
        @Override
        public void run() {
            try {

                JSONArray appWorldInfo = FrameLive.updateWorldInfo(AppLoadingUpdate.this,logEnable);
                DatabaseHandler dbHandler = new DatabaseHandler( AppLoadingUpdate.this );
                try {
                    dbHandler.updateWorldInfo(appWorldInfo);
                } finally {
                    // Closing in finally releases the database handle even when the write fails.
                    dbHandler.close();
                }
                Message m = new Message();
                m.what = 1;
                updateWorldInfoHandler.sendMessage(m);
            } catch (Exception e) {
                appError(e.toString());

                Message m = new Message();
                m.what = -1;
                updateWorldInfoHandler.sendMessage(m);
            }
        }
    }
}
