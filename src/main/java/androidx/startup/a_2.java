/*
 * Holds one process-wide instance that builds objects from component classes and caches each
 * result in map a, keyed by class. At startup, a() reads the meta-data bundle of the
 * InitializationProvider entry. b() then keeps each key whose value equals a string resource and
 * whose class is an i0.a_2 subtype, and builds each one. Building (d) creates the class through
 * its no-arg constructor, first builds every class its a() list names, then caches what b(context)
 * returns. c() and f() return the cached result, or build it on demand under lock e.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import i0.c_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k0.b_2;

public final class a_2 {
  /**
   * Lazily created singleton; volatile so the unlocked first check in e() sees a fully constructed
   * instance.
   */
  private static volatile a_2 d;

  /**
   * Guards singleton creation in e() and on-demand building in c().
   */
  private static final Object e = new Object();
  final Context c;
  /**
   * Classes found in the meta-data; g() reports membership.
   */
  final Set b;
  final Map a;

  // Creates the component after its dependencies; the visiting set detects cycles.
  private Object d(Class clazz, Set set) {
    boolean tracing = b_2.d();
    Object result;
    try {
      if (tracing) {
        b_2.a(clazz.getSimpleName());
      }
      // A class already in the set was reached again through its own dependency chain. For
      // example, if A needs B and B needs A, building A adds A, recurses into B, and B's recursion
      // into A throws here.
      if (set.contains(clazz)) {
        String message = String.format("Cannot initialize %s. Cycle detected.", clazz.getName());
        throw new IllegalStateException(message);
      }
      if (!this.a.containsKey(clazz)) {
        set.add(clazz);
        try {
          i0.a_2 initializer = (i0.a_2) clazz.getDeclaredConstructor().newInstance();
          List list = initializer.a();
          if (!list.isEmpty()) {
            for (Class dependency : (List<Class>) list) {
              if (!this.a.containsKey(dependency)) {
                this.d(dependency, set);
              }
            }
          }
          result = initializer.b(this.c);
          // Removed before caching, so the set holds only the chain currently being built.
          set.remove(clazz);
          this.a.put(clazz, result);
        } catch (Throwable throwable) {
          // A cycle found in a nested call is thrown inside this try, so it arrives wrapped in
          // c_2; only a top-level cycle escapes unwrapped.
          throw new c_2(throwable);
        }
      } else {
        result = this.a.get(clazz);
      }
    } finally {
      b_2.b();
    }
    return result;
  }

  public static a_2 e(Context context) {
    // Double-checked locking: the unlocked check skips the lock once the instance exists; the
    // locked check stops two threads from both creating one.
    if (d == null) {
      synchronized (e) {
        if (d == null) {
          d = new a_2(context);
        }
      }
    }
    return d;
  }

  void a() {
    try {
      b_2.a("Startup");
      ComponentName componentName = new ComponentName(this.c.getPackageName(), InitializationProvider.class.getName());
      // 128 is PackageManager.GET_META_DATA; without it metaData is null, and b() then does
      // nothing.
      this.b(this.c.getPackageManager().getProviderInfo(componentName, 128).metaData);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      throw new c_2(nameNotFoundException);
    } finally {
      b_2.b();
    }
  }

  void b(Bundle bundle) {
    String startupValue = this.c.getString(i0.b_2.a);
    if (bundle != null) {
      try {
        HashSet visiting = new HashSet();
        for (String key : bundle.keySet()) {
          // The null default makes keys with non-string values fail the match.
          if (startupValue.equals(bundle.getString(key, null))) {
            Class<i0.a_2> initializerClass = i0.a_2.class;
            Class component = Class.forName(key);
            // Matching classes that are not subtypes are skipped silently.
            if (initializerClass.isAssignableFrom(component)) {
              this.b.add(component);
            }
          }
        }
        // One visiting set is shared by all roots; this works because each successful build
        // removes its class again.
        for (Class component : (Set<Class>) this.b) {
          this.d(component, visiting);
        }
      } catch (ClassNotFoundException classNotFoundException) {
        throw new c_2(classNotFoundException);
      }
    }
  }

  Object c(Class clazz) {
    synchronized (e) {
      Object result = this.a.get(clazz);
      // A cached null also reaches d, but d's containsKey check returns it without rebuilding.
      if (result == null) {
        result = this.d(clazz, new HashSet());
      }
      return result;
    }
  }

  public Object f(Class clazz) {
    return this.c(clazz);
  }

  public boolean g(Class clazz) {
    return this.b.contains(clazz);
  }

  a_2(Context context) {
    this.c = context.getApplicationContext();
    this.b = new HashSet();
    this.a = new HashMap();
  }
}
