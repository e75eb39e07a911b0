/*
 * Runs one of four deferred actions on a payload whose type depends on kind. Kind 0 treats the
 * payload as the activity and releases each lease id in its leases map. It loops over a copied
 * list of ids, so the releases can change the map while the loop runs. Kind 1 sends pause and stop
 * events for a q_2, and kinds 2 and higher each call one method on a j_2 or an a_2.
 */
package app.bridge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.l;
import androidx.lifecycle.q_2;

import com.changguangyu.jazzdiskbench.MainActivity;

import io.flutter.plugin.platform.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import l0.a_2;

public final class ChannelTask implements Runnable {
  /**
   * Picks the branch in run, and any value other than 0, 1 or 2 takes the default branch, so the
   * payload type must match the kind.
   */
  public final int kind;
  public final Object payload;

  public ChannelTask(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        {
          MainActivity activity = (MainActivity) payload;
          // Copy the lease ids first, releasing a lease changes the map.
          Iterable iterable = activity.leases.keySet();
          Intrinsics.checkNotNullParameter(iterable, "<this>");
          // A keySet is a Collection, so this branch makes the copy: size 0 gives the shared empty
          // list, size 1 a one-element list and larger sizes a new mutable list.
          boolean isCollection = iterable instanceof Collection;
          List list;
          if (isCollection) {
            Collection collection = (Collection) iterable;
            int size = collection.size();
            if (size != 0) {
              if (size != 1) {
                list = CollectionsKt.toMutableList(collection);
              } else {
                list = CollectionsKt.listOf(iterable instanceof List ? ((List) iterable).get(0)
                    : collection.iterator().next());
              }
            } else {
              list = EmptyList.INSTANCE;
            }
          } else {
            if (isCollection) {
              list = CollectionsKt.toMutableList((Collection) iterable);
            } else {
              // A plain iterable that is not a Collection is copied one element at a time.
              ArrayList copy = new ArrayList<>();
              Intrinsics.checkNotNullParameter(iterable, "<this>");
              for (Object item : iterable) {
                copy.add(item);
              }
              list = copy;
            }
            int size = list.size();
            if (size != 0) {
              if (size == 1) {
                list = CollectionsKt.listOf(list.get(0));
              }
            } else {
              list = EmptyList.INSTANCE;
            }
          }
          for (String leaseId : (List<String>) list) {
            try {
              activity.releaseLease(leaseId);
            } catch (Throwable th) {
              ResultKt.createFailure(th);
            }
          }
          return;
        }
      case 1:
        {
          q_2 processOwner = (q_2) payload;
          l registry = processOwner.f;
          // ON_PAUSE is sent only while b is zero, and c records that it was sent. ON_STOP follows
          // only when a is also zero and c is set, either here or on an earlier run.
          if (processOwner.b == 0) {
            processOwner.c = true;
            registry.d(Lifecycle.Event.ON_PAUSE);
          }
          if (processOwner.a == 0 && processOwner.c) {
            registry.d(Lifecycle.Event.ON_STOP);
            processOwner.d = true;
          }
          return;
        }
      case 2:
        ((j_2) payload).c(false);
        return;
      default:
        ((a_2) payload).b.f.prefetchDefaultFontManager();
        return;
    }
  }
}
