/*
 * A base FragmentActivity that, on creation, may switch the status bar to dark icons and then
 * calls the init methods of Httpbuild, Httpbuild2, Hawk and LitePal, so subclasses that call
 * super.onCreate find them set up before their own code runs. It also logs granted permissions for
 * request code 100 and offers two RxJava transformers that move upstream work onto the io
 * scheduler.
 */
package com.tornelio.plugin;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.MinoMex.Httpbuild;
import com.MinoMex.http2.Httpbuild2;
import com.tornelio.plugin.dataConfig.Configs;
import com.comm.LogHelper;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityBase extends FragmentActivity {
    private static final String TAG = ActivityBase.class.getSimpleName();

    protected ActivityBase activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light-status-bar flag exists only from API 23, hence the version check; setting this
        // single flag replaces any other system UI visibility flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Configs.isStyleLight) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initBaseData();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 100 is inspected; permissions and grantResults are read by the same
        // index, and denied entries are skipped without logging.
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LogHelper.printLog(String.format("%s授权成功",permissions[i]));
                }

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initBaseData() {
        Httpbuild.initHttpBuild(this);
        Httpbuild2.initHttpBuild(this);

        Hawk.init(this).build();
        LitePal.initialize(this);
    }

    /**
     * 封装线程切换代码
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn runs the source on the io pool, onBackpressureBuffer queues values
                // if the subscriber falls behind, and observeOn delivers them on the Android main
                // thread; apply it with compose().
                return observable.subscribeOn(Schedulers.io())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    //不做主线程更新的
    public <T> Observable.Transformer<T, T> applySchedulersAsync() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Only subscribeOn is applied, so subscribers also run on an io thread and must
                // not touch views.
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }
}
