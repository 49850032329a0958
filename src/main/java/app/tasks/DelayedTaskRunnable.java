/*
 * Lets one Runnable type carry many unrelated deferred jobs, so it can be handed to an executor, a
 * new thread or a view's animation callback. Modes 2 to 14 drive the client and host chat screens:
 * they parse tab-separated incoming messages, save and play voice clips, list text and received
 * files, and reset the send controls. Modes 15 and 16 open the main screen. Other modes delegate
 * constrained background work, settle a sheet, step an auto-scroll, notify ad listeners, flush a
 * batch or run a queued job. Each case casts kind to the type it expects, so a mismatched pair
 * fails with ClassCastException.
 */
package app.tasks;

import adclient.AdLoadCallback;
import adclient.FailingAdLoader;
import adclient.FailingAdManager;
import adclient.FailingInitializer;

import adutil.AdLog;

import autoscroll.ListAutoScroller;
import autoscroll.RampScroller;

import batch.Batcher;
import batch.FlushTrigger;

import callbacks.DeferredCall;

import app.chat.ConnectionWorker;
import app.chat.FileLoadRunnable;
import app.chat.FileSendTask;
import app.chat.HostThreadRunnable;

import compat.ViewAnimatorRegistry;

import constraints.ConstraintTracker;

import drag.DragHelper;

import format.Joiner;

import futures.ObservableFuture;

import loop.LoopTask;

import app.network.ConnectTask;

import overlay.OverlayController;

import sheet.StateSettler;

import app.wrapper.SocketConnection;

import transfer.FileTransferTask;

import util.Concat;

import work.FailureResult;
import work.RetryResult;
import work.WorkLogger;

import workdata.WorkRecord;

import worker.QueuedJob;

import workruntime.WorkRuntime;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.ralbera.RealTalkieUpdate.ChatActivityClient;
import com.ralbera.RealTalkieUpdate.ChatActivityHost;
import com.ralbera.RealTalkieUpdate.FirstTimeAppInstalledActivity;
import com.ralbera.RealTalkieUpdate.MainActivity;
import com.ralbera.RealTalkieUpdate.OpeningScreenActivity;
import com.google.android.gms.internal.ads.ra;
import com.google.android.gms.internal.ads.sd;
import sheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one of several small actions; mode selects the action and kind holds the object it works on.
 */
public final class DelayedTaskRunnable implements Runnable {
    /**
     * For modes 5 and 8 this is another DelayedTaskRunnable whose own kind is a ConnectTask; every
     * other branch casts it directly.
     */
    public final Object kind;
    /**
     * Values outside 0 to 28 all reach the default branch.
     */
    public final int mode;

    public DelayedTaskRunnable(Object v, int i) {
        this.mode = i;
        this.kind = v;
    }

