package com.demo.playvideo.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import com.demo.playvideo.Extra.Function;

/**
 * Answers an "Album" request on the "receiver" it carries: result code 11 with the videos, in the
 * saved sort order, under "FilesList".
 */
public class NewGetFilesService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "Album".equals(intent.getStringExtra("action"))) {
            ResultReceiver receiver = intent.getParcelableExtra("receiver");
            Bundle resultData = new Bundle();
            resultData.putSerializable("FilesList", new Function(getApplicationContext()).getAllVideoBysize());
            receiver.send(11, resultData);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
