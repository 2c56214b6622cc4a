/*
 * Keeps one dispatcher per fragment class name in a static map, so a recreated fragment of the
 * same class shares the same queue. register binds the dispatcher to the newest fragment through a
 * weak reference and observes its lifecycle. unregister tears it down only when the fragment has
 * no activity or its activity is finishing. submit posts to the main handler, where
 * dispatchWhenResumed either queues the action or posts runAction; ON_RESUME drains the queue.
 * runAction runs an ExecutableTask directly, or hands a FragmentManagerListener the parent
 * fragment manager.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.verify.ChipEventMarker;
import app.verify.ExecutableTask;
import app.verify.FragmentManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Queue;

/**
 * Runs actions on the main thread, holding them back until the fragment is resumed.
 */
public class LifecycleSafeDispatcher
implements LifecycleEventObserver {
  /**
   * Keyed by fragment class name, so every instance of one fragment class maps to the same
   * dispatcher.
   */
  public static final HashMap dispatchers = new HashMap();
  /**
   * The weak reference keeps the static map from holding the fragment strongly; a null referent
   * sends actions to the queue.
   */
  public WeakReference fragmentRef;
  public final Handler mainHandler;
  /**
   * Filled by dispatchWhenResumed and emptied on ON_RESUME or by unregister.
   */
  public final Queue pendingActions;

  private LifecycleSafeDispatcher() {
    this.pendingActions = new ArrayDeque();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.fragmentRef = new WeakReference(null);
  }

  /**
   * The int argument is not used; this only exposes the private constructor, which
   * InvalidDispatcher relies on.
   */
  public LifecycleSafeDispatcher(int ignored) {
    this();
  }

  public static LifecycleSafeDispatcher forFragment(Fragment fragment) {
    String name = fragment.getClass().getName();
    LifecycleSafeDispatcher lifecycleSafeDispatcher = (LifecycleSafeDispatcher) dispatchers.get(name);
    if (lifecycleSafeDispatcher != null) {
      return lifecycleSafeDispatcher;
    }
    // A fresh instance for each miss; only submit is overridden, so postAction and
    // submitOnMainThread on it still post.
    return new InvalidDispatcher(0);
  }

  public static void register(Fragment fragment) {
    String name = fragment.getClass().getName();
    HashMap hashMap = dispatchers;
    LifecycleSafeDispatcher lifecycleSafeDispatcher = (LifecycleSafeDispatcher) hashMap.get(name);
    if (lifecycleSafeDispatcher == null) {
      lifecycleSafeDispatcher = new LifecycleSafeDispatcher();
      hashMap.put(name, lifecycleSafeDispatcher);
    }
    // Each call points the dispatcher at the newest fragment instance; an earlier instance keeps
    // its observer until its own ON_DESTROY removes it.
    lifecycleSafeDispatcher.fragmentRef = new WeakReference(fragment);
    fragment.getLifecycle().addObserver(lifecycleSafeDispatcher);
  }

  public static void unregister(Fragment fragment) {
    String name = fragment.getClass().getName();
    HashMap hashMap = dispatchers;
    LifecycleSafeDispatcher lifecycleSafeDispatcher = (LifecycleSafeDispatcher) hashMap.get(name);
    if (lifecycleSafeDispatcher == null) {
      return;
    }
    Activity activity = fragment.getActivity();
    // While the activity lives on and is not finishing, as in a configuration change, the
    // dispatcher and its queued actions are kept for the next instance.
    if (activity != null && !activity.isFinishing()) {
      return;
    }
    lifecycleSafeDispatcher.pendingActions.clear();
    Fragment registered = (Fragment) lifecycleSafeDispatcher.fragmentRef.get();
    lifecycleSafeDispatcher.fragmentRef.clear();
    if (registered != null) {
      registered.getLifecycle().removeObserver(lifecycleSafeDispatcher);
    }
    hashMap.remove(name);
  }

  public final void postAction(ChipEventMarker action) {
    // Always posted, so the action runs on a later turn of the main looper even when called from
    // the main thread.
    this.mainHandler.post(() -> this.runAction(action));
  }

  public final void submitOnMainThread(ChipEventMarker action) {
    this.mainHandler.post(() -> this.dispatchWhenResumed(action));
  }

  @Override
  public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    switch (event) {
      case ON_RESUME: {
        // Each drained action is posted again rather than run here, so they run after this
        // callback returns, in queue order.
        while (!this.pendingActions.isEmpty()) {
          ChipEventMarker action = (ChipEventMarker) this.pendingActions.poll();
          if (action != null) {
            this.postAction(action);
          }
        }
        break;
      }
      case ON_DESTROY: {
        Fragment fragment = (Fragment) this.fragmentRef.get();
        // The reference is cleared only if the destroyed owner is still the current fragment, so a
        // newer registered instance is kept.
        if (fragment == owner) {
          this.fragmentRef.clear();
        }
        owner.getLifecycle().removeObserver(this);
        break;
      }
      default: {
        break;
      }
    }
  }

  public final void runAction(ChipEventMarker action) {
    // Markers of any other type are ignored.
    if (action instanceof ExecutableTask) {
      ((ExecutableTask) action).run();
    } else if (action instanceof FragmentManagerListener) {
      FragmentManager fragmentManager;
      try {
        Fragment fragment = (Fragment) this.fragmentRef.get();
        if (fragment != null) {
          fragmentManager = fragment.getParentFragmentManager();
        } else {
          fragmentManager = null;
        }
      } catch (IllegalStateException illegalStateException) {
        fragmentManager = null;
      }
      if (fragmentManager != null) {
        ((FragmentManagerListener) action).onFragmentManager(fragmentManager);
      }
    }
  }

  public final void dispatchWhenResumed(ChipEventMarker action) {
    Fragment fragment = (Fragment) this.fragmentRef.get();
    // Actions are queued when the fragment has been collected or cleared, as well as when it is
    // not resumed; they wait for the next ON_RESUME.
    if (fragment == null || fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
      this.pendingActions.add(action);
    } else {
      this.postAction(action);
    }
  }

  /**
   * Public entry point; InvalidDispatcher overrides it.
   */
  public void submit(ChipEventMarker chipEventMarker) {
    this.submitOnMainThread(chipEventMarker);
  }

  /**
   * Returned when no dispatcher is registered for a fragment; drops every action.
   */
  public static class InvalidDispatcher extends LifecycleSafeDispatcher {
    private InvalidDispatcher() {
      super(0);
    }

    public InvalidDispatcher(int ignored) {
      this();
    }

    @Override
    public final void submit(ChipEventMarker chipEventMarker) {
    }
  }
}
