// Stand-in for the Facebook Android SDK 3 RequestBatch: runs its requests on the main thread, then
// tells its callbacks the batch is complete.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestBatch {

	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> requests;
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public RequestBatch(Request... requests) {
		this.requests = Arrays.asList(requests);
	}

	public final void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public final void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Request request : requests) request.run();
				for (Callback callback : callbacks) callback.onBatchCompleted(RequestBatch.this);
			}
		});
	}
}