    /**
     * Returns the part of name after its last slash or backslash, or null when that part is empty,
     * "." or "..". With no separator both lastIndexOf calls give -1, so the start index is 0 and
     * the whole name is kept. For example, a/b\c.txt gives c.txt, dir/ gives null, and ../.. gives
     * null.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    /**
     * Runs a ConstraintTrackingWorker's delegate. It resolves the delegate class name from the
     * input data, creates that worker, loads its work record and checks the record's constraints,
     * setting a FailureResult or RetryResult on each early exit. Only when every step passes does
     * it start the delegate and register CallbackRunnable code 15 on the worker's background
     * executor; on that path this method sets no result itself.
     */
    private void delegateWork() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.kind;
        String workerClassName = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        // An absent or empty class name is a failure, because there is nothing to create.
        if (TextUtils.isEmpty(workerClassName)) {
            WorkLogger.get().error(ConstraintTrackingWorker.r, "No worker to delegate to.");
            FailureResult result = new FailureResult();
            worker.p.set(result);
        } else {
            // The factory result is stored on the worker before it is checked, so a null is
            // handled as a failure just below.
            worker.q = worker.getWorkerFactory().createWorkerWithDefaultFallback(worker.getApplicationContext(), workerClassName, worker.m);
            FailureResult result;
            if (worker.q == null) {
                WorkLogger.get().debug(ConstraintTrackingWorker.r, "No worker to delegate to.");
                result = new FailureResult();
                worker.p.set(result);
            } else {
                // The work record is looked up by this worker's id string; a missing record means
                // failure.
                WorkRecord workSpec = WorkRuntime.getInstance(worker.getApplicationContext()).database.workDao().findById(worker.getId().toString());
                if (workSpec == null) {
                    result = new FailureResult();
                    worker.p.set(result);
                } else {
                    // The tracker is loaded with just this one record, and areAllMet is then asked
                    // about this worker's id.
                    ConstraintTracker tracker = new ConstraintTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                    tracker.replace(Collections.singletonList(workSpec));
                    // Unmet constraints lead to a RetryResult in the else branch, not to a
                    // failure.
                    if (tracker.areAllMet(worker.getId().toString())) {
                        WorkLogger.get().debug(ConstraintTrackingWorker.r, Concat.concat("Constraints met for delegate ", workerClassName));

                        try {
                            ObservableFuture future = worker.q.startWork();
                            // Registers CallbackRunnable code 15 on the delegate's future, to run
                            // on the worker's background executor.
                            future.addListener(new CallbackRunnable(worker, future, 15, false), worker.getBackgroundExecutor());
                        } catch (Throwable error) {
                            WorkLogger.get().debug(ConstraintTrackingWorker.r, Joiner.join("Delegated worker ", workerClassName, " threw exception in startWork."), error);
                            // If startWork throws, a boolean field read under the worker's lock
                            // object decides the outcome: when set it gives a RetryResult, and
                            // when clear it gives a FailureResult.
                            Object lock = worker.n;
                            synchronized (lock) {
                                if (worker.o) {
                                    WorkLogger.get().debug(ConstraintTrackingWorker.r, "Constraints were unmet, Retrying.");
                                    RetryResult retry = new RetryResult();
                                    worker.p.set(retry);
                                } else {
                                    result = new FailureResult();
                                    worker.p.set(result);
                                }
                            }
                        }
                    } else {
                        WorkLogger.get().debug(ConstraintTrackingWorker.r, Joiner.join("Constraints not met for delegate ", workerClassName, ". Requesting retry."));
                        RetryResult retry = new RetryResult();
                        worker.p.set(retry);
                    }

                }
            }
        }
    }

    /**
     * Dispatches on mode. Every branch returns, so at most one action runs per call.
     */
    @Override
    public final void run() {
        // Shared by the voice branches of modes 6 and 9. decoded starts true and drops to false
        // only when Base64 decoding fails.
        byte[] voiceData = null;
        boolean decoded = true;
        switch (mode) {
            case 0:
                // Mode 0 is posted by SuccessListenerWrapper for a canceled task. Under the
                // wrapper's lock it marks the dispatcher's task canceled; a null dispatcher makes
                // it a no-op.
                synchronized (((SuccessListenerWrapper) this.kind).lock) {
                    CallbackDispatcher dispatcher = ((SuccessListenerWrapper) this.kind).task;
                    if (dispatcher != null) {
                        dispatcher.task.markCanceled();
                    }
                }
                return;
            case 1:
                // Mode 1: kind is a ConstraintTrackingWorker.
                delegateWork();
                return;
            case 2: {
                // Modes 2, 3 and 4 reset the client's send controls in the same way, from a
                // ConnectTask owner or a FileSendTask. setVisibility(4) makes the busy indicator
                // INVISIBLE, the input shows the file name and is disabled, and isSending becomes
                // true.
                ConnectTask connectTask = (ConnectTask) this.kind;
                ((ChatActivityClient) connectTask.owner).busyIndicator.setVisibility(4);
                ChatActivityClient client = (ChatActivityClient) connectTask.owner;
                client.messageInput.setText(client.fileName);
                ((ChatActivityClient) connectTask.owner).messageInput.setEnabled(false);
                ((ChatActivityClient) connectTask.owner).isSending = true;
                return;
            }
            case 3: {
                FileSendTask sendTask = (FileSendTask) this.kind;
                sendTask.chatClient.busyIndicator.setVisibility(4);
                ChatActivityClient client = sendTask.chatClient;
                client.messageInput.setText(client.fileName);
                sendTask.chatClient.messageInput.setEnabled(false);
                sendTask.chatClient.isSending = true;
                return;
            }
            case 4: {
                FileSendTask sendTask = (FileSendTask) this.kind;
                sendTask.chatClient.busyIndicator.setVisibility(4);
                ChatActivityClient client = sendTask.chatClient;
                client.messageInput.setText(client.fileName);
                sendTask.chatClient.messageInput.setEnabled(false);
                sendTask.chatClient.isSending = true;
                return;
            }
            case 5: {
                // Mode 5 runs on its own playback thread. Its kind is the mode 6 runnable that
                // started it, whose kind is the ConnectTask, whose owner is the ConnectionWorker
                // holding the client.
                ChatActivityClient client = ((ConnectionWorker) ((ConnectTask) ((DelayedTaskRunnable) this.kind).kind).owner).chatClient;
                String path = client.lastFileName;
                MediaPlayer player = client.mediaPlayer;
                // The client's player is created on first use and reset on later clips, so each
                // clip starts from an idle player.
                if (player == null) {
                    client.mediaPlayer = new MediaPlayer();
                } else {
                    player.reset();
                }

                // setDataSource, prepare and start run in that order. prepare is synchronous, so
                // it blocks this playback thread rather than the UI thread.
                try {
                    client.mediaPlayer.setDataSource(path);
                    client.mediaPlayer.prepare();
                    client.mediaPlayer.start();
                    // Success and failure each post a ConnectionWorker to the UI thread: mode 1
                    // after start, mode 2 for any exception.
                    client.runOnUiThread(new ConnectionWorker(client, 1));
                } catch (Exception e) {
                    client.runOnUiThread(new ConnectionWorker(client, 2));
                }
                return;
            }
            // Mode 6 handles one incoming message for the client screen, held as ConnectTask data
            // in the form type, tab, value, and for files a further tab and name.
            case 6: {
                ConnectTask connectTask = (ConnectTask) this.kind;
                // For text, a tab, then hi, type is text and value is hi. split drops trailing
                // empty parts, so text followed by a lone tab yields one part and is ignored, like
                // a message with no tab at all.
                String[] parts = ((String) connectTask.data).split("\t");
                String type = parts[0];
                boolean hasValue = false;
                String value;
                // A missing second part raises ArrayIndexOutOfBoundsException, which leaves
                // hasValue false so the whole message is skipped.
                try {
                    value = parts[1];
                    hasValue = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    value = null;
                }
                if (hasValue) {
                    boolean isVoice = type.equals("voice");
                    ConnectionWorker connection = (ConnectionWorker) connectTask.owner;
                    if (isVoice) {
                        try {
                            // Flag 10 combines Base64.URL_SAFE (8) and Base64.NO_WRAP (2).
                            // Malformed input throws IllegalArgumentException and clears decoded,
                            // so nothing is saved or played.
                            voiceData = Base64.decode(value, 10);
                        } catch (IllegalArgumentException e) {
                            decoded = false;
                        }
                        if (decoded) {
                            try {
                                ChatActivityClient client = connection.chatClient;
                                // The decoded clip is written to a file, and the returned path
                                // becomes lastFileName, which mode 5 reads.
                                client.lastFileName = client.saveVoiceFile(voiceData);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return; // not saved: play no older message
                            }
                            // Waits for any earlier playback thread to end before replacing it. An
                            // interruption is only printed, and the new thread still starts.
                            Thread previous = connection.chatClient.playbackThread;
                            if (previous != null) {
                                try {
                                    previous.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            ChatActivityClient client = connection.chatClient;
                            // The new thread runs mode 5 with this runnable as its kind, which is
                            // how mode 5 reaches the ConnectTask.
                            client.playbackThread = new Thread(new DelayedTaskRunnable(this, 5));
                            connection.chatClient.playbackThread.start();
                        }
                    }
                    // The type checks are independent but match different strings, so one message
                    // takes at most one branch; unknown types do nothing.
                    if (type.equals("text")) {
                        // A text line reads peer name, colon, value, for example peer: hi. The
                        // adapter is then told the whole data set changed, and the list scrolls.
                        String line = connection.chatClient.peerName + ": " + value;
                        connection.chatClient.messages.add(line);
                        connection.chatClient.messageAdapter.notifyDataSetChanged();
                        RecyclerView messageList = connection.chatClient.messageList;
                        messageList.smoothScrollToPosition(messageList.getBottom());
                    }
                    if (type.equals("file")) {
                        // File messages need a third part, which baseName reduces to its last path
                        // segment. Without a third part, or with a name baseName rejects, the file
                        // is ignored.
                        String fileName = parts.length > 2 ? baseName(parts[2]) : null;
                        if (fileName != null) {
                            ChatActivityClient client = connection.chatClient;
                            // Each file gets a fresh single-thread executor and a Handler on the
                            // main looper. The FileTransferTask is built with the client and mode
                            // 1, where the host branch uses mode 2.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Looper mainLooper = Looper.getMainLooper();
                            Handler handler = new Handler(mainLooper);
                            executor.execute(new FileTransferTask(client, value, fileName, handler, 1));
                            executor.shutdown(); // its thread ends after this one file
                        }
                    }
                }
                return;
            }
            // Mode 7 reports a received file on the client screen. It adds a Received line with
            // the file name, refreshes and scrolls the list, and shows a toast; length 0 is
            // Toast.LENGTH_SHORT.
            case 7: {
                FileTransferTask transfer = (FileTransferTask) this.kind;
                String line = "Received: " + (String) transfer.fileName;
                ((ChatActivityClient) transfer.owner).messages.add(line);
                ((ChatActivityClient) transfer.owner).messageAdapter.notifyDataSetChanged();
                RecyclerView messageList = ((ChatActivityClient) transfer.owner).messageList;
                messageList.smoothScrollToPosition(messageList.getBottom());
                Toast.makeText(((ChatActivityClient) transfer.owner).getApplicationContext(), "File Received", 0).show();
                return;
            }
            case 8: {
                // Mode 8 is the host twin of mode 5. Its kind is the mode 9 runnable, whose
                // ConnectTask owner is a HostThreadRunnable holding the host screen. It also logs
                // the path at error level under tag RS before preparing.
                ChatActivityHost host = ((HostThreadRunnable) ((ConnectTask) ((DelayedTaskRunnable) this.kind).kind).owner).host;
                String path = host.lastFileName;
                MediaPlayer player = host.mediaPlayer;
                if (player == null) {
                    host.mediaPlayer = new MediaPlayer();
                } else {
                    player.reset();
                }

                try {
                    host.mediaPlayer.setDataSource(path);
                    Log.e("RS", "playSound: " + path);
                    host.mediaPlayer.prepare();
                    host.mediaPlayer.start();
                    // Posts HostThreadRunnable mode 1 after start, or mode 2 for any exception, to
                    // the host's UI thread.
                    host.runOnUiThread(new HostThreadRunnable(host, 1));
                } catch (Exception e) {
                    host.runOnUiThread(new HostThreadRunnable(host, 2));
                }
                return;
            }
            case 9: {
                // Mode 9 mirrors mode 6 for the host screen, with the same tab-separated parsing
                // and checks. Voice playback starts mode 8 instead, and files use FileTransferTask
                // mode 2.
                ConnectTask connectTask = (ConnectTask) this.kind;
                String[] parts = ((String) connectTask.data).split("\t");
                String type = parts[0];
                boolean hasValue = false;
                String value;
                try {
                    value = parts[1];
                    hasValue = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    value = null;
                }
                if (hasValue) {
                    boolean isVoice = type.equals("voice");
                    HostThreadRunnable connection = (HostThreadRunnable) connectTask.owner;
                    if (isVoice) {
                        try {
                            voiceData = Base64.decode(value, 10);
                        } catch (IllegalArgumentException e) {
                            decoded = false;
                        }
                        if (decoded) {
                            try {
                                ChatActivityHost host = connection.host;
                                host.lastFileName = host.saveVoiceFile(voiceData);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return; // not saved: play no older message
                            }
                            Thread previous = connection.host.playbackThread;
                            if (previous != null) {
                                try {
                                    previous.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            ChatActivityHost host = connection.host;
                            // This runnable becomes the kind of the mode 8 thread.
                            host.playbackThread = new Thread(new DelayedTaskRunnable(this, 8));
                            connection.host.playbackThread.start();
                        }
                    }
                    if (type.equals("text")) {
                        String line = connection.host.peerName + ": " + value;
                        connection.host.messages.add(line);
                        connection.host.messageAdapter.notifyDataSetChanged();
                        RecyclerView messageList = connection.host.messageList;
                        messageList.smoothScrollToPosition(messageList.getBottom());
                    }
                    if (type.equals("file")) {
                        String fileName = parts.length > 2 ? baseName(parts[2]) : null;
                        if (fileName != null) {
                            ChatActivityHost host = connection.host;
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Looper mainLooper = Looper.getMainLooper();
                            Handler handler = new Handler(mainLooper);
                            executor.execute(new FileTransferTask(host, value, fileName, handler, 2));
                            executor.shutdown(); // its thread ends after this one file
                        }
                    }
                }
                return;
            }
            // Modes 10 to 13 reset the host's send controls like modes 2 to 4, but show the host's
            // lastName in the input. Their kind is a FileLoadRunnable, except in mode 11, where it
            // is a ConnectTask.
            case 10: {
                FileLoadRunnable loadTask = (FileLoadRunnable) this.kind;
                loadTask.host.busyIndicator.setVisibility(4);
                ChatActivityHost host = loadTask.host;
                host.messageInput.setText(host.lastName);
                loadTask.host.messageInput.setEnabled(false);
                loadTask.host.isSending = true;
                return;
            }
            case 11: {
                ConnectTask connectTask = (ConnectTask) this.kind;
                ((ChatActivityHost) connectTask.owner).busyIndicator.setVisibility(4);
                ChatActivityHost host = (ChatActivityHost) connectTask.owner;
                host.messageInput.setText(host.lastName);
                ((ChatActivityHost) connectTask.owner).messageInput.setEnabled(false);
                ((ChatActivityHost) connectTask.owner).isSending = true;
                return;
            }
            case 12: {
                FileLoadRunnable loadTask = (FileLoadRunnable) this.kind;
                loadTask.host.busyIndicator.setVisibility(4);
                ChatActivityHost host = loadTask.host;
                host.messageInput.setText(host.lastName);
                loadTask.host.messageInput.setEnabled(false);
                loadTask.host.isSending = true;
                return;
            }
            case 13: {
                FileLoadRunnable loadTask = (FileLoadRunnable) this.kind;
                loadTask.host.busyIndicator.setVisibility(4);
                ChatActivityHost host = loadTask.host;
                host.messageInput.setText(host.lastName);
                loadTask.host.messageInput.setEnabled(false);
                loadTask.host.isSending = true;
                return;
            }
            case 14: {
                // Mode 14 is the host twin of mode 7.
                FileTransferTask transfer = (FileTransferTask) this.kind;
                String line = "Received: " + (String) transfer.fileName;
                ((ChatActivityHost) transfer.owner).messages.add(line);
                ((ChatActivityHost) transfer.owner).messageAdapter.notifyDataSetChanged();
                RecyclerView messageList = ((ChatActivityHost) transfer.owner).messageList;
                messageList.smoothScrollToPosition(messageList.getBottom());
                Toast.makeText(((ChatActivityHost) transfer.owner).getApplicationContext(), "File Received", 0).show();
                return;
            }
            // Modes 15 and 16 start MainActivity from the activity in kind; neither finishes that
            // activity here.
            case 15: {
                FirstTimeAppInstalledActivity activity = (FirstTimeAppInstalledActivity) this.kind;
                activity.startActivity(new Intent(activity, MainActivity.class));
                return;
            }
            case 16: {
                OpeningScreenActivity activity = (OpeningScreenActivity) this.kind;
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                return;
            }
            case 17: {
                // Mode 17 advances a sheet's settle step. The posted flag is cleared on entry. If
                // the drag helper is still settling, settle is called again with the same target
                // state; otherwise a behavior still in state 2 is moved straight to the target
                // state.
                StateSettler settler = (StateSettler) this.kind;
                settler.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) settler.behavior;
                DragHelper dragHelper = behavior.viewDragHelper;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settle(settler.targetState);
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(settler.targetState);
                }
                return;
            }
            // Mode 18 is one frame of list auto-scrolling. It reposts itself until scrolling
            // stops.
            case 18: {
                ListAutoScroller autoScroller = (ListAutoScroller) this.kind;
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    RampScroller scroller = autoScroller.scroller;
                    // A pending reset restarts the ramp from now, clears the stop time and sets
                    // stopValue to 0.5. deltaTime is seeded with the same start time, so the first
                    // frame's elapsed time counts from the restart.
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        long now = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.deltaTime = now;
                        scroller.stopValue = 0.5F;
                    }

                    // Scrolling ends once the ramp-down after a set stopTime has fully elapsed, or
                    // when shouldAnimate returns false. Ending only clears animating and posts
                    // nothing further.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View targetView = autoScroller.target;
                        // A pending cancel sends the target one ACTION_CANCEL event (action 3)
                        // stamped with the current uptime, then recycles it.
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(event);
                            event.recycle();
                        }

                        // A deltaTime of 0 means the ramp was never started, and this throws.
                        if (scroller.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.valueAt(currentTime);
                        long elapsed = currentTime - scroller.deltaTime;
                        scroller.deltaTime = currentTime;
                        // The factor 4v minus 4v squared peaks at 1 for v = 0.5 and is 0 at v = 0
                        // and v = 1. With v = 0.5, 16 ms elapsed and velocityY 0.5, deltaY is
                        // (int)(16 * 1 * 0.5) = 8; the cast truncates toward zero.
                        int deltaY = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.velocityY);
                        autoScroller.list.scrollListBy(deltaY);
                        WeakHashMap animators = ViewAnimatorRegistry.animators;
                        // Reposting on the target's next animation frame keeps the loop running
                        // while animating stays true.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            }
            // Mode 19 calls setDragState(0) on the DragHelper in kind.
            case 19:
                ((DragHelper) this.kind).setDragState(0);
                return;
            case 20: {
                // Modes 20 and 21 call onFailedToLoad(1) on the ad load listener, if one is set. A
                // RemoteException from that call is logged as a warning and not rethrown.
                AdLoadCallback listener = ((FailingAdLoader) this.kind).loader.listener;
                if (listener != null) {
                    try {
                        listener.onFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            case 21: {
                AdLoadCallback listener = ((FailingAdManager) this.kind).listener;
                if (listener != null) {
                    try {
                        listener.onFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            }
            case 22: {
                // Mode 22 passes an empty list to the initializer's listener, if one is set, and
                // logs any RemoteException.
                ra listener = ((FailingInitializer) this.kind).listener;
                if (listener != null) {
                    try {
                        listener.d3(Collections.emptyList());
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onComplete event.", e);
                    }
                }
                return;
            }
            case 23: {
                // Mode 23 calls x(1) on kind itself and logs any RemoteException at error level.
                sd listener = (sd) this.kind;
                if (listener != null) {
                    try {
                        listener.x(1);
                    } catch (RemoteException e) {
                        AdLog.error("#007 Could not call remote method.", e);
                    }
                }
                return;
            }
            case 24:
                // Mode 24 runs the QueuedJob held by the SocketConnection in kind.
                QueuedJob.runJob((QueuedJob) ((SocketConnection) this.kind).job);
                return;
            case 25:
                ((OverlayController) this.kind).refresh();
                return;
            case 26: {
                Batcher batcher = ((FlushTrigger) this.kind).batcher;
                // The scheduled flag is cleared before flush is called, so it is already false
                // while the flush runs.
                batcher.scheduled = false;
                batcher.flush();
                return;
            }
            case 27: {
                Thread.currentThread();
                // Mode 27 runs one step of the LoopTask in kind.
                LoopTask loopTask = (LoopTask) this.kind;
                loopTask.step();
                return;
            }
            case 28:
                ((DeferredCall) this.kind).invoke();
                return;
            default:
                try {
                    // Any other mode calls f on kind as an androidx.activity.k_2. It swallows only
                    // two exceptions, matched by exact message: an IllegalStateException about
                    // acting after onSaveInstanceState, and a NullPointerException about a null
                    // FragmentHostCallback handler. Any other exception is rethrown, including
                    // these types with other or null messages.
                    androidx.activity.k_2.f((androidx.activity.k_2) this.kind);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                return;
        }
    }

}
