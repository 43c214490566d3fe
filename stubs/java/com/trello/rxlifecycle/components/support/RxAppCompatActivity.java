// Stand-in for com.trello:rxlifecycle-components 0.6.1's
// com.trello.rxlifecycle.components.support.RxAppCompatActivity: the served one extends the old
// support library's AppCompatActivity, while the app's screens need AndroidX's fragment manager,
// so this one extends androidx.fragment.app.FragmentActivity. It gives lifecycle(), the member
// BaseActivity calls: the activity's lifecycle events (com.trello.rxlifecycle.ActivityEvent, from
// the served com.trello:rxlifecycle 0.6.1) as they happen, the latest one first on subscribing.
package com.trello.rxlifecycle.components.support;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RxAppCompatActivity extends FragmentActivity {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Only lifecycle() is offered here; the library's RxAppCompatActivity also implements
     * ActivityLifecycleProvider with bindUntilEvent and bindToLifecycle, which this stub does not
     * have.
     */
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
